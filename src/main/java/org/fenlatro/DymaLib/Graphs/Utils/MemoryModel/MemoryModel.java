package org.fenlatro.DymaLib.Graphs.Utils.MemoryModel;

/**
 * What may be assumed about the addresses that the loads and stores of a megablock touch, and so
 * which of them must keep their program order.
 */
public enum MemoryModel {

    /**
     * No two memory operations touch the same address: they need no ordering.
     */
    NoDependencies,

    /**
     * Loads never read what a store of the same iteration writes, but stores may write the same
     * address: stores keep their program order among themselves.
     */
    StoresInOrder,

    /**
     * Any two memory operations may touch the same address: every store stays after the loads and
     * stores before it, and every load after the stores before it (loads may still swap among
     * themselves).
     */
    ProgramOrder;
}
