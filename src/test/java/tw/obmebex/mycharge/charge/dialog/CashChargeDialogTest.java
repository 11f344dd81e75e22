/*
 * Robolectric tests of the quick cash popup, CashChargeDialog, driven through MainActivity as a
 * user would: keypad keys, the owner menu shown as an IconChoiceDialog, the kind list and the
 * dialogs it opens. Results are read back from the shared repository and the home page. The
 * comment-dialog tests share openCommentDialog, which stores a comment-needing kind with two
 * earlier notes and reloads the popup's list before picking it. Each test runs between two
 * freshInstall calls, and most helpers rely on the activity field set when the popup is opened.
 */
package tw.obmebex.mycharge.charge.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tw.obmebex.mycharge.AppTestSupport.addOwner;
import static tw.obmebex.mycharge.AppTestSupport.button;
import static tw.obmebex.mycharge.AppTestSupport.choose;
import static tw.obmebex.mycharge.AppTestSupport.currentPage;
import static tw.obmebex.mycharge.AppTestSupport.find;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.idle;
import static tw.obmebex.mycharge.AppTestSupport.idleFor;
import static tw.obmebex.mycharge.AppTestSupport.turn;
import static tw.obmebex.mycharge.AppTestSupport.layoutOf;
import static tw.obmebex.mycharge.AppTestSupport.repository;
import static tw.obmebex.mycharge.AppTestSupport.saveCharge;
import static tw.obmebex.mycharge.AppTestSupport.shown;
import static tw.obmebex.mycharge.AppTestSupport.startMainActivity;
import static tw.obmebex.mycharge.AppTestSupport.storedKind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.account.CategoryEditorFragment;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;

@RunWith(RobolectricTestRunner.class)
public class CashChargeDialogTest {

    private MainActivity activity;

    /**
     * Sets a field's text directly, without going through the keyboard.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void press(View root, int... keys) {
        // Clicks the views in the given order, so keys build an expression exactly as typed.
        for (int key : keys) root.findViewById(key).performClick();
    }

    /** Opens the quick cash popup as the user does: the charge button of the home screen's menu. */
    private CashChargeDialog openPopup() {
        activity = startMainActivity();
        activity.findViewById(R.id.float_btn_charge).performClick();
        // shown returns the CashChargeDialog that the click put on screen.
        return shown(activity, CashChargeDialog.class);
    }

    /**
     * Rows are matched by kind id, skipping any item that is not a ChargeKind; a kind that is not
     * listed fails the test.
     */
    private static int positionOf(ListView list, ChargeKind kind) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ChargeKind && ((ChargeKind) item).getId() == kind.getId()) return i;
        }
        throw new AssertionError("kind not listed: " + kind.getName());
    }

    /**
     * The owner picker's positions are taken to follow the repository's account order, so an
     * owner's menu index is its position in getAccounts.
     */
    private int indexOf(ChargeOwner owner) {
        List<ChargeOwner> owners = repository().getAccounts();
        for (int i = 0; i < owners.size(); i++) {
            if (owners.get(i).getId() == owner.getId()) return i;
        }
        throw new AssertionError("owner not stored: " + owner.getName());
    }

    /** A fresh database per test, none left behind. */
    @Before
    @After
    public void freshDatabase() {
        // Bound to both @Before and @After, so each test starts on a wiped store and leaves a
        // wiped one behind.
        freshInstall();
    }

    @Test
    public void popupKeypadOwnerAndKindSaveAChargeShownOnTheHomePage() {
        CashChargeDialog popup = openPopup();
        View root = popup.getView();
        ChargeRepository repository = repository();

        // the header's owner menu: pick a second account
        ChargeOwner owner = addOwner("Bank");
        root.findViewById(R.id.owner_layout).performClick();
        // Picking the new account in the owner menu updates the header's txt_owner label.
        choose(shown(activity, IconChoiceDialog.class), indexOf(owner));
        assertEquals(owner.getName(), ((TextView) root.findViewById(R.id.txt_owner)).getText().toString());

        // keypad: 1 2 . 5 + 2; ok first evaluates the sum, a second ok takes it as the amount
        press(root, R.id.num1, R.id.num2, R.id.dot, R.id.num5);
        assertEquals("12.5", ((TextView) root.findViewById(R.id.express)).getText().toString());
        // With an operator pending, ok evaluates 12.5 + 2 into 14.5 instead of accepting the
        // amount.
        press(root, R.id.plus, R.id.num2, R.id.ok);
        assertEquals("14.5", ((TextView) root.findViewById(R.id.express)).getText().toString());
        // A second ok accepts 14.5: the keypad (caculator) hides, the kind list shows, and the
        // reset label carries the amount.
        press(root, R.id.ok);
        assertEquals(View.VISIBLE, root.findViewById(R.id.kinds).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.caculator).getVisibility());
        assertTrue(((TextView) root.findViewById(R.id.reset)).getText().toString().contains("14.5"));

        ChargeKind kind = null;
        for (ChargeKind k : repository.getCategories()) {
            // The first kind that is an expense and needs no comment, so a click saves at once
            // without opening a CommentDialog.
            if (!k.isPositive() && !k.isCommentNeeded()) { kind = k; break; }
        }
        ListView list = (ListView) root.findViewById(R.id.list);
        int position = positionOf(list, kind);
        // A click on the kind row saves the charge; idle runs the main looper so the save and the
        // refresh finish.
        list.performItemClick(null, position, position);
        idle();

        List<Charge> entries = repository.getEntries();
        assertEquals(1, entries.size());
        Charge saved = entries.get(0);
        assertEquals(0, new BigDecimal("14.5").compareTo(saved.getAmount()));
        assertEquals(kind.getId(), saved.getOwnerId());
        assertEquals(owner.getId(), saved.getKindId());
        // back to an empty keypad for the next entry
        assertEquals(View.VISIBLE, root.findViewById(R.id.caculator).getVisibility());

        // the home page: day total and the charge listed under its kind
        assertEquals("Day total -14.5", ((TextView) activity.findViewById(R.id.day_total)).getText().toString());
        // The current day page groups its charges, and the saved charge is expected as the first
        // child of group 1.
        ExpandableListAdapter adapter = ((ExpandableListView) currentPage(activity).getView().findViewById(R.id.list)).getExpandableListAdapter();
        assertEquals(saved.getId(), ((Charge) adapter.getChild(1, 0)).getId());
    }

    @Test
    public void transferFromTheOwnerMenuSavesATransfer() {
        // this time the popup is opened by a tap on the empty day page
        activity = startMainActivity();
        // The empty view of the day page opens the same popup as the menu button.
        currentPage(activity).getView().findViewById(R.id.empty).performClick();
        CashChargeDialog popup = shown(activity, CashChargeDialog.class);
        // The first stored account, which a fresh install always has, is the source.
        ChargeOwner from = repository().getAccounts().get(0);
        ChargeOwner to = addOwner("Bank");

        // owner menu: the accounts, "new owner", then "transfer" (there are two accounts now)
        popup.getView().findViewById(R.id.owner_layout).performClick();
        // With two accounts the menu rows are account 0, account 1, new owner at 2 and transfer at
        // 3.
        choose(shown(activity, IconChoiceDialog.class), 3);
        ChargeTransferDialog transfer = shown(activity, ChargeTransferDialog.class);
        // The transfer dialog's fields are reached through the root view of one of its own views.
        View root = transfer.getDialog().findViewById(R.id.owner_out).getRootView();

        root.findViewById(R.id.owner_out).performClick();
        // Each owner field opens its own picker: owner_out takes the source and owner_in the
        // receiver.
        choose(shown(activity, IconChoiceDialog.class), indexOf(from));
        root.findViewById(R.id.owner_in).performClick();
        choose(shown(activity, IconChoiceDialog.class), indexOf(to));
        assertEquals("Bank", ((TextView) root.findViewById(R.id.owner_in)).getText().toString());
        type(root, R.id.edit_total, "300");
        type(root, R.id.edit_comment, "rent");
        // The positive button saves a TransferCharge that records the receiving owner separately.
        button(transfer, DialogInterface.BUTTON_POSITIVE);

        List<Charge> entries = repository().getEntries();
        assertEquals(1, entries.size());
        TransferCharge saved = (TransferCharge) entries.get(0);
        assertEquals(from.getId(), saved.getKindId());
        assertEquals(to.getId(), saved.getTransferOwnerId());
        assertEquals(0, new BigDecimal(300).compareTo(saved.getAmount()));
        assertEquals("rent", saved.getNote());
    }

    /**
     * The popup with 8 on its keypad, then a kind that asks for a comment (Gift, with two earlier
     * comments): its comment dialog.
     */
    private CommentDialog openCommentDialog(ChargeKind gift) {
        // Also sets the activity field that the shown calls below rely on.
        CashChargeDialog popup = openPopup();
        ChargeOwner owner = repository().getAccounts().get(0);
        assertTrue(repository().insertCategory(gift));
        // Two earlier charges of the kind give the comment dialog its two suggestions.
        for (String note : new String[] {"Flowers", "Book for Ann"}) {
            saveCharge(gift.getId(), owner.getId(), "10", new Date(), note);
        }
        // Runs pending main-looper work so the popup is settled before it is used.
        idle();

        View root = popup.getView();
        // 8 then ok accepts the amount at once, since no operator is pending, and shows the kind
        // list.
        press(root, R.id.num8, R.id.ok);
        // the list was filled before the kind was added: switching owner reloads it
        root.findViewById(R.id.owner_layout).performClick();
        choose(shown(activity, IconChoiceDialog.class), indexOf(owner));
        ListView kinds = (ListView) root.findViewById(R.id.list);
        int position = positionOf(kinds, gift);
        // A kind with its comment flag set opens CommentDialog instead of saving at once.
        kinds.performItemClick(null, position, position);
        return shown(activity, CommentDialog.class);
    }

    @Test
    public void commentDialogFiltersSuggestionsAndSavesTheCommentWithoutSeparators() throws Exception {
        ChargeKind gift = new ChargeKind((short) 0, false, "Gift", "#E91E63", true, null);
        CommentDialog comment = openCommentDialog(gift);
        ChargeRepository repository = repository();
        View dialog = comment.getView();
        assertEquals("Gift", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ListView suggestions = (ListView) dialog.findViewById(R.id.list);
        // Both earlier notes, "Flowers" and "Book for Ann", are offered.
        assertEquals(2, suggestions.getAdapter().getCount());

        // typing filters the suggestions (the filter runs on its own thread)
        type(dialog, R.id.edit, "boo");
        // Polls up to 200 times at 10 ms, about two seconds, and runs the looper each time so the
        // filter's result gets delivered.
        for (int i = 0; i < 200 && suggestions.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1, suggestions.getAdapter().getCount());
        // "boo" matches only "Book for Ann", so the match ignores case.
        assertEquals("Book for Ann", suggestions.getAdapter().getItem(0));
        // a tap on a suggestion fills the field
        suggestions.performItemClick(null, 0, 0);
        assertEquals("Book for Ann", ((TextView) dialog.findViewById(R.id.edit)).getText().toString());

        // a separator is flagged on the field's TextInputLayout and removed on submit
        type(dialog, R.id.edit, "Toy * for Ben");
        // The '*' is reported as an error on the enclosing TextInputLayout but does not block the
        // save.
        assertNotNull(layoutOf(dialog.findViewById(R.id.edit)).getError());
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();

        List<Charge> entries = repository.getEntries();
        // Two earlier charges plus the new one; the new one is told apart by its amount of 8.
        assertEquals(3, entries.size());
        boolean found = false;
        for (Charge c : entries) {
            if (c.getAmount().compareTo(new BigDecimal(8)) == 0) {
                // Only the '*' is removed, so the spaces on both sides stay: "Toy  for Ben" has
                // two spaces.
                assertEquals("Toy  for Ben", c.getNote());
                assertEquals(gift.getId(), c.getOwnerId());
                found = true;
            }
        }
        assertTrue(found);
    }

    @Test
    public void commentDialogClosedAtOnceSavesTheComment() {
        CommentDialog comment = openCommentDialog(new ChargeKind((short) 0, false, "Gift", "#E91E63", true, null));
        type(comment.getView(), R.id.edit, "Cake");
        comment.getView().findViewById(R.id.btn_ok).performClick();
        // the second keyboard request, posted 500 ms after the dialog opened, runs after it is gone
        idleFor(1000);
        boolean saved = false;
        // Any stored entry noted "Cake" counts, since the two earlier notes differ.
        for (Charge c : repository().getEntries()) saved |= "Cake".equals(c.getNote());
        assertTrue(saved);
    }

    @Test
    public void commentDialogClosesWhenTheScreenTurns() {
        openCommentDialog(new ChargeKind((short) 0, false, "Gift", "#E91E63", true, null));
        // the system re-creates the dialogs through their empty constructors
        FragmentActivity turned = turn(activity);
        // The popup comes back with the new activity, while the comment dialog does not.
        assertNotNull(find(turned.getSupportFragmentManager(), CashChargeDialog.class));
        assertNull(find(turned.getSupportFragmentManager(), CommentDialog.class));
    }

    @Test
    public void kindListFooterAddsAKindAndALongPressOpensItsEditor() {
        View root = openPopup().getView();
        // 5 then ok turns the popup to its kind list.
        press(root, R.id.num5, R.id.ok);
        ListView list = (ListView) root.findViewById(R.id.list);
        // The last adapter row is the add-kind footer; its view is built and clicked to open
        // CategoryEditorFragment.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();

        DialogFragment editor = (DialogFragment) shown(activity, CategoryEditorFragment.class);
        ((TextView) editor.getDialog().findViewById(R.id.edit_label)).setText("Snacks");
        // The positive button stores the new kind, which is then looked up by name, and shows the
        // confirmation toast.
        button(editor, DialogInterface.BUTTON_POSITIVE);
        ChargeKind snacks = storedKind("Snacks");
        assertNotNull(snacks);
        assertTrue(ShadowToast.showedToast("Category Snacks created."));

        // the popup's list now holds it; a long press opens its editor with Remove
        int position = positionOf(list, snacks);
        // The listener reports the long press as handled and opens the editor for that kind.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, position, position));
        editor = (DialogFragment) shown(activity, CategoryEditorFragment.class);
        assertEquals("Snacks", ((TextView) editor.getDialog().findViewById(R.id.edit_label)).getText().toString());
        // For an existing kind, the negative button reads "Remove".
        assertEquals("Remove", ((AlertDialog) editor.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
