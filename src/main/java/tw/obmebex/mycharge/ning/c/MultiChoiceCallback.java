/*
 * Receives checked indices from ChoiceConfirmListener, or null when none are checked.
 */
package tw.obmebex.mycharge.ning.c;

public interface MultiChoiceCallback {
    public abstract void onChoose(final int... choices);
}
