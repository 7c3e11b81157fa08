// Stand-in for the specs-util library (pt.up.fe.specs.util.events): only the members this project calls.
package pt.up.fe.specs.util.events;

/**
 * Gets the events an EventController delivers.
 */
public interface EventReceiver {

    void acceptEvent(Event event);
}
