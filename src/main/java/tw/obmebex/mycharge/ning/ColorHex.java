/*
 * Formats a color int as "#RRGGBB", masking off the alpha byte.
 */
package tw.obmebex.mycharge.ning;

public class ColorHex {
    public static String formatHex(final int colorWithAlpha) {
        return String.format("#%06X", 0xFFFFFF & colorWithAlpha);
    }
}
