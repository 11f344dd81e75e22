/*
 * Drives the app's custom list views with raw touch events under Robolectric. On the home screen,
 * pulling the day list past its top reveals an owner wheel and switches the selected owner. In the
 * owner editor, the favourite kind grid is reordered by a long-press drag. touch and pull build
 * MotionEvents and dispatch them straight to a view, and idleFor advances time so springs,
 * long-press timers and fragment work finish between steps. Each test calls start() itself after
 * the shared freshInstall, and results are read back from the page fragment or the repository.
 */
package tw.obmebex.mycharge.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tw.obmebex.mycharge.AppTestSupport.addOwner;
import static tw.obmebex.mycharge.AppTestSupport.find;
import static tw.obmebex.mycharge.AppTestSupport.freshInstall;
import static tw.obmebex.mycharge.AppTestSupport.idleFor;
import static tw.obmebex.mycharge.AppTestSupport.openDrawerItem;
import static tw.obmebex.mycharge.AppTestSupport.repository;
import static tw.obmebex.mycharge.AppTestSupport.saveCharge;
import static tw.obmebex.mycharge.AppTestSupport.startMainActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.account.OwnerEditorDialog;
import tw.obmebex.mycharge.account.OwnerItem;
import tw.obmebex.mycharge.account.OwnerSettingFragment;
import tw.obmebex.mycharge.account.ui.AccountPageFragment;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.ning.view.DragSortGridView;

/** The custom views as the app uses them: the home list's pull-down wheel and the owner editor's favourite grid. */
@RunWith(RobolectricTestRunner.class)
public class LivingListTest {

    private MainActivity activity;
    private ChargeRepository repository;

    @Before
    @After
    public void startFresh() {
        freshInstall();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event gets the current uptime as both down time and event time, with no meta keys
        // held.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // recycle returns the event to the framework pool once dispatch is done, so it must not be
        // used afterwards.
        event.recycle();
    }

    /** A finger put down at from and moved to to, 20px a step. */
    private static void pull(View view, float x, float from, float to) {
        // No UP is sent, so the finger stays down and the caller decides whether and where to
        // release it.
        touch(view, MotionEvent.ACTION_DOWN, x, from);
        // For a pull from 0 to 160 this sends moves at 20, 40, ... 160, eight in all; a distance
        // that is not a multiple of 20 stops short of to.
        for (float y = from + 20; y <= to; y += 20) {
            touch(view, MotionEvent.ACTION_MOVE, x, y);
        }
    }

    private void start() {
        activity = startMainActivity();
        // Gives the activity 100 ms of idle time before the repository is taken.
        idleFor(100);
        repository = repository();
    }

    private AccountPageFragment todaysPage() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Each page keeps its position in the "pp" argument, and the one matching the pager's
            // current item is today's page.
            if (f instanceof AccountPageFragment && f.getArguments().getInt("pp") == pager.getCurrentItem()) {
                return (AccountPageFragment) f;
            }
        }
        // Fails the test outright when no loaded page matches the current item.
        throw new AssertionError("no page for today");
    }

    @Test
    public void pullingTheDayListDownShowsTheOwnerWheelAndSwitchesTheOwner() {
        start();
        short kind = repository.getCategories().get(0).getId();
        ChargeOwner cash = addOwner("Cash");
        ChargeOwner bank = addOwner("Bank");
        for (ChargeOwner o : new ChargeOwner[] {cash, bank}) {
            // One charge for each new owner today gives the day list rows to touch.
            saveCharge(kind, o.getId(), "5", new Date(), null);
        }
        idleFor(100);

        AccountPageFragment page = todaysPage();
        LivingExListView list = (LivingExListView) page.getView().findViewById(R.id.list);
        View wheel = page.getView().findViewById(R.id.wheel);
        assertTrue(wheel instanceof ChargeAppWheelView);
        ChargeOwner before = page.getSelectedAccount();
        // The wheel should land on whichever of the two new owners is not selected now.
        ChargeOwner other = before.getId() == cash.getId() ? bank : cash;
        // One overscroll step in pixels; a pull must move the list further than this to count.
        int unit = (int) activity.getResources().getDimension(R.dimen.n2_fgm_account_page_list_overscrolled_unit);
        // Touches start 10 px below the top of the first row, at the list's horizontal middle.
        float x = list.getWidth() / 2f, y = list.getChildAt(0).getTop() + 10;

        // pulled down past the top: the list follows the finger and the wheel shows
        pull(list, x, y, y + 160);
        idleFor(50);
        float pulled = list.getTranslationY();
        // A 160 px pull moves the list by more than one unit.
        assertTrue(pulled > unit);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        // pushed back above where the pull began: the list snaps back at once and the wheel hides
        touch(list, MotionEvent.ACTION_MOVE, x, y + 160 - pulled - 10);
        idleFor(50);
        assertEquals(0f, list.getTranslationY(), 0.01f);
        assertEquals(View.INVISIBLE, wheel.getVisibility());
        // The UP ends this gesture, and the long idle lets any remaining animation finish before
        // the next pull.
        touch(list, MotionEvent.ACTION_UP, x, y);
        idleFor(500);

        // pulled again to the second owner's step and released: the list springs back
        pull(list, x, y, y + 140);
        // A full second with the finger still down lets the wheel settle on the step the pull
        // reached.
        idleFor(1000);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        touch(list, MotionEvent.ACTION_UP, x, y + 140);
        // After release the list returns to 0, and the owner at the reached step becomes the
        // page's selection.
        idleFor(1000);
        assertEquals(0f, list.getTranslationY(), 0.01f);
        assertEquals(View.INVISIBLE, wheel.getVisibility());
        assertEquals(other.getId(), page.getSelectedAccount().getId());
    }

    @Test
    public void favouriteKindsOfAnOwnerAreReorderedByALongPressDrag() {
        start();
        short first = repository.getCategories().get(0).getId();
        short second = repository.getCategories().get(1).getId();
        // Bank's favourite kinds start as first, then second.
        ChargeOwner bank = addOwner("Bank", first, second);

        openDrawerItem(activity, R.id.main_drawer_item_attribute);
        idleFor(100);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        idleFor(100);
        ListView owners = (ListView) find(activity.getSupportFragmentManager(),
                OwnerSettingFragment.class).getView().findViewById(R.id.list);
        for (int i = 0; i < owners.getAdapter().getCount(); i++) {
            // Rows are OwnerItems, and only Bank's row is clicked, which opens its editor dialog.
            if (((OwnerItem) owners.getAdapter().getItem(i)).ownerId == bank.getId()) owners.performItemClick(null, i, i);
        }
        idleFor(100);
        DialogFragment editor = find(activity.getSupportFragmentManager(), OwnerEditorDialog.class);
        DragSortGridView grid = (DragSortGridView) editor.getDialog().findViewById(R.id.grid_favorite);
        // Cells 0 and 1 of the favourite grid hold first and second.
        View from = grid.getChildAt(0), to = grid.getChildAt(1);

        // a long press lifts the first kind, dropping it on the second swaps them
        touch(grid, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5);
        // Holding 1000 ms before moving goes past the long-press timeout, which lifts the cell for
        // dragging.
        idleFor(1000);
        touch(grid, MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5);
        touch(grid, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5);
        idleFor(100);
        ((AlertDialog) editor.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        // read back from the database (getAccounts loads afresh)
        ChargeOwner stored = null;
        for (ChargeOwner o : repository.getAccounts()) {
            if (o.getId() == bank.getId()) stored = o;
        }
        // stored stays null if Bank is not read back, and this line then throws instead of
        // comparing.
        assertArrayEquals(new short[] {second, first}, stored.getKindIds());
    }
}
