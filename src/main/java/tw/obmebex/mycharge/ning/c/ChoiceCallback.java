/*
 * Reports the tapped item's index and its text from ChoiceDialog.
 */
package tw.obmebex.mycharge.ning.c;

public interface ChoiceCallback {
    void onChoice(int where, String what);
}
