/*
 * RecyclerView whose scrollTo never lets an exception escape. RecyclerView throws on absolute
 * scrolling, so this override catches the exception and logs it instead.
 */
package tw.obmebex.mycharge.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

public class BugFixedRecyclerView extends RecyclerView {
    public BugFixedRecyclerView(Context context) {
        super(context);
    }

    public BugFixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BugFixedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Any exception from the base call is caught, printed and logged, so scrollTo returns
        // normally and no scroll happens.
        try {
            super.scrollTo(x, y);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CustomRecyclerView", "CustomRecyclerView does not support scrolling to an absolute position.");
        }
    }
}
