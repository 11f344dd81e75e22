/*
 * Exercises the home-screen charge widget under Robolectric. The widget has a keypad of
 * PendingIntent buttons feeding a calculator, a kind list served by CwKindsAdapterService, and
 * owner, transfer and comment activities that it starts. Each test places one widget through
 * ShadowAppWidgetManager, and the provider, CwBoostReceiver, builds its views. press clicks the
 * keys, tapKind fires the kind list's template with a fill-in, and idle() lets the resulting
 * broadcasts rebuild the views, which widget() then reads afresh. Results are checked on the
 * rebuilt views, on toasts and on entries read back through the repository, and teardown deletes
 * every widget of the provider before the install is reset.
 */
package tw.obmebex.mycharge.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.obmebex.mycharge.AppTestSupport.addOwner;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.idle;
import static tw.obmebex.mycharge.AppTestSupport.repository;
import static tw.obmebex.mycharge.AppTestSupport.saveCharge;
import static tw.obmebex.mycharge.AppTestSupport.storedKind;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private Application app;
    /**
     * Shadow of the app's AppWidgetManager; together with widgetId it lets widget() read the
     * current views of the one widget each test works on.
     */
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void freshDatabaseAndWidget() {
        app = RuntimeEnvironment.getApplication();
        // The database is reset before the widget is created, so the widget's first views come
        // from an empty install.
        freshInstall();
        // the widget is put on the home screen: the system asks the provider for its views
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgetId = widgets.createWidget(CwBoostReceiver.class, R.layout.widget_charge);
    }

    @After
    public void removeWidgetAndCloseDatabase() {
        // Every widget of the provider is deleted, including any a test added, through the
        // provider's own onDeleted.
        new CwBoostReceiver().onDeleted(app, AppWidgetManager.getInstance(app)
                .getAppWidgetIds(new ComponentName(app, CwBoostReceiver.class)));
        freshInstall();
    }

    private View widget() {
        // Reads the views the shadow last applied to this widget, so each call sees the latest
        // update.
        return widgets.getViewFor(widgetId);
    }

    private String text(int id) {
        return ((TextView) widget().findViewById(id)).getText().toString();
    }

    private void press(int... keys) {
        for (int key : keys) {
            // The views are looked up afresh for every key, and idle() runs the key's
            // PendingIntent before the next key is pressed.
            widget().findViewById(key).performClick();
            idle();
        }
    }

    /**
     * A kind row of the widget's list sends the list's template (kept by the host as the list's
     * tag) with the row's fill-in, "q" (KindsRemoteViewsFactory).
     */
    private void tapKind(ChargeKind kind) throws Exception {
        PendingIntent template = (PendingIntent) widget().findViewById(R.id.list).getTag();
        // The fill-in intent adds the kind id under "q" to the template before it is sent.
        template.send(app, 0, new Intent().putExtra("q", kind.getId()));
        idle();
    }

    /** The widget's kind list for an owner, as the host gets it from the list's service. */
    private RemoteViewsService.RemoteViewsFactory kindRows(short ownerId) {
        // A new service is built on each call, and the factory it returns is driven directly, as
        // the widget host would drive it.
        return Robolectric.buildService(CwKindsAdapterService.class).create().get()
                .onGetViewFactory(CwKindsAdapterService.createIntent(app, widgetId, ownerId));
    }

    private Charge lastEntry() {
        // Entries come from the repository, so this is what was saved, in the order the repository
        // returns them.
        List<Charge> entries = repository().getEntries();
        assertFalse(entries.isEmpty());
        // Treats the last entry in that order as the newest.
        return entries.get(entries.size() - 1);
    }

    private <T extends android.app.Activity> T startedActivity(Class<T> type) {
        // Takes the next activity the widget started and fails if it is of another class. It then
        // builds that activity from the same intent and takes it through setup.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void keysGoToTheCalculatorAndOkThenAKindSavesTheCharge() throws Exception {
        ChargeOwner wallet = repository().getAccounts().get(0);
        ChargeKind food = storedKind("Food");
        // Wallet's favourites become Food then Salary, written back with insertAccount.
        wallet.setKindIds(food.getId(), storedKind("Salary").getId());
        repository().insertAccount(wallet);
        // The info line shows the current owner before any key is pressed.
        assertEquals("Wallet", text(R.id.info));

        // each key has its own PendingIntent: with a shared one only the last key built answered
        press(R.id.num1, R.id.num2);
        assertEquals("12", text(R.id.info));
        // After 1, 2, plus, 3, OK evaluates 12 + 3 = 15 and opens the kinds list, with the total
        // shown in the reset key's hint.
        press(R.id.plus, R.id.num3, R.id.ok);
        assertEquals(View.VISIBLE, widget().findViewById(R.id.kinds).getVisibility());
        assertEquals(app.getString(R.string.widget_charge_btn_reset_with_total_hint, "15"), text(R.id.reset));

        // the kinds list: the owner's expense kinds, a blank row, then its income kinds
        RemoteViewsService.RemoteViewsFactory rows = kindRows(wallet.getId());
        // The three rows are Food, the blank separator at index 1, and Salary.
        assertEquals(3, rows.getCount());
        assertEquals(R.layout.widget_charge_item_empty, rows.getViewAt(1).getLayoutId());

        // a second widget on the home screen leaves this one's kind rows working
        widgets.createWidget(CwBoostReceiver.class, R.layout.widget_charge);
        tapKind(food);
        Charge saved = lastEntry();
        // Exactly one entry, so the tap saved only once.
        assertEquals(1, repository().getEntries().size());
        assertEquals(0, new BigDecimal("15").compareTo(saved.getAmount()));
        // The saved entry holds the kind's id under getOwnerId and the owner's under getKindId.
        assertEquals(food.getId(), saved.getOwnerId());
        assertEquals(wallet.getId(), saved.getKindId());
        assertEquals(View.VISIBLE, widget().findViewById(R.id.caculator).getVisibility());
        // After saving, the keypad returns and the info line names the owner, kind and amount of
        // the last entry.
        assertEquals(app.getString(R.string.widget_charge_last_modify_row, "Wallet", "Food", "15"), text(R.id.info));

        // OK with nothing worth charging keeps the keypad and says so
        press(R.id.num0, R.id.ok);
        assertEquals(app.getString(R.string.abs_charge_money_invalide), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, widget().findViewById(R.id.caculator).getVisibility());
    }

    @Test
    public void freshInstallOffersEveryKind() throws Exception {
        ChargeOwner wallet = repository().getAccounts().get(0);
        // OK after 1, 2 takes 12 to the kinds list.
        press(R.id.num1, R.id.num2, R.id.ok);
        // the built-in owner has no kinds of its own: every kind, Food, a blank row, then Salary
        RemoteViewsService.RemoteViewsFactory rows = kindRows(wallet.getId());
        assertEquals(3, rows.getCount());
        // Row 0 is applied to real views so its text can be read; it shows Food in the expense
        // format.
        TextView food = (TextView) rows.getViewAt(0).apply(app, null).findViewById(R.id.text);
        assertEquals(app.getString(R.string.abs_charge_kind_expense, "Food"), food.getText().toString());
        assertEquals(R.layout.widget_charge_item_empty, rows.getViewAt(1).getLayoutId());

        tapKind(storedKind("Food"));
        // The tapped kind saves the 12 typed earlier.
        assertEquals(0, new BigDecimal("12").compareTo(lastEntry().getAmount()));
    }

    @Test
    public void widgetIsRebuiltWhenNoOwnerIsLeft() {
        // Every owner, Wallet included, is removed before the widget is asked to rebuild.
        for (ChargeOwner owner : repository().getAccounts()) repository().deleteAccount(owner);
        // The boost broadcast makes the provider rebuild; with no owner left it records 0 as the
        // last owner and still shows the keypad.
        CwBoostReceiver.sendBoostBroadcast(app);
        idle();
        assertEquals(0, ChargeWidgetUpdater.getLastOwnerId(app));
        assertEquals(View.VISIBLE, widget().findViewById(R.id.caculator).getVisibility());
    }

    @Test
    public void pickedOwnerIsShownAndCharged() throws Exception {
        ChargeOwner bank = addOwner("Bank");
        // The app key starts PickOwnerActivity instead of charging.
        press(R.id.app);
        PickOwnerActivity picker = startedActivity(PickOwnerActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount()); // two owners and the transfer row
        // Row 1 is Bank, the owner added last; choosing it finishes the picker and the widget's
        // info line names Bank.
        list.performItemClick(null, 1, 1);
        idle();
        assertTrue(picker.isFinishing());
        assertEquals("Bank", text(R.id.info));

        press(R.id.num7, R.id.ok);
        tapKind(storedKind("Food"));
        // 7 then Food is charged to Bank, which is read back through getKindId.
        assertEquals(bank.getId(), lastEntry().getKindId());
    }

    @Test
    public void ownerTransferFromTheWidgetSavesATransfer() throws Exception {
        ChargeOwner wallet = repository().getAccounts().get(0);
        ChargeOwner bank = addOwner("Bank");
        press(R.id.app);
        PickOwnerActivity picker = startedActivity(PickOwnerActivity.class);
        ((ListView) picker.findViewById(R.id.list)).performItemClick(null, 2, 2);
        OwnerTransferActivity transfer = startedActivity(OwnerTransferActivity.class);
        ((Spinner) transfer.findViewById(R.id.to_owner)).setSelection(1);
        EditText amount = (EditText) transfer.findViewById(R.id.amount);

        // an amount the stored BigDecimal cannot read is refused, not a crash
        amount.setText("5f");
        // new BigDecimal("5f") throws NumberFormatException; the activity answers with a toast,
        // saves nothing and stays open.
        transfer.findViewById(R.id.ok).performClick();
        assertEquals(app.getString(R.string.abs_charge_money_invalide), ShadowToast.getTextOfLatestToast());
        assertTrue(repository().getEntries().isEmpty());
        assertFalse(transfer.isFinishing());

        amount.setText("40");
        // keyword separators are dropped as plain characters ("*" is no regular expression)
        ((EditText) transfer.findViewById(R.id.note)).setText("rent*$");
        // A valid amount saves the transfer and closes the activity.
        transfer.findViewById(R.id.ok).performClick();
        TransferCharge saved = (TransferCharge) lastEntry();
        assertEquals(0, new BigDecimal("40").compareTo(saved.getAmount()));
        // The separators are stripped, leaving rent.
        assertEquals("rent", saved.getNote());
        assertEquals(wallet.getId(), saved.getKindId());
        assertEquals(bank.getId(), saved.getTransferOwnerId());
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void kindThatAsksForACommentSavesWithThePickedComment() throws Exception {
        ChargeOwner wallet = repository().getAccounts().get(0);
        ChargeKind food = storedKind("Food");
        food.setCommentNeeded(true); // "ask for a comment when charging"
        // insertCategory writes the changed flag back so the widget reads it.
        repository().insertCategory(food);
        // An earlier charge with the comment coffee gives the comment picker a recent row.
        saveCharge(food.getId(), wallet.getId(), "3", new Date(), "coffee");

        press(R.id.num8, R.id.ok);
        // Because Food asks for a comment, tapping it starts PickCommentActivity instead of saving
        // at once.
        tapKind(food);
        PickCommentActivity ask = startedActivity(PickCommentActivity.class);
        ListView recent = (ListView) ask.findViewById(R.id.list);
        assertEquals("coffee", recent.getAdapter().getItem(0));
        // Picking the recent row copies coffee into the comment field.
        recent.performItemClick(null, 0, 0);
        EditText comment = (EditText) ask.findViewById(R.id.comment);
        assertEquals("coffee", comment.getText().toString());
        // The appended separators are stripped on save, so the note stays coffee.
        comment.append("*$^");
        ask.findViewById(R.id.ok).performClick();
        idle();

        Charge saved = lastEntry();
        // The two entries are the earlier coffee charge and the new one.
        assertEquals(2, repository().getEntries().size());
        assertEquals(0, new BigDecimal("8").compareTo(saved.getAmount()));
        assertEquals("coffee", saved.getNote());
        assertEquals(food.getId(), saved.getOwnerId());
        assertTrue(ask.isFinishing());
    }
}
