// Stand-in for the specs-util library (pt.up.fe.specs.util.asm.processor): only the members this project calls.
package pt.up.fe.specs.util.asm.processor;

/**
 * Register values of a trace point. The project only names this type (its trace readers return
 * null for it), so it has no members.
 */
public class RegisterTable {

}
