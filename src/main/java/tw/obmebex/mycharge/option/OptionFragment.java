/*
 * Builds the options screen and carries out its backup and CSV export. onCreateView inflates the
 * layout, sets up the toolbar, binds the toast checkbox to the stored setting and attaches one
 * listener object per button, each holding this fragment. The backup and export paths call
 * startBackup or startExport, which show a progress dialog and start a task. That task calls
 * createBackupFile or createExportFile on a worker thread, then on the UI thread shares the file
 * through buildShareIntent and hides the progress. The host activity is cast to both
 * AppCompatActivity and ChangeListener, so it must be both.
 */
package tw.obmebex.mycharge.option;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.gc.materialdesign.views.CheckBox;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.c.ConfirmDialog;
import tw.obmebex.mycharge.cache.ChangeListener;

public class OptionFragment extends Fragment {

  private View view;
  private Toolbar toolbar;
  /**
   * Holds at most one dialog; showProgress dismisses the old one before showing another.
   */
  private ProgressDialog progressDialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Ads are made visible each time the view is created, before the layout is inflated.
    updateAdVisibility();
    view = inflater.inflate(R.layout.v3_fgm_option, null);

    toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    setupToolbar();

    setupToastCheck(view);
    setupBackupButton(view);
    setupExportButton(view);

    // The about button toggles this section between shown and gone.
    final View improveContent = view.findViewById(R.id.content_imporve);
    view.findViewById(R.id.btn_about).setOnClickListener(new ToggleVisibilityListener(this, improveContent));
    view.findViewById(R.id.imporve_rate).setOnClickListener(new RateClickListener(this));
    view.findViewById(R.id.imporve_mail).setOnClickListener(new MailClickListener(this));
    view.findViewById(R.id.imporve_send).setOnClickListener(new ShareClickListener(this));
    return view;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.adview, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = false;
    switch (item.getItemId()) {
      // Hiding ads is handled here and ends the lookup; any other item goes to the default
      // handling.
      case R.id.menu_hide_adview:
        ((ChangeListener) getActivity()).onAdsHiddenChanged(true);
        result = true;
        break;
      default:
        break;
    }
    if (!result) {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  private void updateAdVisibility() {
    ((ChangeListener) getActivity()).onAdVisibilityChanged(View.VISIBLE);
  }

  private void setupToolbar() {
    toolbar.setTitle(R.string.main_drawer_item_option);
    // Needed so that onCreateOptionsMenu is called and the ad menu is added.
    setHasOptionsMenu(true);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setDisplayShowCustomEnabled(false);
  }

  private void setupToastCheck(View view) {
    final CheckBox toastCheckbox = (CheckBox) view.findViewById(R.id.check_charge_toast);
    // The box takes the saved setting before its listener is attached, so setting it here does not
    // trigger a save.
    toastCheckbox.setChecked(DataManager.getInstance(getActivity().getApplicationContext())
        .getSettings().isEnabled());
    toastCheckbox.setOncheckListener(new CheckedListener(this));
  }

  // BACKUP

  private void setupBackupButton(View view) {
    view.findViewById(R.id.btn_backup_data).setOnClickListener(new BackupClickListener(this));
  }

  void startBackup() {
    // Progress is shown before the task starts; BackupTask hides it when done, even when no file
    // was made.
    showProgress(true);
    new BackupTask(this).execute();
  }

  void showImportGuide() {
    DialogFragment dialog = ConfirmDialog
        .newInstance(
            new SilentCallback(this),
            true,
            getString(R.string.option_backup_import_file_guide_title),
            getString(R.string.option_backup_import_file_guide_info),
            null,
            null,
            false, null);
    dialog.show(getFragmentManager(), null);
  }

  // EXPORT

  private void setupExportButton(View view) {
    view.findViewById(R.id.btn_export_csv).setOnClickListener(new ExportClickListener(this));
  }

  void startExport() {
    showProgress(true);
    new ExportTask(this).execute();
  }

  // FILE

  File createBackupFile() {
    // The name is a resource template filled with the current time as a long date and short time
    // in the default locale, placed in the external cache directory. This runs on BackupTask's
    // worker thread, and the file the repository returns, or null, decides whether anything is
    // shared.
    String name =
        getString(R.string.option_backup_file_name, DateFormat.getDateTimeInstance(DateFormat.LONG,
            DateFormat.SHORT, Locale.getDefault()).format(new Date()));
    File output =
        new File(getActivity().getExternalCacheDir(), name);
    return DataManager.getInstance(getActivity().getApplicationContext()).getRepository()
        .backupDatabase(output.getPath());
  }

  File createExportFile() {
    // Same naming and location as the backup file, but the repository writes CSV instead.
    String name =
        getString(R.string.option_export_csv_name, DateFormat.getDateTimeInstance(DateFormat.LONG,
            DateFormat.SHORT, Locale.getDefault()).format(new Date()));
    File output =
        new File(getActivity().getExternalCacheDir(), name);
    return DataManager.getInstance(getActivity().getApplicationContext()).getRepository()
        .exportCsv(output.getPath());
  }

  Intent buildShareIntent(File file) {
    // The authority is the package name plus ".files"; FileProvider.getUriForFile throws if no
    // provider has that authority or the file lies outside its paths.
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("*/*");
    // A file: uri fails on Android 7 and later, so the file goes out through the FileProvider.
    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(),
        getActivity().getPackageName() + ".files", file));
    // Lets the receiving app read the content uri.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    return intent;
  }

  // OVERRIDE

  @Override
  public void onStart() {
    super.onStart();
    // Records the screen view on every start.
    AnalyticsTracker.getInstance(getActivity().getApplicationContext()).getScreenTracker().trackOptionSettingScreen();
  }

  // HELPER

  void showProgress(boolean show) {
    // A shown dialog is dismissed first, so false just hides it and true replaces it.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    if (show) {
      // Shows the fragment's tag as the message; the dialog is not cancelable, so it stays until
      // showProgress is called again.
      progressDialog = ProgressDialog.show(getActivity(), null, getTag(), false, false);
    }
  }
}
