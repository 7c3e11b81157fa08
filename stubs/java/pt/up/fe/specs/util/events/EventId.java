package pt.up.fe.specs.util.events;

public interface EventId {

}
