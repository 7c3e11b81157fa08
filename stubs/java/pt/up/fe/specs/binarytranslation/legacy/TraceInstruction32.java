// Stand-in for the specs binary-translation library (pt.up.fe.specs.binarytranslation.legacy): only the members this project calls.
package pt.up.fe.specs.binarytranslation.legacy;

/**
 * An instruction seen in an execution trace, with a 32-bit address.
 */
public interface TraceInstruction32 {

    int getAddress32();
}
