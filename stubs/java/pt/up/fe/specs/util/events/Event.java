package pt.up.fe.specs.util.events;

public interface Event {

    EventId getId();

    Object getData();
}
