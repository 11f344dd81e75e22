package tw.obmebex.mycharge.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.account.ui.DatePagerAdapter;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.DatabaseManager;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.c.ChoiceDialogBuilder;

/** The editors of a saved charge and transfer, opened as the user does: a tap on the entry on the home page. */
@RunWith(RobolectricTestRunner.class)
public class EditorDialogTest {

    private MainActivity activity;
    private ChargeRepository repository;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private <T extends Fragment> T shown(Class<T> type) {
        idle();
        T found = find(activity.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName() + " is not shown", found);
        return found;
    }

    private static void button(DialogFragment dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        idle();
    }

    private static TextInputLayout layoutOf(View field) {
        View v = field;
        while (!(v instanceof TextInputLayout)) v = (View) v.getParent();
        return (TextInputLayout) v;
    }

    /** Expands the first kind group of the home page and taps its first entry. */
    private void tapFirstEntry() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        Fragment page = ((DatePagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
        ExpandableListView list = (ExpandableListView) page.getView().findViewById(R.id.list);
        list.expandGroup(1);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(null, flat, list.getItemIdAtPosition(flat));
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        repository = DataManager.getInstance(activity).getRepository();
    }

    private ChargeKind kind(boolean income) {
        for (ChargeKind k : repository.getCategories()) {
            if (k.isPositive() == income) return k;
        }
        throw new AssertionError("no built-in kind");
    }

    /** DatabaseManager and AnalyticsTracker keep the first test's context: a fresh database per test, none left behind. */
    @Before
    @After
    public void freshDatabase() throws Exception {
        DataManager.getInstance(RuntimeEnvironment.getApplication()).release();
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).close();
        for (Class<?> type : new Class<?>[] {DatabaseManager.class, AnalyticsTracker.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void chargeEditorChangesAmountKindAndNoteThenRemovesTheCharge() {
        start();
        ChargeOwner wallet = repository.getAccounts().get(0);
        Charge taxi = new Charge();
        taxi.setAmount(new BigDecimal(20));
        taxi.setOwnerId(kind(false).getId());
        taxi.setKindId(wallet.getId());
        taxi.setDate(new Date());
        taxi.setNote("Taxi");
        assertTrue(repository.saveEntry(taxi));
        idle();

        tapFirstEntry();
        CashEditorDialog editor = shown(CashEditorDialog.class);
        View form = editor.getDialog().findViewById(R.id.edit_total).getRootView();
        TextView total = (TextView) form.findViewById(R.id.edit_total);
        TextView comment = (TextView) form.findViewById(R.id.edit_comment);
        assertEquals("20", total.getText().toString());
        assertEquals("Taxi", comment.getText().toString());

        total.setText("35.5");
        comment.setText("cab * night");
        assertNotNull(layoutOf(comment).getError());
        // the kind picker lists the account's kinds first, then the rest
        ChargeKind other = kind(true);
        form.findViewById(R.id.spin_kind).performClick();
        ChoiceDialogBuilder picker = shown(ChoiceDialogBuilder.class);
        ListView rows = ((AlertDialog) picker.getDialog()).getListView();
        ListAdapter adapter = rows.getAdapter();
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
        assertEquals(taxi.getId(), saved.getId());
        assertEquals(0, new BigDecimal("35.5").compareTo(saved.getAmount()));
        assertEquals(other.getId(), saved.getOwnerId());
        assertEquals(wallet.getId(), saved.getKindId());
        assertEquals("cab   night", saved.getNote());

        // open it again and remove it
        tapFirstEntry();
        button(shown(CashEditorDialog.class), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(repository.getEntries().isEmpty());
    }

    @Test
    public void transferEditorChangesAmountAndNoteThenRemovesTheTransfer() {
        start();
        ChargeOwner wallet = repository.getAccounts().get(0);
        ChargeOwner bank = ChargeOwner.createEmpty();
        bank.setName("Bank");
        assertTrue(repository.insertAccount(bank));
        TransferCharge transfer = TransferCharge.createTransfer();
        transfer.setKindId(wallet.getId());
        transfer.setTransferOwnerId(bank.getId());
        transfer.setAmount(new BigDecimal(50));
        transfer.setDate(new Date());
        transfer.setNote("savings");
        assertTrue(repository.saveEntry(transfer));
        idle();

        // the home page lists it under the wallet as an outgoing transfer to the bank
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        ExpandableListView list = (ExpandableListView) ((DatePagerAdapter) pager.getAdapter())
                .getFragment(pager.getCurrentItem()).getView().findViewById(R.id.list);
        View row = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("Bank", ((TextView) row.findViewById(R.id.owner)).getText().toString());
        assertEquals("-50", ((TextView) row.findViewById(R.id.total)).getText().toString());

        tapFirstEntry();
        TransferEditorDialog editor = shown(TransferEditorDialog.class);
        View form = editor.getDialog().findViewById(R.id.edit_total).getRootView();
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
        assertEquals("rentmay", saved.getNote());
        assertEquals(bank.getId(), saved.getTransferOwnerId());

        tapFirstEntry();
        button(shown(TransferEditorDialog.class), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(repository.getEntries().isEmpty());
        assertNull(find(activity.getSupportFragmentManager(), TransferEditorDialog.class));
    }
}
