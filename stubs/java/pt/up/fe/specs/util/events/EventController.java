package pt.up.fe.specs.util.events;

public class EventController {

}
