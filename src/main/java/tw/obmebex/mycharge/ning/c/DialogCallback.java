/*
 * Receives ConfirmDialog's outcome along with its checkbox state.
 */
package tw.obmebex.mycharge.ning.c;

public interface DialogCallback {
    public void onConfirm(boolean check);

    public void onCancel(boolean check);
}
