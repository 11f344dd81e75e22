/*
 * Receives text typed into a dialog. ItemNameListener uses it to save a charge note.
 */
package tw.obmebex.mycharge.charge.dialog;

public interface InputCallback {
    void onInput(String string);
}
