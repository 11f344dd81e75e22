/*
 * Gets the new checked state of the GuideToast checkbox from GuideCheckListener.
 */
package tw.obmebex.mycharge.view;

public interface OnCheckedCallback {
    void onChanged(boolean checked);
}
