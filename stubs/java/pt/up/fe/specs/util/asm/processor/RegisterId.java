// Stand-in for the specs-util library (pt.up.fe.specs.util.asm.processor): only the members this project calls.
package pt.up.fe.specs.util.asm.processor;

/**
 * Identifies a processor register by name.
 */
public interface RegisterId {

    String getName();
}
