/*
 * Drives the settings screen, opened through the drawer. It checks the two tabs and the tab-pager
 * link, the category list with its editor and its colour and icon pickers, and the account list
 * with its balances and editor. Each test starts from freshInstall and opens the screen with
 * openSettings. It then taps views or dialog buttons and reads the results back from the
 * repository, the list adapters and the toasts. The editors are dialog fragments, so their fields
 * are looked up in the dialog window.
 */
package tw.obmebex.mycharge.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tw.obmebex.mycharge.AppTestSupport.button;
import static tw.obmebex.mycharge.AppTestSupport.find;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.idle;
import static tw.obmebex.mycharge.AppTestSupport.layoutOf;
import static tw.obmebex.mycharge.AppTestSupport.openDrawerItem;
import static tw.obmebex.mycharge.AppTestSupport.repository;
import static tw.obmebex.mycharge.AppTestSupport.saveCharge;
import static tw.obmebex.mycharge.AppTestSupport.shown;
import static tw.obmebex.mycharge.AppTestSupport.startMainActivity;
import static tw.obmebex.mycharge.AppTestSupport.storedKind;
import static tw.obmebex.mycharge.AppTestSupport.storedOwner;
import static tw.obmebex.mycharge.AppTestSupport.turn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Date;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;
import tw.obmebex.mycharge.ning.c.ConfirmDialog;
import tw.obmebex.mycharge.ning.view.NiceColorPicker;

/** The settings screen (drawer item "attribute"): its tabs, the kinds and the accounts with their editors. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    private MainActivity activity;
    private ChargeRepository repository;
    private AccountAttributeFragment settings;

    private static View form(DialogFragment dialog) {
        // The editors' fields sit in the dialog's window, not in the fragment's own view, so
        // lookups start from the decor view.
        return dialog.getDialog().getWindow().getDecorView();
    }

    private static void tapRow(AdapterView<?> list, int position) {
        // No row view is needed for the list's item listener, and the position also serves as the
        // id; idle lets whatever the tap posts run.
        list.performItemClick(null, position, position);
        idle();
    }

    /** The first row of the drag-sort list is measured to the list's width, as its layout asks. */
    private static void assertRowSpansTheList(ListView list) {
        // Takes the first child of the first list child, so the list must have at least one row
        // laid out.
        ViewGroup row = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        // The row's measured width must equal the list's width minus both paddings, and the row's
        // first child must fill the row's own inner width.
        assertEquals(list.getWidth() - list.getPaddingLeft() - list.getPaddingRight(), row.getMeasuredWidth());
        assertEquals(row.getWidth() - row.getPaddingLeft() - row.getPaddingRight(), row.getChildAt(0).getWidth());
    }

    /** Opens the settings screen from the drawer, as the user does. */
    private void openSettings() {
        activity = startMainActivity();
        repository = repository();
        openDrawerItem(activity, R.id.main_drawer_item_attribute);
        // The drawer swaps the main frame's fragment, so the fragment is read only after
        // openDrawerItem has idled.
        settings = (AccountAttributeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** A fresh database per test, none left behind. */
    @Before
    @After
    public void freshDatabase() {
        // Running this as both @Before and @After also resets the static state when a test fails
        // partway through.
        freshInstall();
    }

    @Test
    public void settingsTabsSwitchBetweenKindsAndAccounts() {
        openSettings();
        TabLayout tabs = (TabLayout) settings.getView().findViewById(R.id.tab);
        ViewPager pager = settings.viewPager;
        // Exactly two tabs, with the first one selected when the screen opens.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Categories", tabs.getTabAt(0).getText().toString());
        assertEquals("Accounts", tabs.getTabAt(1).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(shown(activity, CategorySettingFragment.class));

        // Selecting a tab moves the pager, and moving the pager back further down selects the tab,
        // so the link works in both directions.
        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(shown(activity, OwnerSettingFragment.class));
        pager.setCurrentItem(0);
        idle();
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    /**
     * Runs at hdpi, density 1.5, so the icon grid check below sees a fractional density.
     */
    @Test
    @Config(qualifiers = "hdpi")
    public void kindEditorAddsAKindAndAConfirmedRemovalDeletesIt() {
        openSettings();
        CategorySettingFragment page = shown(activity, CategorySettingFragment.class);
        // The row count before any change, compared after the kind is added and again after it is
        // removed.
        int before = page.adapter.getCount();
        assertRowSpansTheList((ListView) page.getView().findViewById(R.id.list));

        page.getView().findViewById(R.id.btn_build).performClick();
        CategoryEditorFragment editor = shown(activity, CategoryEditorFragment.class);
        View form = form(editor);
        TextView name = (TextView) form.findViewById(R.id.edit_label);
        // a separator is flagged on the field's TextInputLayout and stripped on save
        name.setText("Pets*");
        // The error is already set straight after setText, with no idle in between.
        assertNotNull(layoutOf(name).getError());
        // A single tap on check_income makes the kind positive, as isPositive confirms after
        // saving.
        form.findViewById(R.id.check_income).performClick();
        // colour: the second swatch of the palette
        NiceColorPicker picker = (NiceColorPicker) form.findViewById(R.id.color_picker);
        assertTrue(picker.getWidth() > 0);
        // Nine swatches per row: one cell is the width minus both paddings, divided by 9.
        float cell = (picker.getWidth() - picker.getPaddingLeft() - picker.getPaddingRight()) / 9f;
        // both rows of swatches show whole inside the dialog, above its buttons
        Rect visible = new Rect();
        assertTrue(picker.getGlobalVisibleRect(visible));
        // A clipped picker would have a visible rect shorter than its height.
        assertEquals(picker.getHeight(), visible.height());
        // Two rows of square cells make a height of 2 cells, truncated to an int.
        assertEquals((int) (2 * cell), picker.getHeight());
        // The centre of column 1 in row 0: x is the left padding plus 1.5 cells and y is the top
        // padding plus half a cell, which hits the second swatch of the first row.
        float x = picker.getPaddingLeft() + 1.5f * cell, y = picker.getPaddingTop() + 0.5f * cell;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a tap for the picker's touch handling.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // icon: the picker's grid
        form.findViewById(R.id.edit_icon).performClick();
        IconPickerFragment icons = shown(activity, IconPickerFragment.class);
        // 40dp cells: 60px at density 1.5 (not 40, as when the density was cut to an int first)
        assertEquals(60, ((GridView) icons.getView()).getColumnWidth());
        // Row 1 of the icon grid; its icon name is checked after saving.
        tapRow((AdapterView<?>) icons.getView(), 1);
        button(editor, DialogInterface.BUTTON_POSITIVE);

        ChargeKind pets = storedKind("Pets");
        assertNotNull(pets);
        assertTrue(pets.isPositive());
        assertFalse(pets.isCommentNeeded());
        // The stored colour code is that of the swatch tapped above, and the icon name is that of
        // grid row 1.
        assertEquals("#E91E63", pets.getColorCode());
        assertEquals("kind_traffic", pets.getIconName());
        assertEquals(before + 1, page.adapter.getCount());

        // the new kind is announced
        assertTrue(ShadowToast.showedToast("Category Pets created."));

        // tap it in the list: the editor's Remove asks first, Continue removes it
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        // The adapter's order is not assumed; the row is found by comparing ids, with the last
        // match winning.
        int position = -1;
        for (int i = 0; i < page.adapter.getCount(); i++) {
            if (page.adapter.getCategory(i).getId() == pets.getId()) position = i;
        }
        tapRow(list, position);
        editor = shown(activity, CategoryEditorFragment.class);
        // The editor opened on the tapped kind, matched by id.
        assertEquals(pets.getId(), editor.category.getId());
        button(editor, DialogInterface.BUTTON_NEGATIVE);
        button(shown(activity, ConfirmDialog.class), DialogInterface.BUTTON_POSITIVE);
        assertNull(storedKind("Pets"));
        // The count returns to its starting value, so the list reloads after the deletion.
        assertEquals(before, page.adapter.getCount());
    }

    @Test
    public void ownerListShowsBalancesAndTheOwnerEditorAddsAndRemovesAnAccount() {
        openSettings();
        // Uses whichever account and category the fresh database lists first, so the expected sign
        // is derived from kind.isPositive instead of being assumed.
        ChargeOwner wallet = repository.getAccounts().get(0);
        ChargeKind kind = repository.getCategories().get(0);
        saveCharge(kind.getId(), wallet.getId(), "40", new Date(), null);

        settings.viewPager.setCurrentItem(1);
        OwnerSettingFragment page = shown(activity, OwnerSettingFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        assertRowSpansTheList(list);
        View row = list.getAdapter().getView(0, null, list);
        // The expected balance is the stored starting balance plus 40 for an income kind or minus
        // 40 for an expense kind; for example, a start of 0 with an expense kind gives -40.
        BigDecimal balance = wallet.getBalance().add(kind.isPositive() ? new BigDecimal(40) : new BigDecimal(-40));
        assertEquals(wallet.getName(), ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The sign goes into the words and the absolute value follows; stripTrailingZeros then
        // toPlainString turns 40.00 into 40, not 4E+1, and a zero balance reads Balance +0.
        assertEquals((balance.signum() < 0 ? "Balance -" : "Balance +") + balance.abs().stripTrailingZeros().toPlainString(),
                ((TextView) row.findViewById(R.id.current)).getText().toString());

        // a new account: name, starting balance, one favourite kind
        page.getView().findViewById(R.id.btn_build).performClick();
        OwnerEditorDialog editor = shown(activity, OwnerEditorDialog.class);
        View form = form(editor);
        ((TextView) form.findViewById(R.id.edit_name)).setText("Ba*nk");
        ((TextView) form.findViewById(R.id.edit_total)).setText("250");
        // btn_add opens the chooser that picks the favourite kinds.
        form.findViewById(R.id.btn_add).performClick();
        IconChoiceDialog kinds = shown(activity, IconChoiceDialog.class);
        ListView rows = ((AlertDialog) kinds.getDialog()).getListView();
        // Row 1's check box is ticked through a freshly built row view; the expected id below
        // assumes the chooser lists kinds in repository order.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.check).performClick();
        button(kinds, DialogInterface.BUTTON_POSITIVE);
        // Once a favourite is picked, the favourites grid becomes visible in the form.
        assertEquals(View.VISIBLE, form.findViewById(R.id.grid_favorite).getVisibility());
        button(editor, DialogInterface.BUTTON_POSITIVE);

        // The account is stored as Bank, without the asterisk typed in its name, as with the kind
        // name.
        ChargeOwner bank = storedOwner("Bank");
        assertNotNull(bank);
        // compareTo is used because the stored balance may carry a different scale from 250.
        assertEquals(0, new BigDecimal(250).compareTo(bank.getBalance()));
        assertEquals(1, bank.getKindIds().length);
        assertEquals(repository.getCategories().get(1).getId(), bank.getKindIds()[0]);
        // The list now holds the first account plus the new one.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(ShadowToast.showedToast("Owner Bank created."));

        // tap it: the editor's Remove asks first, Continue removes it
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The rows are OwnerItem objects, matched by ownerId.
            if (((OwnerItem) list.getAdapter().getItem(i)).ownerId == bank.getId()) position = i;
        }
        tapRow(list, position);
        editor = shown(activity, OwnerEditorDialog.class);
        // The editor is filled from the stored account, so it shows the name without the asterisk.
        assertEquals("Bank", ((TextView) form(editor).findViewById(R.id.edit_name)).getText().toString());
        button(editor, DialogInterface.BUTTON_NEGATIVE);
        button(shown(activity, ConfirmDialog.class), DialogInterface.BUTTON_POSITIVE);
        assertNull(storedOwner("Bank"));
        // Removal takes the list back to its single starting account.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void ownerEditorClosesWhenTheScreenTurns() {
        openSettings();
        settings.viewPager.setCurrentItem(1);
        shown(activity, OwnerSettingFragment.class).getView().findViewById(R.id.btn_build).performClick();
        shown(activity, OwnerEditorDialog.class);
        // the system re-creates the dialog through its empty constructor
        assertNull(find(turn(activity).getSupportFragmentManager(), OwnerEditorDialog.class));
    }
}
