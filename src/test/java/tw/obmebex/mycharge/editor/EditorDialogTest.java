/*
 * Each test saves an entry, lets the home page list it, and taps it to open its editor. It then
 * edits the fields and confirms with the positive button, or removes the entry with the negative
 * one. Results are read back from the repository: the same id must survive an edit, and characters
 * the note rejects must raise an error on the field and be cleaned from the saved note. A last
 * test turns the screen and checks that no editor fragment survives.
 */
package tw.obmebex.mycharge.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tw.obmebex.mycharge.AppTestSupport.addOwner;
import static tw.obmebex.mycharge.AppTestSupport.button;
import static tw.obmebex.mycharge.AppTestSupport.currentPage;
import static tw.obmebex.mycharge.AppTestSupport.find;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.idle;
import static tw.obmebex.mycharge.AppTestSupport.layoutOf;
import static tw.obmebex.mycharge.AppTestSupport.repository;
import static tw.obmebex.mycharge.AppTestSupport.saveCharge;
import static tw.obmebex.mycharge.AppTestSupport.saveTransfer;
import static tw.obmebex.mycharge.AppTestSupport.shown;
import static tw.obmebex.mycharge.AppTestSupport.startMainActivity;
import static tw.obmebex.mycharge.AppTestSupport.turn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;

/** The editors of a saved charge and transfer, opened as the user does: a tap on the entry on the home page. */
@RunWith(RobolectricTestRunner.class)
public class EditorDialogTest {

    private MainActivity activity;
    private ChargeRepository repository;

    /** Expands the first kind group of the home page and taps its first entry. */
    private void tapFirstEntry() {
        // Group position 1 is expanded and its child 0 converted to a flat list position, which
        // performItemClick needs along with the row's item id.
        ExpandableListView list = (ExpandableListView) currentPage(activity).getView().findViewById(R.id.list);
        list.expandGroup(1);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(null, flat, list.getItemIdAtPosition(flat));
    }

    private void start() {
        activity = startMainActivity();
        repository = repository();
    }

    private ChargeKind kind(boolean income) {
        for (ChargeKind k : repository.getCategories()) {
            // Returns the first kind whose isPositive matches, so kind(false) is an expense kind
            // and kind(true) an income kind. With no such kind the test fails.
            if (k.isPositive() == income) return k;
        }
        throw new AssertionError("no built-in kind");
    }

    /** A fresh database per test, none left behind. */
    @Before
    @After
    public void freshDatabase() {
        freshInstall();
    }

    @Test
    public void chargeEditorChangesAmountKindAndNoteThenRemovesTheCharge() {
        start();
        ChargeOwner wallet = repository.getAccounts().get(0);
        Charge taxi = saveCharge(kind(false).getId(), wallet.getId(), "20", new Date(), "Taxi");
        idle();

        tapFirstEntry();
        CashEditorDialog editor = shown(activity, CashEditorDialog.class);
        // The form is the dialog's root view, reached through the total field.
        View form = editor.getDialog().findViewById(R.id.edit_total).getRootView();
        TextView total = (TextView) form.findViewById(R.id.edit_total);
        TextView comment = (TextView) form.findViewById(R.id.edit_comment);
        assertEquals("20", total.getText().toString());
        assertEquals("Taxi", comment.getText().toString());

        total.setText("35.5");
        comment.setText("cab * night");
        // The '*' in the note puts an error on the note's layout, yet saving still goes ahead
        // below.
        assertNotNull(layoutOf(comment).getError());
        // the kind picker lists the account's kinds first, then the rest
        ChargeKind other = kind(true);
        form.findViewById(R.id.spin_kind).performClick();
        IconChoiceDialog picker = shown(activity, IconChoiceDialog.class);
        ListView rows = ((AlertDialog) picker.getDialog()).getListView();
        ListAdapter adapter = rows.getAdapter();
        // The picker's rows are Maps. The row whose dt value equals the other kind's income label
        // is clicked, and row stays -1 if none matches.
        String label = editor.getString(R.string.abs_charge_kind_income, other.getName());
        int row = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (label.equals(((Map<?, ?>) adapter.getItem(i)).get("dt"))) row = i;
        }
        rows.performItemClick(null, row, row);
        idle();
        assertEquals(label, ((TextView) form.findViewById(R.id.spin_kind)).getText().toString());
        button(editor, DialogInterface.BUTTON_POSITIVE);

        List<Charge> entries = repository.getEntries();
        assertEquals(1, entries.size());
        Charge saved = entries.get(0);
        // Same id, so the editor updated the charge instead of adding one.
        assertEquals(taxi.getId(), saved.getId());
        assertEquals(0, new BigDecimal("35.5").compareTo(saved.getAmount()));
        // The saved charge holds the picked kind's id in getOwnerId and the wallet's id in
        // getKindId.
        assertEquals(other.getId(), saved.getOwnerId());
        assertEquals(wallet.getId(), saved.getKindId());
        // The '*' is replaced by a space, leaving three spaces between the words.
        assertEquals("cab   night", saved.getNote());

        // open it again and remove it
        tapFirstEntry();
        // The negative button deletes the entry being edited.
        button(shown(activity, CashEditorDialog.class), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(repository.getEntries().isEmpty());
    }

    @Test
    public void transferEditorChangesAmountAndNoteThenRemovesTheTransfer() {
        start();
        ChargeOwner wallet = repository.getAccounts().get(0);
        ChargeOwner bank = addOwner("Bank");
        saveTransfer(wallet.getId(), bank.getId(), "50", new Date(), "savings");
        idle();

        // the home page lists it under the wallet as an outgoing transfer to the bank
        ExpandableListView list = (ExpandableListView) currentPage(activity).getView().findViewById(R.id.list);
        // Child 0 of group 1 is built straight from the adapter. The row names the receiving owner
        // and shows the amount as negative from the wallet's side.
        View row = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("Bank", ((TextView) row.findViewById(R.id.owner)).getText().toString());
        assertEquals("-50", ((TextView) row.findViewById(R.id.total)).getText().toString());

        tapFirstEntry();
        TransferEditorDialog editor = shown(activity, TransferEditorDialog.class);
        View form = editor.getDialog().findViewById(R.id.edit_total).getRootView();
        // The out and in fields show the source and target owners.
        assertEquals(wallet.getName(), ((TextView) form.findViewById(R.id.spin_out)).getText().toString());
        assertEquals("Bank", ((TextView) form.findViewById(R.id.spin_in)).getText().toString());
        TextView total = (TextView) form.findViewById(R.id.edit_total);
        TextView comment = (TextView) form.findViewById(R.id.edit_comment);
        assertEquals("50", total.getText().toString());
        total.setText("60");
        // '*' once threw (a regular expression) and '$' '^' stayed
        comment.setText("rent*$may^");
        assertNotNull(layoutOf(comment).getError());
        button(editor, DialogInterface.BUTTON_POSITIVE);

        TransferCharge saved = (TransferCharge) repository.getEntries().get(0);
        assertEquals(0, new BigDecimal(60).compareTo(saved.getAmount()));
        // In this editor '*', '$' and '^' are all removed, so "rent*$may^" is saved as "rentmay".
        assertEquals("rentmay", saved.getNote());
        // The edit leaves the target owner unchanged.
        assertEquals(bank.getId(), saved.getTransferOwnerId());

        tapFirstEntry();
        button(shown(activity, TransferEditorDialog.class), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(repository.getEntries().isEmpty());
        // After removal no TransferEditorDialog is left in the fragment manager.
        assertNull(find(activity.getSupportFragmentManager(), TransferEditorDialog.class));
    }

    @Test
    public void editorsCloseWhenTheScreenTurns() {
        start();
        ChargeOwner wallet = repository.getAccounts().get(0);
        saveCharge(kind(false).getId(), wallet.getId(), "20", new Date(), "Taxi");
        idle();
        tapFirstEntry();
        shown(activity, CashEditorDialog.class);
        // the system re-creates the dialog through its empty constructor
        FragmentActivity turned = turn(activity);
        // The re-created activity holds no CashEditorDialog.
        assertNull(find(turned.getSupportFragmentManager(), CashEditorDialog.class));

        // The charge is swapped for a transfer, so the same tap opens the transfer editor in the
        // turned activity.
        repository.deleteEntry(repository.getEntries().get(0));
        saveTransfer(wallet.getId(), addOwner("Bank").getId(), "50", new Date(), "savings");
        activity = (MainActivity) turned;
        idle();
        tapFirstEntry();
        shown(activity, TransferEditorDialog.class);
        assertNull(find(turn(activity).getSupportFragmentManager(), TransferEditorDialog.class));
    }
}
