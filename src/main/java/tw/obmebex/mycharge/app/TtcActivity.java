/*
 * Screen for a scheduled charge mission that can appear over the lock screen and turn the display
 * on. The mission index comes from the "cm" extra and is loaded once through the mission manager.
 * onCreate fills in the title and a next-time line, then lets ChargeEditor show the mission's
 * charge. The listeners for the title, pickers, charge button and root each hold this activity.
 * They read chargeActions at click time, so they always use the editor that resetViews created.
 */
package tw.obmebex.mycharge.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.OneTimeAlarm;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.data.DataManager;

public class TtcActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * resetViews creates both helpers again during onCreate. No listener keeps its own reference
     * to them.
     */
    ChargeEditor chargeActions = new ChargeEditor(this);
    ChargeState chargeState = new ChargeState(this);

    private TimeToChargeMission cachedMission;

    TextView chargeTitle;

    View kindTitle;
    TextView kindSpinner;

    View receiverTitle;
    TextView receiverSpinner;

    TextView ownerSpinner;

    TextView totalEdit;
    TextView commentEdit;

    /**
     * The short mission index goes into "cm" and the notification id into "l60". getMission and
     * getNotificationId read them back, with 0 as the default.
     */
    public static Intent createIntent(Context c, short missionIndex, int notificationId) {
        Intent intent = new Intent(c, TtcActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("cm", missionIndex);
        intent.putExtra("l60", notificationId);

        return intent;
    }

    /**
     * Loads the mission on first use and caches it. A missing "cm" extra looks up index 0. The
     * result is cast to TimeToChargeMission, so any other Mission type throws ClassCastException.
     */
    final TimeToChargeMission getMission() {
        if (cachedMission != null) {
            return cachedMission;
        }

        short missionIndex = getIntent().getShortExtra("cm", (short) 0);

        DataManager dataManager = DataManager.getInstance(this);

        cachedMission = (TimeToChargeMission) dataManager.getMissionManager().getSchedule(missionIndex);
        return cachedMission;
    }

    final int getNotificationId() {
        return getIntent().getIntExtra("l60", 0);
    }

    /**
     * Clears the cached mission so the next getMission reads the current intent, and replaces the
     * editor and state objects.
     */
    private void resetViews() {
        cachedMission = null;

        chargeState = new ChargeState(this);
        chargeActions = new ChargeEditor(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before getMission below, so each create reads the mission again.
        resetViews();

        setContentView(R.layout.activity_ttc);

        // These flags dismiss a non-secure keyguard, show the window above the lock screen and
        // turn the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        findViewById(R.id.root).setOnClickListener(new FinishOnClick(this));
        findViewById(R.id.btn_charge).setOnClickListener(new ChargeClickListener(this));

        chargeTitle = (TextView) findViewById(R.id.charge_title);
        kindTitle = findViewById(R.id.title_kind);
        kindSpinner = (TextView) findViewById(R.id.spin_kind);
        receiverTitle = findViewById(R.id.title_receiver);
        receiverSpinner = (TextView) findViewById(R.id.spin_receiver);
        totalEdit = (TextView) findViewById(R.id.edit_total);
        commentEdit = (TextView) findViewById(R.id.edit_comment);

        chargeTitle.setOnClickListener(new TitleClickListener(this));
        kindSpinner.setOnClickListener(new KindPickerListener(this));
        receiverSpinner.setOnClickListener(new ReceiverPickerListener(this));

        ownerSpinner = (Button) findViewById(R.id.spin_owner);
        ownerSpinner.setOnClickListener(new OwnerPickerListener(this));

        TimeToChargeMission mission = getMission();

        TextView title = (TextView) findViewById(R.id.name);
        title.setText(mission.getTitle());

        String next;
        // A one-time alarm shows the time left in whole days and hours. For example, 90,000,000 ms
        // gives 1 day and 1 hour. 5,400,000 ms gives 0 days, so the less_hour template is filled
        // with 1 hour. A trigger at or before now shows the past text. Repeating schedules show
        // the formatted next time.
        if (mission.getSchedule() instanceof OneTimeAlarm) {
            long diff = mission.nextTriggerTime(true) - System.currentTimeMillis();
            if (diff > 0) {
                int days = (int) (diff / (24L * 3600 * 1000));
                int hours = (int) ((diff % (24L * 3600 * 1000)) / (3600 * 1000));

                if (days == 0) {
                    next = getString(R.string.abs_time2charge_time_less_hour, hours + "");
                } else {
                    next = getString(R.string.abs_time2charge_time_less_day, days + "", hours + "");
                }
            } else {
                next = getString(R.string.abs_time2charge_time_past);
            }
        } else {
            next = getString(R.string.abs_time2charge_time_next, mission.formatNextTime(this, true));
        }
        TextView nextTime = (TextView) findViewById(R.id.next);
        nextTime.setText(next);

        // The editor fills the form from the charge stored in the mission.
        Charge charge = mission.getCharge();
        chargeActions.showCharge(charge);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
