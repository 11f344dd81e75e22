/*
 * Dialog fragment that edits one OverchargeMission: its name, amount, owner and kind filters,
 * comment keywords and period rule. onCreateView inflates the layout, wires helper listeners that
 * each keep a reference back to this fragment and use its package-private fields, and fills the
 * widgets from the mission. The period is edited in a child picker fragment placed in
 * recentLayout, which writes changes into the mission's rule through MissionRecordListener.
 * EditSelection holds the chosen owners and kinds, and EditActions writes everything back and
 * reports to the MissionEditCallback on save or delete.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.charge.DateRangePeriod;
import tw.obmebex.mycharge.charge.Mission;
import tw.obmebex.mycharge.charge.OverchargeMission;
import tw.obmebex.mycharge.charge.Period;
import tw.obmebex.mycharge.charge.RecentDaysPeriod;
import tw.obmebex.mycharge.charge.RecentMonthsPeriod;
import tw.obmebex.mycharge.charge.RecentWeeksPeriod;

public class EditMissionFragment extends DialogFragment {
    private View rootView;
    /**
     * Receives save and delete results; when it is null, EditActions only dismisses the dialog.
     */
    MissionEditCallback listener;
    TextView ownerText;
    TextView kindText;
    TextView commentText;
    TextView totalText;
    TextView nameInput;
    private View recentLayout;
    private TextView recentTitle;

    /**
     * Set by newInstance and possibly null; getMission creates a mission on first use in that
     * case.
     */
    private OverchargeMission mission;
    /**
     * 0 labels the negative button cancel; 1 labels it remove and lets it report a delete.
     * newInstance leaves any other value at 0.
     */
    int mode = 0;

    /**
     * These helpers are built together with the fragment, before any view exists, but they write
     * to view fields that are assigned only in onCreateView.
     */
    EditSelection selection = new EditSelection(this);
    EditActions actions = new EditActions(this);
    /**
     * Given to a picker fragment only when the picker's changes should be written back into the
     * mission.
     */
    private RecordChangeListener recentListener = new MissionRecordListener(this);

    /**
     * Creates a mission lazily so callers never get null; every later call returns the same
     * instance.
     */
    final OverchargeMission getMission() {
        if (mission == null) {
            mission = OverchargeMission.create();
        }

        return mission;
    }


    public static DialogFragment newInstance(OverchargeMission mission, MissionEditCallback listener, int mode) {
        EditMissionFragment dlg = new EditMissionFragment();
        dlg.mission = mission;
        dlg.listener = listener;

        // Only modes 0 and 1 are copied; any other value keeps the default 0.
        switch (mode) {
            case 1:
                dlg.mode = mode;
                break;
            case 0:
                dlg.mode = mode;
                break;
        }

        return dlg;
    }

    /**
     * Replaces the picker in recentLayout and sets the matching title. With toChangeRecord false
     * the picker gets no listener, so its changes do not reach the mission.
     */
    private void showDaysRecent(RecentDaysPeriod recentDuration, Date periodStartDate, boolean toChangeRecord) {
        Fragment fragment = RecentDayPickerFragment.newInstance(recentDuration, periodStartDate, toChangeRecord ? recentListener : null);
        getChildFragmentManager().beginTransaction().replace(recentLayout.getId(), fragment).commit();
        recentTitle.setText(getString(R.string.dlg_edit_overcharge_recent_days));
    }

    // unknown period types fall back to the default recent-months period
    void showRecent(Period recentDuration, Date periodStartDate, boolean toChangeRecord) {
        // A null period matches none of these instanceof checks and also falls through to the
        // default months period.
        if (recentDuration instanceof DateRangePeriod) {
            showFromToRecent((DateRangePeriod) recentDuration, periodStartDate, toChangeRecord);
        } else if (recentDuration instanceof RecentDaysPeriod) {
            showDaysRecent((RecentDaysPeriod) recentDuration, periodStartDate, toChangeRecord);
        } else if (recentDuration instanceof RecentWeeksPeriod) {
            showWeeksRecent((RecentWeeksPeriod) recentDuration, periodStartDate, toChangeRecord);
        } else if (recentDuration instanceof RecentMonthsPeriod) {
            showMonthsRecent((RecentMonthsPeriod) recentDuration, periodStartDate, toChangeRecord);
        } else {
            showMonthsRecent(RecentMonthsPeriod.createDefault(), periodStartDate, toChangeRecord);
        }
    }

    private void showFromToRecent(DateRangePeriod recentDuration, Date periodStartDate, boolean toChangeRecord) {
        Fragment fragment = DateRangePickerFragment.newInstance(recentDuration, periodStartDate, toChangeRecord ? recentListener : null);
        // commit() schedules the replacement, so the new child appears when the transaction runs
        // rather than immediately.
        getChildFragmentManager().beginTransaction().replace(recentLayout.getId(), fragment).commit();
        recentTitle.setText(getString(R.string.dlg_edit_overcharge_recent_fromto));
    }

    private void showMonthsRecent(RecentMonthsPeriod recentDuration, Date periodStartDate, boolean toChangeRecord) {
        Fragment fragment = RecentMonthPickerFragment.newInstance(recentDuration, periodStartDate, toChangeRecord ? recentListener : null);
        getChildFragmentManager().beginTransaction().replace(recentLayout.getId(), fragment).commit();
        recentTitle.setText(getString(R.string.dlg_edit_overcharge_recent_months));
    }

    private void showWeeksRecent(RecentWeeksPeriod recentDuration, Date periodStartDate, boolean toChangeRecord) {
        Fragment fragment = RecentWeekPickerFragment.newInstance(recentDuration, periodStartDate, toChangeRecord ? recentListener : null);
        getChildFragmentManager().beginTransaction().replace(recentLayout.getId(), fragment).commit();
        recentTitle.setText(getString(R.string.dlg_edit_overcharge_recent_weeks));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root's layout parameters are not
        // resolved against a container.
        LayoutInflater li = LayoutInflater.from(getActivity());
        rootView = li.inflate(R.layout.n2_dlg_edit_ms_overcharge, null);

        // The name field is the EditText inside the TextInputLayout that has the id name.
        nameInput = ((TextInputLayout) rootView.findViewById(R.id.name)).getEditText();

        recentLayout = rootView.findViewById(R.id.recent_layout);
        rootView.findViewById(R.id.btn_commit).setOnClickListener(new CommitClickListener(this));
        TextView cancelText = (TextView) rootView.findViewById(R.id.btn_negative);
        // Only the label depends on mode; both labels run EditActions.delete().
        cancelText.setText(mode == 0 ? R.string.kit_cancel : R.string.kit_remove);
        cancelText.setOnClickListener(new CancelClickListener(this));

        recentTitle = (TextView) rootView.findViewById(R.id.recent_title);
        recentTitle.setOnClickListener(new RecentTitleClickListener(this));

        ownerText = (TextView) rootView.findViewById(R.id.spin_owner);
        kindText = (TextView) rootView.findViewById(R.id.spin_kind);

        commentText = (TextView) rootView.findViewById(R.id.edit_comment);

        totalText = (TextView) rootView.findViewById(R.id.edit_total);
        // The EditText sits in the layout's inner frame, so the TextInputLayout is found above it.
        ViewParent totalParent = totalText.getParent();
        while (!(totalParent instanceof TextInputLayout)) totalParent = totalParent.getParent();
        TextInputLayout totalEditLayout = (TextInputLayout) totalParent;
        // The total's hint is shown through setError; this code sets it once and never clears it.
        totalEditLayout.setError(getString(R.string.dlg_edit_overcharge_condition_total_hint));

        ownerText.setOnClickListener(new OwnerClickListener(this));

        kindText.setOnClickListener(new KindClickListener(this));

        commentText.addTextChangedListener(new CommentWatcher(this));

        // The view fields above must already be set, because applyOwners and applyKinds below
        // write to ownerText and kindText.
        OverchargeMission mission = getMission();
        nameInput.setText(getMission().getTitle());

        // A mission without a rule gets the default months period, so the picker below and later
        // saves always have a rule.
        if (mission.getRule() == null) {
            mission.setRule(RecentMonthsPeriod.createDefault());
        }

        // The picker receives recentListener, so its edits update the mission's rule directly.
        showRecent(mission.getRule(), new Date(), true);

        // Only the first parsed filter is shown, and it fills the owners, kinds and comment field.
        // A null or empty result leaves those widgets blank.
        List<ExploreFilter> filters = ExploreFilter.parse(getActivity(), mission.getConditionCodes());
        if (filters != null && filters.size() > 0) {
            ExploreFilter filter = filters.get(0);
            actions.applyOwners(filter.getOwners());
            actions.applyKinds(filter.getCategories());
            String commentsInString = "";
            for (String keyword : filter.getComments()) {
                commentsInString += keyword;
                commentsInString += " ";
            }

            // drop the trailing separator
            if (commentsInString.length() > 1) {
                // Keywords a and b build "a b ", which this trims to "a b". A lone empty keyword
                // builds " ", which has length 1 and is left as it is.
                commentsInString = commentsInString.substring(0, commentsInString.length() - 1);
            }

            commentText.setText(commentsInString);
        }

        BigDecimal total = mission.getAmount();
        if (total != null) {
            // toPlainString avoids exponent notation, so an amount of 1E+3 shows as 1000.
            totalText.setText(total.toPlainString());
        }

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Mission mission = getMission();
        // An id of 0 marks a mission that is not yet stored and selects the new-mission title; any
        // other id selects the edit title.
        int title = mission == null || mission.getId() == 0 ? R.string.abs_dlg_edit_mission_title_new : R.string.kit_edit;
        dialog.setTitle(title);
        // Back press and touches outside the dialog close it without running save or delete.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
