/*
 * Callback that a guide overlay calls once it has finished.
 */
package tw.obmebex.mycharge.account.ui;

public interface GuideDoneListener {
    void onDone();
}
