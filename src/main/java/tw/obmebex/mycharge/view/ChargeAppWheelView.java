package tw.obmebex.mycharge.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import tw.obmebex.mycharge.R;

/**
 * Wheel view whose drawable, fields and transparent background are set in d(), on top of what the
 * base d() sets.
 */
public class ChargeAppWheelView extends a.a.a.j{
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
    protected void d() {
        // The base d() runs first so the assignments below replace whatever it left in those
        // fields.
        super.d();
        a_3 = getContext().getResources().getDrawable(R.drawable.n2_account_page_charge_owner_wheel_center);
        c = null;
        b = null;
        setBackgroundColor(Color.TRANSPARENT);
    }
}
