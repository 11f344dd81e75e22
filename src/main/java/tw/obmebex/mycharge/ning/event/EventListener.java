/*
 * Single-method callback that receives the event as a bare int code.
 */
package tw.obmebex.mycharge.ning.event;

/**
 * Receives the events posted to the EventBus under the key it was registered with.
 */
public interface EventListener {
    void onEvent(int event);
}
