/*
 * Small toast that holds an info text and a checkbox. The constructor inflates toast_guide and
 * wires the checkbox to GuideCheckListener, and setInfo and setCallback chain before show. Each
 * call to show builds a new Toast around the same inflated view.
 */
package tw.obmebex.mycharge.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.CheckBox;

import tw.obmebex.mycharge.R;

public class GuideToast {

    private View view;
    private TextView infoText;
    private CheckBox checkBox;

    /**
     * Package-private so GuideCheckListener can read it on each check; while it is null, checkbox
     * changes reach no one.
     */
    OnCheckedCallback callback;

    public GuideToast(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.toast_guide, null);
        checkBox = (CheckBox) view.findViewById(R.id.check);
        checkBox.setOncheckListener(new GuideCheckListener(this));
        infoText = (TextView) view.findViewById(R.id.info);
    }

    public GuideToast setInfo(String info) {
        infoText.setText(info);
        return this;
    }

    public GuideToast setCallback(OnCheckedCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The duration goes straight to Toast.setDuration, and the toast sits at the top-right corner
     * with no offset.
     */
    public void show(int duration) {
        Toast toast = new Toast(view.getContext());
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
        toast.show();
    }
}
