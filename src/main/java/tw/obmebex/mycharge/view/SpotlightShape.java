/*
 * Outline cut out of the SpotlightLayout overlay: a rounded rectangle or a circle.
 */
package tw.obmebex.mycharge.view;

public enum SpotlightShape {
    RECT,
    CIRCLE
}
