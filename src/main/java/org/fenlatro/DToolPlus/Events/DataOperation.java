/*
 * Immutable pair of a location name and an integer value, used as register event data.
 */
package org.fenlatro.DToolPlus.Events;

public class DataOperation {

    public final String address;
    public final Integer value;

    public DataOperation(String address, Integer value) {
        this.address = address;
        this.value = value;
    }

}
