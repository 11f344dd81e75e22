/*
 * Only the picker's touch handling calls it; setColor never does.
 */
package tw.obmebex.mycharge.ning.view;

/**
 * Told the colour the user picks on a NiceColorPicker.
 */
public interface ColorPickListener {
    void onColorPicked(int color);
}
