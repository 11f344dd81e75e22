/*
 * Tells whether a height in dp reaches 650.
 */
package tw.obmebex.mycharge.app;

public class LimitChecker {
    public static boolean isOverLimit(float dpHeight) {
        return dpHeight >= 650f;
    }
}
