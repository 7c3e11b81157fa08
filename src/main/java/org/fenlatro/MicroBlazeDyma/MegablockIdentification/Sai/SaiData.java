/*
 * Type with no fields or methods; SaiSetup.newData returns a new instance of it.
 */
package org.fenlatro.MicroBlazeDyma.MegablockIdentification.Sai;

public class SaiData {

}
