/*
 * Starts the home screen on a fresh database and checks it end to end. The checks cover the day
 * total, the day page's expandable list of an account header and kind groups, the editor opened
 * from a charge, paging and the date picker, and the account header's taps. They also cover the
 * charge popup's preference flag, the row colours, and a transfer whose source account was
 * deleted. Charges are written straight to the repository, and idle runs the posted work before
 * each assertion.
 */
package tw.obmebex.mycharge.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static tw.obmebex.mycharge.AppTestSupport.addOwner;
import static tw.obmebex.mycharge.AppTestSupport.currentPage;
import static tw.obmebex.mycharge.AppTestSupport.find;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.idle;
import static tw.obmebex.mycharge.AppTestSupport.longDate;
import static tw.obmebex.mycharge.AppTestSupport.repository;
import static tw.obmebex.mycharge.AppTestSupport.saveCharge;
import static tw.obmebex.mycharge.AppTestSupport.saveTransfer;
import static tw.obmebex.mycharge.AppTestSupport.startMainActivity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.account.AccountAttributeFragment;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.dialog.CashChargeDialog;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.editor.CashEditorDialog;

/** The home screen, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    private MainActivity activity;
    private ChargeRepository repository;
    private ChargeOwner wallet;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Keeps the same time of day as now, moved back by whole calendar days.
     */
    private static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return c.getTime();
    }

    /**
     * Uses the last category whose sign matches income, so an income charge gets an income kind
     * and an expense charge an expense kind; if no kind has that sign, kind stays null and getId
     * throws.
     */
    private Charge charge(boolean income, String amount, Date date) {
        ChargeKind kind = null;
        for (ChargeKind k : repository.getCategories()) {
            if (k.isPositive() == income) kind = k;
        }
        Charge c = saveCharge(kind.getId(), wallet.getId(), amount, date, null);
        // idle makes any refresh posted after the save run before the test reads the screen.
        idle();
        return c;
    }

    private void start() {
        activity = startMainActivity();
        repository = repository();
        wallet = repository.getAccounts().get(0);
    }

    /** A fresh database per test, none left behind. */
    @Before
    @After
    public void freshDatabase() {
        freshInstall();
    }

    @Test
    public void homeScreenShowsTheDayTotalAndChargesAndMovesBetweenDays() {
        start();
        assertEquals(longDate(new Date()), text(R.id.date_pick));
        // An empty day shows +0, because zero takes the plus sign.
        assertEquals("Day total +0", text(R.id.day_total));

        Charge lunch = charge(false, "20", new Date());
        charge(true, "100", daysAgo(1));
        // Only today's -20 counts; the +100 charge belongs to yesterday's page.
        assertEquals("Day total -20", text(R.id.day_total));

        // today's page: the account header, then the charge under its kind
        ExpandableListView list = currentPage(activity).expandableList;
        AccountPageAdapter adapter = (AccountPageAdapter) list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        // Group 1 holds the lunch: its kindId equals the charge's owner id, which is where
        // charge() stores the kind.
        assertEquals(lunch.getOwnerId(), ((KindGroup) adapter.getGroup(1)).kindId);
        assertEquals(lunch.getId(), ((Charge) adapter.getChild(1, 0)).getId());

        // tapping the charge opens its editor on a copy
        list.expandGroup(1);
        // Group 1 has to be expanded before its child has a flat position to click.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(null, flat, list.getItemIdAtPosition(flat));
        idle();
        // find walks all the fragment managers, so the editor is found wherever it was added.
        CashEditorDialog editor = find(activity.getSupportFragmentManager(), CashEditorDialog.class);
        assertNotNull(editor);
        editor.dismiss();
        idle();

        // a swipe to the previous page shows yesterday
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(99);
        idle();
        assertEquals(longDate(daysAgo(1)), text(R.id.date_pick));
        assertEquals("Day total +100", text(R.id.day_total));

        // the date picker rebuilds the pager around the picked day
        ((View) activity.findViewById(R.id.date_pick).getParent()).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.setTime(daysAgo(3));
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After a pick, the pager is rebuilt with the picked day at position 100 again.
        assertEquals(100, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(longDate(daysAgo(3)), text(R.id.date_pick));
        // Three days ago has no charges, so the total falls back to +0.
        assertEquals("Day total +0", text(R.id.day_total));
    }

    @Test
    public void accountHeaderShowsTheDaySumThenOpensTheAccountSettings() {
        start();
        charge(false, "12.50", new Date());
        ExpandableListView list = currentPage(activity).expandableList;
        // The group view is built straight from the adapter, outside the list, so its labels can
        // be tapped directly.
        View header = list.getExpandableListAdapter().getGroupView(0, false, null, list);

        header.findViewById(R.id.label).performClick();
        // The first tap turns the header's name into the day's sum, where -12.50 shows as -12.5.
        assertEquals("Day -12.5", ((TextView) header.findViewById(R.id.name)).getText().toString());
        // A second tap on the same label opens the account settings.
        header.findViewById(R.id.label).performClick();
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertTrue(shown instanceof AccountAttributeFragment);
        // The settings open on the accounts tab, position 1.
        assertEquals(1, ((ViewPager) shown.getView().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void cancellingTheChargePopupOnADayWithChargesShowsThePullGuideOnce() {
        start();
        charge(false, "5", new Date());
        activity.findViewById(R.id.float_btn_charge).performClick();
        idle();
        CashChargeDialog popup = find(activity.getSupportFragmentManager(), CashChargeDialog.class);
        // Before the popup closes, the flag reads true, or is absent and defaults to true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("g8", true));
        // a tap on the popup's background closes it
        popup.getView().performClick();
        idle();
        // Cancelling on a day with charges writes false, so the guide does not show again.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("g8", true));
    }

    @Test
    public void chargesAndKindGroupsOfDifferentKindsKeepTheirOwnColours() {
        start();
        charge(false, "20", new Date());
        charge(true, "100", new Date());
        ExpandableListView list = currentPage(activity).expandableList;
        AccountPageAdapter adapter = (AccountPageAdapter) list.getExpandableListAdapter();
        View firstRow = adapter.getChildView(1, 0, true, null, list);
        View firstGroup = adapter.getGroupView(1, true, null, list);
        View secondGroup = adapter.getGroupView(2, true, null, list);
        // Binds a row of the other kind after the first one; if the rows shared a drawable, this
        // would recolour the first dot.
        adapter.getChildView(2, 0, true, null, list);

        // the first row's dot keeps its kind's colour after a row of another kind is bound
        int firstColour = Color.parseColor(repository.getCategory(((KindGroup) adapter.getGroup(1)).kindId).getColorCode());
        GradientDrawable dot = (GradientDrawable) ((ImageView) firstRow.findViewById(R.id.name)).getDrawable();
        // getColor returns a ColorStateList, and its default colour must equal the kind's parsed
        // colour code.
        assertEquals(firstColour, dot.getColor().getDefaultColor());
        // and each day group's label frame strokes its own drawable
        assertNotSame(((View) firstGroup.findViewById(R.id.name).getParent()).getBackground().getConstantState(),
                ((View) secondGroup.findViewById(R.id.name).getParent()).getBackground().getConstantState());
    }

    @Test
    public void aTransferFromARemovedAccountIsListedUnderItsReceivingAccount() {
        ChargeOwner bank = addOwner("Bank");
        // The transfer goes from the new account into account id 1.
        Charge transfer = saveTransfer(bank.getId(), 1, "50", new Date(), null);
        // The source account is deleted before the activity starts, so the screen loads with only
        // the receiving account left.
        assertTrue(repository().deleteAccount(bank));
        start();

        AccountPageAdapter adapter = (AccountPageAdapter) currentPage(activity).expandableList.getExpandableListAdapter();
        // The page selects the first account, which is the only one remaining.
        assertEquals(wallet.getId(), currentPage(activity).getSelectedAccount().getId());
        assertEquals(transfer.getId(), ((Charge) adapter.getChild(1, 0)).getId());
        // The transfer counts for the receiving side, as +50 for the day.
        assertEquals("Day total +50", text(R.id.day_total));
    }
}
