// Stand-in for the specs-util library (pt.up.fe.specs.util.events): only the members this project calls.
package pt.up.fe.specs.util.events;

/**
 * Marks the kinds of events (implemented by enums of event kinds).
 */
public interface EventId {

}
