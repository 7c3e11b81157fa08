// Stand-in for the specs-util library (pt.up.fe.specs.util.events): only the members this project calls.
package pt.up.fe.specs.util.events;

/**
 * Something that happened: what kind (its id) and the data that goes with it.
 */
public interface Event {

    EventId getId();

    Object getData();
}
