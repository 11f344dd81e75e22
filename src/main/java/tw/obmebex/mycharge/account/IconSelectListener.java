/*
 * Callback that receives the icon name chosen in an icon picker.
 */
package tw.obmebex.mycharge.account;

public interface IconSelectListener {
    void onIconSelected(String iconName);
}
