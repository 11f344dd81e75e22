/*
 * Called by SpotlightTouchListener after a touch has removed the SpotlightLayout from its parent.
 */
package tw.obmebex.mycharge.view;

public interface SpotlightCallback {
    void onDismiss();
}
