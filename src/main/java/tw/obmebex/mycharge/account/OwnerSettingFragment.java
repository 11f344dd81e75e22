/*
 * Lists the accounts in a drag-sortable list, with a button that creates an account and taps that
 * edit one through OwnerEditorDialog. While registered, the fragment observes the repository. Any
 * change rebuilds the adapter from getAccounts and marks the list dirty. onPause then sends one
 * boost-widget broadcast and clears the flag. Dropping a row moves it in the adapter's list and
 * saves the full account order back to the repository.
 */
package tw.obmebex.mycharge.account;

import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.feedback.ChargeFeedback;
import tw.obmebex.mycharge.view.GuideToast;
import tw.obmebex.mycharge.view.OnCheckedCallback;
import tw.obmebex.mycharge.widget.CwBoostReceiver;

public class OwnerSettingFragment extends Fragment {

    private DragSortListView list;
    private View view;

    OwnerListAdapter adapter;
    /**
     * Set by the observer and cleared in onPause, so several changes between pauses lead to a
     * single widget broadcast.
     */
    boolean dirty = false;

    /**
     * Both notifications are handled alike: mark dirty and rebuild the list from the repository.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            dirty = true;
            reloadList();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dirty = true;
            reloadList();
        }
    };

    private void unregisterObserver() {
        DataManager.getInstance(getActivity()).getRepository().removeObserver(observer);
    }

    private void refreshBoostWidget() {
        CwBoostReceiver.sendBoostBroadcast(getActivity());
    }

    /**
     * Each reload creates a new adapter, so the listeners below always read the current adapter
     * field. list must already exist, which means after onCreateView.
     */
    final void reloadList() {
        adapter = new OwnerListAdapter(getActivity(), DataManager.getInstance(getActivity()).getRepository().getAccounts());
        list.setAdapter(adapter);
    }

    public static Fragment newInstance() {
        return new OwnerSettingFragment();
    }

    private void showEditor(final ChargeOwner owner) {

        // A null owner opens the editor in create mode, and an existing owner opens it in edit
        // mode.
        DialogFragment dialog = OwnerEditorDialog.newInstance(owner, new OwnerEditorListener() {

            @Override
            public void onOwnerSaved(ChargeOwner owner, boolean isNew) {

                // The toast and the guide appear only for a newly created owner.
                if (owner != null && isNew) {

                    ChargeFeedback.showOwnerExpressToast(getActivity(), owner);

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // The "g3" flag defaults to true, so the guide keeps showing until its
                    // callback stores false.
                    if (preferences.getBoolean("g3", true)) {

                        new GuideToast(getActivity())
                                .setInfo(OwnerSettingFragment.this.getString(R.string.guide_toast_owner_sorted))
                                .setCallback(new OnCheckedCallback() {
                                    @Override
                                    public void onChanged(boolean checked) {
                                        // False is stored whatever the checked value, so any
                                        // callback from the guide turns it off. commit writes
                                        // synchronously.
                                        preferences.edit().putBoolean("g3", false).commit();
                                    }
                                }).show(1);
                    }
                }
            }

            @Override
            public void onOwnerRemoved(ChargeOwner owner) {
            }
        }, owner != null ? OwnerEditorDialog.MODE_EDIT : OwnerEditorDialog.MODE_CREATE);

        dialog.show(getFragmentManager(), null);
    }

    private void registerObserver() {
        DataManager.getInstance(getActivity()).getRepository().addObserver(observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_owner_setting, null);

        View buildButton = view.findViewById(R.id.btn_build);
        buildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditor(null);
            }
        });

        list = (DragSortListView) view.findViewById(R.id.list);
        // The empty view stands in for the list while the adapter has no rows.
        list.setEmptyView(view.findViewById(R.id.empty));

        reloadList();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row's ownerId is looked up again in the repository. If no account matches,
                // the tap opens nothing.
                ChargeOwner owner = DataManager.getInstance(getActivity()).getRepository().getAccount(adapter.getOwnerList().owners.get(position).ownerId);

                if (owner != null) {
                    showEditor(owner);
                }
            }
        });

        list.setDragSortListener(new DragSortListView.DragSortListener() {
            @Override
            public void remove(int which) {
                // A removal from the drag list only refreshes the rows and deletes nothing.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void drag(int which, int direction) {

            }

            @Override
            public void drop(int from, int to) {

                // Moves the row within the adapter's list. Dropping from 3 to 0 puts that owner
                // first and shifts the others down by one.
                adapter.getOwnerList().owners.add(to, adapter.getOwnerList().owners.remove(from));

                List<ChargeOwner> reorder = new ArrayList<ChargeOwner>();

                for (OwnerItem i : adapter.getOwnerList().owners) {

                    // Accounts that the repository no longer returns are left out of the saved
                    // order.
                    ChargeOwner o = DataManager.getInstance(getActivity()).getRepository().getAccount(i.ownerId);

                    if (o != null) {
                        reorder.add(o);
                    }
                }

                adapter.notifyDataSetChanged();

                // The whole reordered list is saved in one call, using the application context.
                DataManager.getInstance(getActivity().getApplicationContext()).getRepository().saveAccounts(reorder);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(getActivity().getApplicationContext());
        // The screen view is tracked on every start, including a return from the background.
        analyticsTracker.getScreenTracker().trackOwnerSettingScreen();
    }

    @Override
    public void onStop() {
        // Paired with registerObserver in onResume(). The observer is removed before the superclass call.
        unregisterObserver();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerObserver();
    }

    @Override
    public void onPause() {

        // The widget is refreshed only if the repository changed while the fragment was observing
        // it.
        if (dirty) {
            dirty = false;
            refreshBoostWidget();
        }

        super.onPause();
    }
}
