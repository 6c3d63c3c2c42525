/*
 * Keeps listeners in adding order and delivers each event by calling onPreEvent then onEvent on
 * one listener before moving to the next. The list is copy-on-write, so a listener may unsubscribe
 * during delivery. UpdateManager builds on it.
 */
package cn.velvatra.framework.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A channel of events E carrying data D. Listeners are called synchronously on the posting
 * thread: first onPreEvent, then onEvent.
 */
public class EventManager<E, D> {

    public interface Listener<E, D> {
        default void onPreEvent(E event, D data) {
        }

        void onEvent(E event, D data);
    }

    public final List<Listener<E, D>> listeners = new CopyOnWriteArrayList<Listener<E, D>>();

    public EventManager() {
    }

    public void addListener(Listener<E, D> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener<E, D> listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(E event) {
        // Listeners receive null as the data.
        notifyListeners(event, null);
    }

    public void notifyListeners(E event, D data) {
        for (Listener<E, D> listener : listeners) {
            listener.onPreEvent(event, data);
            listener.onEvent(event, data);
        }
    }
}
