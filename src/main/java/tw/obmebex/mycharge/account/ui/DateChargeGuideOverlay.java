/*
 * Shows a spotlight guide with two targets over the whole activity window. show opens the floating
 * menu, builds a SpotlightLayout with a date-picker target and a charge-button target, and adds it
 * to the decor view. It then posts a runnable that adds the help label. A GuideOverlayListener is
 * set as the layout's callback to receive its events. guideView is non-null only while this object
 * has a layout attached.
 */
package tw.obmebex.mycharge.account.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.view.SpotlightLayout;
import tw.obmebex.mycharge.view.SpotlightTarget;

/**
 * Spotlight guide on the activity's decor view. It highlights the date picker anchor and the menu
 * button with anchorId.
 */
class DateChargeGuideOverlay implements GuideOverlayControl {
    Activity activity;
    SpotlightLayout guideView;
    FloatingActionMenu menu;
    View anchor;
    int anchorId;
    GuideDoneListener listener;

    public DateChargeGuideOverlay(Activity activity, FloatingActionMenu menu, int anchorId, View anchor) {
        this.activity = activity;
        this.menu = menu;
        this.anchorId = anchorId;
        this.anchor = anchor;
    }

    @Override
    public void show() {
        // Removes any layout still shown, so a second show() does not stack another one.
        dismiss();

        // Opened without animation, so the menu's buttons are already showing when the guide
        // appears.
        menu.open(false);
        // The layout and the paint source are built on the application context, while the label
        // uses the activity.
        guideView = new SpotlightLayout(activity.getApplicationContext());
        guideView.setCallback(new GuideOverlayListener(this));
        guideView.setFilterColor(activity.getResources().getColor(R.color.abs_hightlight_guide_bg));
        // A throwaway TextView supplies a text Paint. Both targets share it and set their own
        // alignment before drawing.
        TextView tmp = new TextView(activity.getApplicationContext());
        Paint paint = tmp.getPaint();
        paint.setColor(0xff2196f3);
        // 12 dp in pixels, so density 2.0 gives 24. The targets use it as the caption gap.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);

        // Both highlight targets get this overlay, the shared paint and the same padding, and are
        // handed to the layout in this order.
        List<SpotlightTarget> targets = new ArrayList<>();
        targets.add(new DatePickerHighlight(this, paint, padding));
        targets.add(new ChargeButtonHighlight(this, paint, padding));
        guideView.setTarget(targets);
        ((ViewGroup)activity.getWindow().getDecorView()).addView(guideView);

        TextView label = new TextView(activity);
        // Recomputed with the same formula, so the label's padding equals the targets' caption
        // gap.
        padding = (int)(12 * activity.getResources().getDisplayMetrics().density);
        label.setPadding(padding ,padding, padding, padding);
        label.setTextColor(activity.getResources().getColor(R.color.primary_text_default_material_light));
        label.setGravity(Gravity.LEFT);
        // Adds one pixel to each line's spacing and multiplies it by 1.3.
        label.setLineSpacing(1f, 1.3f);
        // The string resource holds HTML, which fromHtml turns into styled text.
        label.setText(Html.fromHtml(activity.getString(R.string.account_guide_center_html)));

        // Posted so the label is added on a later UI-thread pass, after the layout is on the decor
        // view.
        guideView.post(new GuideTextRunnable(this, label));
    }

    @Override
    public void setListener(GuideDoneListener listener) {
        this.listener = listener;
    }

    /**
     * Safe to call when nothing is shown. It does not notify the listener itself.
     */
    @Override
    public void dismiss() {
        if (guideView != null) {
            ((ViewGroup)activity.getWindow().getDecorView()).removeView(guideView);
        }
        guideView = null;
    }
}
