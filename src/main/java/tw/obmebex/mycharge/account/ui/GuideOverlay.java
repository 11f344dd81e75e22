/*
 * Shows a one-time guide over the whole window. It draws a tinted spotlight layer on the decor
 * view, with a hint text and a hand icon that are positioned and animated by posted runnables.
 * dismiss removes the layer, and the overlay's dismiss callback reports completion to the
 * listener. Only one overlay is held at a time.
 */
package tw.obmebex.mycharge.account.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.view.SpotlightLayout;

class GuideOverlay implements GuideOverlayControl {
    private Activity activity;
    View anchorView;
    SpotlightLayout overlay;
    GuideDoneListener listener;

    public GuideOverlay(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void show() {
        // Removing any earlier overlay first keeps repeated calls to show from stacking layers.
        dismiss();

        overlay = new SpotlightLayout(activity.getApplicationContext());
        overlay.setCallback(new GuideDismissCallback(this));

        int backgroundColor = activity.getResources().getColor(R.color.abs_hightlight_guide_bg);
        int alpha = Color.alpha(backgroundColor);
        int red = Color.red(backgroundColor);
        int blue = Color.blue(backgroundColor);
        int green = Color.green(backgroundColor);
        // Halves the colour's alpha and keeps its RGB values: alpha 200 becomes 100. Note the
        // green and blue order that argb expects.
        backgroundColor = Color.argb(alpha/2, red, green, blue);

        overlay.setFilterColor(backgroundColor);

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(overlay);

        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setImageResource(R.drawable.ic_hand);
        // Measuring with UNSPECIFIED gives the icon its natural size before layout, so the bounce
        // runnable can use its dimensions.
        image.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        TextView text = new TextView(activity);
        // Converts 12dp to pixels: at density 2 this gives 24.
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 12);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(activity.getResources().getColor(R.color.primary_text_default_material_light));
        text.setGravity(Gravity.CENTER);
        text.setLineSpacing(1, 1.3f);
        text.setText(activity.getString(R.string.account_guide_list_overscroll_change_account));

        // Both runnables are posted so they run after the overlay has been attached and laid out.
        overlay.post(new CenterTextRunnable(this, text));
        overlay.post(new BounceIconRunnable(this, image));
    }

    @Override
    public void setListener(GuideDoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        if(overlay != null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.removeView(overlay);
        }
        // Cleared even when nothing was attached, so a later dismiss does nothing.
        overlay = null;
    }
}
