/*
 * Base class for the schedule pages: subclasses load a Duration through applyValue and reach the
 * editor's ChargeTimeListener, which setCallbacks stores.
 */
package tw.obmebex.mycharge.charge.editor;

import android.support.v4.app.Fragment;

import tw.obmebex.mycharge.charge.Duration;

/**排程設定頁面的 fragment 基本類別
 * */
public abstract class EditorFragment extends Fragment{

    protected abstract void applyValue(Duration p);

    protected ChargeTimeListener getCallbacks() {
        return callbacks;
    }

    protected void setCallbacks(ChargeTimeListener callbacks) {
        this.callbacks = callbacks;
    }

    //排程設定器回調物件
    private ChargeTimeListener callbacks;
}
