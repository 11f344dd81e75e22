package tw.obmebex.mycharge.charge.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.charge.ChargeKind;

/**
 * Asks for a comment on a charge kind, suggests recent notes, and passes the result to
 * commentListener.
 */
public class CommentDialog extends DialogFragment {
    final int delayMillis = 500;
    /**
     * Static, so the suggestion guide is considered at most once per process, across all dialog
     * instances.
     */
    static boolean guideShown = false;

    private View rootView;
    private ChargeKind kind;
    InputCallback commentListener;
    CaseInsensitiveMatcher history = new CaseInsensitiveMatcher(this);

    public CommentDialog() {
    }

    /**
     * Kind and listener are assigned straight to fields, not put in an arguments Bundle.
     */
    public static CommentDialog newInstance(ChargeKind kind, InputCallback listener) {
        CommentDialog dialog = new CommentDialog();
        dialog.kind = kind;
        dialog.commentListener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window title is removed; the layout's own title view shows the kind name instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-created by the system (the screen turned): the kind and listener were not kept, so the
        // dialog closes.
        if (kind == null) {
            dismiss();
            return null;
        }
        rootView = inflater.inflate(R.layout.v3_dlg_charged_comment, null);
        EditText editText = (EditText) rootView.findViewById(R.id.edit);
        View submitButton = rootView.findViewById(R.id.btn_ok);
        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        // The title shows the kind's name on the kind's colour, so kind must be set before the
        // view is created.
        titleView.setText(kind.getName());
        titleView.setBackgroundColor(Color.parseColor(kind.getColorCode()));

        editText.requestFocus();
        // Focus is taken now, but the keyboard is requested from a posted runnable after the view
        // is attached.
        editText.post(new FocusRunnable(this, editText));

        editText.setOnEditorActionListener(new DoneActionListener(this, submitButton));
        // The TextInputLayout holds the EditText inside its own input frame.
        TextInputLayout inputLayout = (TextInputLayout) editText.getParent().getParent();
        editText.addTextChangedListener(new KeywordWatcher(this, inputLayout));
        submitButton.setOnClickListener(new SubmitClickListener(this, editText));

        ListView listView = (ListView) rootView.findViewById(R.id.list);
        editText.addTextChangedListener(new SuggestionFilterWatcher(this, listView));
        ChargeRepository repo = DataManager.getInstance(getActivity()).getRepository();
        // Recent notes for this kind, or all recent notes when no kind is given.
        List<String> list = kind != null ? repo.recentNotesFor(kind) : repo.recentNotes();
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list));
        listView.setOnItemClickListener(new SuggestionClickListener(this, editText, submitButton));
        return rootView;
    }
}
