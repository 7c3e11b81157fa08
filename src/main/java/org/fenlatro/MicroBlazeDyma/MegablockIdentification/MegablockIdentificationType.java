/*
 * Lists identification kinds; SingleAddressIdentification is the only constant.
 */
package org.fenlatro.MicroBlazeDyma.MegablockIdentification;

public enum MegablockIdentificationType {
    SingleAddressIdentification
}
