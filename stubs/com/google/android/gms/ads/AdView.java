/*
 * Stand-in for Google Play services ads (com.google.android.gms.ads.AdView), which is not served.
 * A plain view that shows an ad slot once a request is loaded; nothing is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private TextView slot;
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadAd(AdRequest request) {
        if (slot == null) {
            slot = new TextView(getContext());
            slot.setText("Ad");
            slot.setGravity(Gravity.CENTER);
            slot.setTextColor(Color.DKGRAY);
            slot.setBackgroundColor(Color.LTGRAY);
            slot.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
            addView(slot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        paused = false;
    }

    public void pause() {
        // Only sets a flag that nothing reads; the library pauses the ad's refresh.
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        removeAllViews();
        slot = null;
    }
}
