/*
 * Identifiers for simulator events, plus factories that wrap a value in an anonymous Event tagged
 * with one of those identifiers. Cycle and instruction events carry a Long total, and register
 * events carry a DataOperation of register name and value. Each factory captures its arguments, so
 * the event reports the values passed at creation.
 */
package org.fenlatro.DToolPlus.Events;

import pt.up.fe.specs.util.events.Event;
import pt.up.fe.specs.util.events.EventId;

public enum SystemEvent implements EventId {

    /**
     * Memory read
     */
    MEMORY_READ,

    /**
     * Memory write
     */
    MEMORY_WRITE,

    REGISTER_READ,
    
    REGISTER_WRITE,

    /**
     * EventData: Long with total instructions
     */
    INSTRUCTIONS,
    /**
     * EventData: Long with total cycles
     */
    CYCLES;


    
    
    /**
     * Wraps a running cycle total; getData hands back the captured Long reference as given.
     */
    public static Event newCycles(Long cycles) {
        return new Event() {

            @Override
            public SystemEvent getId() {
                return CYCLES;
            }

            @Override
            public Long getData() {
                return cycles;
            }
        };
    }

    
    public static Event newInstructions(Long instructions) {
        return new Event() {

            @Override
            public SystemEvent getId() {
                return INSTRUCTIONS;
            }

            @Override
            public Long getData() {
                return instructions;
            }
        };
    }
    
    
    /**
     * Register name and value are captured here and packaged only when getData is called.
     */
    public static Event newRegisterWrite(String registerId, Integer value) {
        return new Event() {

            @Override
            public SystemEvent getId() {
                return REGISTER_WRITE;
            }

            @Override
            public DataOperation getData() {
                // A new DataOperation is built on each getData call, so two calls return
                // equal-content but distinct objects.
                return new DataOperation(registerId, value);
            }
        };
    }

    public static Event newRegisterRead(String registerId, Integer value) {
        return new Event() {

            @Override
            public SystemEvent getId() {
                return REGISTER_READ;
            }

            @Override
            public DataOperation getData() {
                return new DataOperation(registerId, value);
            }
        };
    }

}
