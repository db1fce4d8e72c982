package common;

import java.util.ArrayList;
import java.util.List;

/**
 * Event subscribers of the screens. Nothing registers yet; fragments unregister when destroyed.
 */
public class EventCenter {
    private static final EventCenter DEFAULT = new EventCenter();
    private final List<Object> subscribers = new ArrayList<>();

    public static EventCenter getDefault() {
        return DEFAULT;
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
