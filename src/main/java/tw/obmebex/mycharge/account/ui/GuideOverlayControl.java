/*
 * Lets guides be shown, dismissed and given a completion callback.
 */
package tw.obmebex.mycharge.account.ui;

public interface GuideOverlayControl {
    void show();

    void setListener(GuideDoneListener listener);

    void dismiss();
}
