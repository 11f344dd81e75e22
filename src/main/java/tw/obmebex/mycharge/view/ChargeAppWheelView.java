package tw.obmebex.mycharge.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import kankan.wheel.widget.WheelView;

import tw.obmebex.mycharge.R;

/**
 * Wheel view whose drawable, fields and transparent background are set in initResourcesIfNecessary(),
 * on top of what the base method sets.
 */
public class ChargeAppWheelView extends WheelView{
    public ChargeAppWheelView(Context context) {
        super(context);
    }

    public ChargeAppWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChargeAppWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initResourcesIfNecessary() {
        // The base method runs first so the assignments below replace whatever it left in those
        // fields.
        super.initResourcesIfNecessary();
        centerDrawable = getContext().getResources().getDrawable(R.drawable.n2_account_page_charge_owner_wheel_center);
        bottomShadow = null;
        topShadow = null;
        setBackgroundColor(Color.TRANSPARENT);
    }
}
