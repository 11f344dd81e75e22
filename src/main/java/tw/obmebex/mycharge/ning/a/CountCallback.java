/*
 * Receives the updated counter value after LoginManager increments it.
 */
package tw.obmebex.mycharge.ning.a;

public interface CountCallback {
    void onCount(int count);
}
