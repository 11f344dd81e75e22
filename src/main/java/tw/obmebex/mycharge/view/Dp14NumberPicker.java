/*
 * NumberPicker that sets the text of its input EditText to 14dp. Each addView variant passes the
 * new child to updateTextSize after the base call has added it. Java dispatches to overrides even
 * while the base constructor runs, so the children the picker adds while building itself also pass
 * through here. Both constructors take an AttributeSet, so the class is built from attributes, as
 * when inflated from a layout.
 */
package tw.obmebex.mycharge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class Dp14NumberPicker extends NumberPicker {

    public Dp14NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        context.obtainStyledAttributes(attrs, new int[] {
                android.R.attr.textSize,
                android.R.attr.minWidth,
                android.R.attr.minEms
        });
    }

    public Dp14NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        context.obtainStyledAttributes(attrs, new int[] {
                android.R.attr.textSize,
                android.R.attr.minWidth,
                android.R.attr.minEms
        });
    }

    // Sets the text size of the picker's input field to 14dp (in pixels)
    private void updateTextSize(View view) {
        // Any child other than an EditText is added unchanged.
        if (view instanceof EditText) {
            // Density times 14, truncated to int: density 2.75 gives 38.5, stored as 38 px.
            // COMPLEX_UNIT_PX keeps setTextSize from scaling the value a second time.
            int textSizePx = (int) (getResources().getDisplayMetrics().density * 14);
            ((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        updateTextSize(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateTextSize(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateTextSize(child);
    }
}
