/*
 * Callback that receives the tag of the icon the user picked in IconPickerFragment.
 */
package tw.obmebex.mycharge.account;

public interface IconSelectedListener {
    void onIconSelected(String tag);
}
