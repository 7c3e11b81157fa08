// Stand-in for the specs-util library (pt.up.fe.specs.util.events): only the members this project calls.
package pt.up.fe.specs.util.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers each notified event to every registered receiver, in registration order.
 */
public class EventController {

    private final List<EventReceiver> receivers = new ArrayList<>();

    public void registerReceiver(EventReceiver receiver) {
        receivers.add(receiver);
    }

    public void notifyEvent(Event event) {
        for (EventReceiver receiver : receivers) {
            receiver.acceptEvent(event);
        }
    }
}
