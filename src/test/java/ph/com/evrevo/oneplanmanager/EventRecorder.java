/*
 * Collects each event posted on the default EventBus once constructed, for tests to inspect; last
 * scans from the newest event back to the oldest.
 */
package ph.com.evrevo.oneplanmanager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Records every event posted on the app's EventBus, on the thread that posts it.
 */
public class EventRecorder {

    /**
     * Copy-on-write, so a background thread posting events can add here while the test thread
     * reads the list.
     */
    public final List<Object> events = new CopyOnWriteArrayList<>();

    public EventRecorder() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    public <T> T last(Class<T> type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) {
                return type.cast(events.get(i));
            }
        }
        return null;
    }
}
