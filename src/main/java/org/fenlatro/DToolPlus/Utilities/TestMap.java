/*
 * HashMap whose put casts each key to Integer and shifts it left by two; when the result equals
 * 9356, it logs a warning and prints the value and the PC of that Instruction.
 */
package org.fenlatro.DToolPlus.Utilities;

import java.util.HashMap;

import pt.up.fe.specs.util.SpecsLogs;

import system.cpu.Instruction;

public class TestMap<K, V> extends HashMap<K, V> {

    @Override
    public V put(K key, V value) {

        if ((Integer) key << 2 == 9356) {
            SpecsLogs.msgWarn("GAGASGAGASG");
            System.out.println("VALUE:" + value);
            System.out.println("PC of value:" + ((Instruction) value).getPC());
        }
        return super.put(key, value);
    }

    @Override
    public V get(Object key) {
        return super.get(key);
    }
}
