/*
 * Abstract fragment base that stores a RecordChangeListener for subclasses to set and read, and
 * makes each subclass handle a changed Period in onRecordChanged.
 */
package tw.obmebex.mycharge.overcharge.ui;

import android.support.v4.app.Fragment;

import tw.obmebex.mycharge.charge.Period;

public abstract class BaseEditFragment extends Fragment {
    private RecordChangeListener listener;

    protected RecordChangeListener getListener() {
        return listener;
    }

    protected abstract void onRecordChanged(Period recentDuration);

    protected void setListener(RecordChangeListener listener) {
        this.listener = listener;
    }
}
