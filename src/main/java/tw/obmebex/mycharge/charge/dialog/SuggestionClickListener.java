/*
 * Handles a tap on a suggested note. The first tap may show a guide toast, unless the stored "g2"
 * preference is false. A note that the dialog's history matcher accepts is put in the field and
 * submitted at once. Otherwise the note goes to the matcher's setText and stays in the field for
 * editing.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.view.GuideToast;

class SuggestionClickListener implements AdapterView.OnItemClickListener {
    final CommentDialog fragment;
    final EditText editText;
    final View submitButton;

    SuggestionClickListener(CommentDialog fragment, EditText editText, View submitButton) {
        this.fragment = fragment;
        this.editText = editText;
        this.submitButton = submitButton;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // guideShown is static, so this check runs at most once per process across all comment
        // dialogs.
        if (!CommentDialog.guideShown) {
            CommentDialog.guideShown = true;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            boolean showGuide = prefs.getBoolean("g2", true);
            if (showGuide) {
                new GuideToast(fragment.getActivity()).setInfo(fragment.getString(R.string.guide_toast_charge_comment_picked))
                        .setCallback(new PrefToggleListener(this, prefs)).show(Toast.LENGTH_LONG);
            }
        }
        String name = (String) adapterView.getAdapter().getItem(position);
        if (fragment.history.matches(name)) {
            editText.setText(name);
            submitButton.performClick();
        } else {
            fragment.history.setText(name);
            editText.setText(name);
            // Places the cursor after the inserted note, so typing continues at its end.
            editText.setSelection(editText.getText().length());
        }
    }
}
