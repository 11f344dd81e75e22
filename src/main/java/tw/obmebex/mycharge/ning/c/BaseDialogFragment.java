/*
 * Builds a borderless, titleless dialog whose window is placed by a gravity and pixel offset given
 * to setPosition before the dialog is created; unset values fall back to top-left at (0, 0).
 */
package tw.obmebex.mycharge.ning.c;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialogFragment extends DialogFragment {
    private Point offset;
    private int gravity;

    protected int getGravity() {
        // A gravity of 0 (Gravity.NO_GRAVITY, also the field's default) is treated as unset and
        // replaced by TOP|LEFT.
        return gravity != 0 ? gravity : Gravity.TOP | Gravity.LEFT;
    }

    protected Point getOffset() {
        return offset != null ? offset : new Point();
    }

    public void setPosition(int gravity, Point offset) {
        this.gravity = gravity;
        this.offset = offset;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background drops the default window frame so only the content shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = getGravity();

        Point point = getOffset();
        // Offsets count from the edge chosen by gravity, e.g. TOP|LEFT with (20, 40) puts the
        // window 20 px right and 40 px down.
        params.x = point.x;
        params.y = point.y;

        // No dimming behind the dialog and no hardware acceleration flag.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
        params.flags &= ~WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED; 

        window.setAttributes(params);

        return dialog;
    }
}
