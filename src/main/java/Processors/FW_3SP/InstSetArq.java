/*
 * Turns 32-bit MicroBlaze words into the instruction models the FW_3SP pipeline runs, and answers
 * latency and text queries about raw words. The constructor fills two EnumMaps of factories: type
 * A takes rD, rA and rB, and type B takes rD, rA and a 16-bit immediate. It then checks that the
 * configuration has the latencies those factories will ask for, and groups the modelled names by
 * their 6-bit opcode. fetch chooses by memory region and hands LMB words to decode, which finds
 * the name through identify and calls its factory with the fields cut from the word. getLatency
 * and toString read words without building a model.
 */
package Processors.FW_3SP;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.fenlatro.MicroBlaze.legacy.InstructionDecode;
import org.fenlatro.MicroBlaze.legacy.MbInstructionName;

import Processors.FW_3SP.instruction.*;
import system.cpu.CPUException;
import system.cpu.Instruction;
import system.cpu.InstructionSet;
import system.cpu.TypeASingleProvider;
import system.cpu.TypeBProvider;
import system.memory.MBMemory;
import system.memory.MemoryException;

/**
 * The instruction set of the FW_3SP: turns MicroBlaze instruction words into the instruction models
 * of Processors.FW_3SP.instruction, each with the latencies of the system configuration (keyed by
 * mnemonic). The mnemonic of a word comes from the encoding table of MbInstructionName, the same one
 * the disassembler reads.
 * <p>
 * A word whose instruction has no model is illegal. An unconditional branch to its own address is a
 * stop (this is how programs halt: "bri 0"). The software breakpoint (brki r16, which would save the
 * PC in r16) is a breakpoint. Fetching from an address of the OPB bus gives mapped.
 */
public class InstSetArq implements InstructionSet {
    /**
     * Used by fetch for the region checks and word reads, and handed to every load and store
     * model.
     */
    private final MBMemory memory;
    /**
     * Keyed by mnemonic; the factories look their value up each time a word is decoded, not when
     * they are registered.
     */
    private final Map<String, Integer> latencies;
    private final Map<String, Integer> condLatencies;

    /**
     * decode tries typeA before typeB, so a name put in both maps would always be decoded in the
     * register form.
     */
    private final Map<MbInstructionName, TypeASingleProvider> typeA = new EnumMap<>(MbInstructionName.class);
    private final Map<MbInstructionName, TypeBProvider> typeB = new EnumMap<>(MbInstructionName.class);

    /** The instructions with a model, by opcode. */
    @SuppressWarnings("unchecked")
    private final List<MbInstructionName>[] byOpcode = new List[64];

    /**
     * Each factory captures the cpu; no word is decoded here. Throws CPUException when a modelled
     * name has no latency or a conditional branch has no taken latency.
     */
    public InstSetArq(FW_3SP cpu, MBMemory memory, Map<String, Integer> latencies,
            Map<String, Integer> condLatencies) throws CPUException {
        this.memory = memory;
        this.latencies = latencies;
        this.condLatencies = condLatencies;

        // integer arithmetic and logic
        typeA.put(MbInstructionName.add, add.newProvider(cpu, latencies));
        // Every factory gets the word's address and register fields, and reads its latency through
        // lat only when it builds a model.
        typeA.put(MbInstructionName.addc, (a, d, ra, rb) -> new addc(cpu, a, d, ra, rb, lat("addc")));
        typeA.put(MbInstructionName.addk, (a, d, ra, rb) -> new addk(cpu, a, d, ra, rb, lat("addk")));
        typeA.put(MbInstructionName.addkc, (a, d, ra, rb) -> new addkc(cpu, a, d, ra, rb, lat("addkc")));
        typeB.put(MbInstructionName.addi, (a, d, ra, imm) -> new addi(cpu, a, d, ra, imm, lat("addi")));
        typeB.put(MbInstructionName.addic, (a, d, ra, imm) -> new addic(cpu, a, d, ra, imm, lat("addic")));
        typeB.put(MbInstructionName.addikc, (a, d, ra, imm) -> new addikc(cpu, a, d, ra, imm, lat("addikc")));
        typeA.put(MbInstructionName.rsubk, (a, d, ra, rb) -> new rsubk(cpu, a, d, ra, rb, lat("rsubk")));
        typeA.put(MbInstructionName.rsubkc, (a, d, ra, rb) -> new rsubkc(cpu, a, d, ra, rb, lat("rsubkc")));
        typeA.put(MbInstructionName.cmp, (a, d, ra, rb) -> new cmp(cpu, a, d, ra, rb, lat("cmp")));
        typeA.put(MbInstructionName.cmpu, (a, d, ra, rb) -> new cmpu(cpu, a, d, ra, rb, lat("cmpu")));
        typeA.put(MbInstructionName.and, (a, d, ra, rb) -> new and(cpu, a, d, ra, rb, lat("and")));
        typeB.put(MbInstructionName.andi, (a, d, ra, imm) -> new andi(cpu, a, d, ra, imm, lat("andi")));
        typeA.put(MbInstructionName.andn, (a, d, ra, rb) -> new andn(cpu, a, d, ra, rb, lat("andn")));
        typeB.put(MbInstructionName.andni, (a, d, ra, imm) -> new andni(cpu, a, d, ra, imm, lat("andni")));
        // These models take one source register, so the rB field the factory receives is dropped.
        typeA.put(MbInstructionName.sra, (a, d, ra, rb) -> new sra(cpu, a, d, ra, lat("sra")));
        typeA.put(MbInstructionName.src, (a, d, ra, rb) -> new src(cpu, a, d, ra, lat("src")));
        typeA.put(MbInstructionName.srl, (a, d, ra, rb) -> new srl(cpu, a, d, ra, lat("srl")));
        typeA.put(MbInstructionName.sext16, (a, d, ra, rb) -> new sext16(cpu, a, d, ra, lat("sext16")));

        // barrel shift, divide
        typeA.put(MbInstructionName.bsll, (a, d, ra, rb) -> new bsll(cpu, a, d, ra, rb, lat("bsll")));
        typeA.put(MbInstructionName.bsra, (a, d, ra, rb) -> new bsra(cpu, a, d, ra, rb, lat("bsra")));
        typeA.put(MbInstructionName.bsrl, (a, d, ra, rb) -> new bsrl(cpu, a, d, ra, rb, lat("bsrl")));
        // The shift amount keeps the low 5 bits of the immediate, so it stays in 0-31: 0x0425 &
        // 0x1F = 5.
        typeB.put(MbInstructionName.bslli, (a, d, ra, imm) -> new bslli(cpu, a, d, ra, imm & 0x1F, lat("bslli")));
        typeB.put(MbInstructionName.bsrli, (a, d, ra, imm) -> new bsrli(cpu, a, d, ra, imm & 0x1F, lat("bsrli")));
        typeA.put(MbInstructionName.idiv, (a, d, ra, rb) -> new idiv(cpu, a, d, ra, rb, lat("idiv")));
        typeA.put(MbInstructionName.idivu, (a, d, ra, rb) -> new idivu(cpu, a, d, ra, rb, lat("idivu")));

        // floating point
        typeA.put(MbInstructionName.fadd, (a, d, ra, rb) -> new fadd(cpu, a, d, ra, rb, lat("fadd")));
        typeA.put(MbInstructionName.frsub, (a, d, ra, rb) -> new frsub(cpu, a, d, ra, rb, lat("frsub")));
        typeA.put(MbInstructionName.fmul, (a, d, ra, rb) -> new fmul(cpu, a, d, ra, rb, lat("fmul")));
        typeA.put(MbInstructionName.fdiv, (a, d, ra, rb) -> new fdiv(cpu, a, d, ra, rb, lat("fdiv")));
        typeA.put(MbInstructionName.fcmpun, (a, d, ra, rb) -> new fcmpun(cpu, a, d, ra, rb, lat("fcmpun")));
        typeA.put(MbInstructionName.fcmplt, (a, d, ra, rb) -> new fcmplt(cpu, a, d, ra, rb, lat("fcmplt")));
        typeA.put(MbInstructionName.fcmpeq, (a, d, ra, rb) -> new fcmpeq(cpu, a, d, ra, rb, lat("fcmpeq")));
        typeA.put(MbInstructionName.fcmple, (a, d, ra, rb) -> new fcmple(cpu, a, d, ra, rb, lat("fcmple")));
        typeA.put(MbInstructionName.fcmpgt, (a, d, ra, rb) -> new fcmpgt(cpu, a, d, ra, rb, lat("fcmpgt")));
        typeA.put(MbInstructionName.fcmpne, (a, d, ra, rb) -> new fcmpne(cpu, a, d, ra, rb, lat("fcmpne")));
        typeA.put(MbInstructionName.fcmpge, (a, d, ra, rb) -> new fcmpge(cpu, a, d, ra, rb, lat("fcmpge")));
        typeA.put(MbInstructionName.flt, (a, d, ra, rb) -> new flt(cpu, a, d, ra, rb, lat("flt")));
        typeA.put(MbInstructionName.fint, (a, d, ra, rb) -> new fint(cpu, a, d, ra, rb, lat("fint")));

        // fast simplex links, caches, special registers, imm prefix
        typeB.put(MbInstructionName.get, (a, d, ra, imm) -> new get(cpu, a, d, imm & 0xF, lat("get")));
        typeB.put(MbInstructionName.cget, (a, d, ra, imm) -> new cget(cpu, a, d, imm & 0xF, lat("cget")));
        typeB.put(MbInstructionName.cput, (a, d, ra, imm) -> new cput(cpu, a, ra, imm & 0xF, lat("cput")));
        typeA.put(MbInstructionName.wdc, (a, d, ra, rb) -> new wdc(cpu, a, ra, rb, lat("wdc")));
        typeA.put(MbInstructionName.wic, (a, d, ra, rb) -> new wic(cpu, a, ra, rb, lat("wic")));
        // mfs keeps the low 14 bits of the immediate, and msrset the low 15.
        typeB.put(MbInstructionName.mfs, (a, d, ra, imm) -> new mfs(cpu, a, d, imm & 0x3FFF, lat("mfs")));
        typeB.put(MbInstructionName.msrset, (a, d, ra, imm) -> new msrset(cpu, a, d, imm & 0x7FFF, lat("msrset")));
        // The imm model gets the full unsigned 16-bit field.
        typeB.put(MbInstructionName.imm, (a, d, ra, imm) -> new imm(cpu, a, imm, lat("imm")));

        // unconditional branches
        typeA.put(MbInstructionName.br, (a, d, ra, rb) -> new br(cpu, a, rb, lat("br")));
        typeA.put(MbInstructionName.brd, (a, d, ra, rb) -> new brd(cpu, a, rb, lat("brd")));
        typeA.put(MbInstructionName.brld, (a, d, ra, rb) -> new brld(cpu, a, d, rb, lat("brld")));
        typeA.put(MbInstructionName.bra, (a, d, ra, rb) -> new bra(cpu, a, rb, lat("bra")));
        typeA.put(MbInstructionName.brad, (a, d, ra, rb) -> new brad(cpu, a, rb, lat("brad")));
        typeA.put(MbInstructionName.brk, (a, d, ra, rb) -> new brk(cpu, a, d, rb, lat("brk")));
        // bri and brid are relative: an offset that is 0 when read as a signed 16-bit value
        // targets the branch itself, so the model is wrapped as a stop. brlid is never wrapped.
        typeB.put(MbInstructionName.bri, (a, d, ra, imm) -> stopIfSelf(new bri(cpu, a, imm, lat("bri")), (short) imm == 0));
        typeB.put(MbInstructionName.brid, (a, d, ra, imm) -> stopIfSelf(new brid(cpu, a, imm, lat("brid")), (short) imm == 0));
        typeB.put(MbInstructionName.brlid, (a, d, ra, imm) -> new brlid(cpu, a, d, imm, lat("brlid")));
        // brai and braid are absolute: the immediate, sign-extended through short, is compared
        // with the branch's own address. At 0x100, an immediate of 0x100 gives a stop, and 0x104
        // gives a plain branch.
        typeB.put(MbInstructionName.brai, (a, d, ra, imm) -> stopIfSelf(new brai(cpu, a, imm, lat("brai")), (short) imm == a));
        typeB.put(MbInstructionName.braid, (a, d, ra, imm) -> stopIfSelf(new braid(cpu, a, imm, lat("braid")), (short) imm == a));
        // brki never asks for a latency, which is why the latency check skips it: with rD 16 it
        // becomes a breakpoint around an illegal model, and with any other rD it is just illegal.
        typeB.put(MbInstructionName.brki, (a, d, ra, imm) -> (d == 16) ? new breakpoint(new illegal(a), cpu) : new illegal(a));
        typeB.put(MbInstructionName.rtbd, (a, d, ra, imm) -> new rtbd(cpu, a, ra, imm, lat("rtbd")));
        typeB.put(MbInstructionName.rtid, (a, d, ra, imm) -> new rtid(cpu, a, ra, imm, lat("rtid")));

        // conditional branches
        typeA.put(MbInstructionName.beq, (a, d, ra, rb) -> new beq(cpu, a, ra, rb, lat("beq"), condLat("beq")));
        typeA.put(MbInstructionName.beqd, (a, d, ra, rb) -> new beqd(cpu, a, ra, rb, lat("beqd"), condLat("beqd")));
        typeA.put(MbInstructionName.bge, (a, d, ra, rb) -> new bge(cpu, a, ra, rb, lat("bge"), condLat("bge")));
        typeA.put(MbInstructionName.bged, (a, d, ra, rb) -> new bged(cpu, a, ra, rb, lat("bged"), condLat("bged")));
        typeB.put(MbInstructionName.beqid, (a, d, ra, imm) -> new beqid(cpu, a, ra, imm, lat("beqid"), condLat("beqid")));

        // loads and stores
        typeA.put(MbInstructionName.lbu, (a, d, ra, rb) -> new lbu(memory, cpu, a, d, ra, rb, lat("lbu")));
        typeA.put(MbInstructionName.lw, (a, d, ra, rb) -> new lw(memory, cpu, a, d, ra, rb, lat("lw")));
        typeA.put(MbInstructionName.lwr, (a, d, ra, rb) -> new lwr(memory, cpu, a, d, ra, rb, lat("lwr")));
        typeA.put(MbInstructionName.sb, (a, d, ra, rb) -> new sb(memory, cpu, a, d, ra, rb, lat("sb")));
        typeA.put(MbInstructionName.sh, (a, d, ra, rb) -> new sh(memory, cpu, a, d, ra, rb, lat("sh")));
        typeB.put(MbInstructionName.lhui, lhui.newProvider(cpu, latencies));
        typeB.put(MbInstructionName.lwi, (a, d, ra, imm) -> new lwi(memory, cpu, a, d, ra, imm, lat("lwi")));
        typeB.put(MbInstructionName.sbi, (a, d, ra, imm) -> new sbi(memory, cpu, a, d, ra, imm, lat("sbi")));
        typeB.put(MbInstructionName.swi, (a, d, ra, imm) -> new swi(memory, cpu, a, d, ra, imm, lat("swi")));

        // every model needs its latencies
        for (MbInstructionName name : MbInstructionName.values()) {
            // Names without a factory are neither checked nor indexed, so identify can only return
            // names that decode can build.
            if (!typeA.containsKey(name) && !typeB.containsKey(name)) {
                continue;
            }
            // Checking here turns a missing key into a CPUException at construction, instead of a
            // null from latencies.get failing to unbox inside lat in the middle of a run.
            if (name != MbInstructionName.brki && !latencies.containsKey(name.name())) {
                throw new CPUException("The configuration gives no latency for instruction '" + name.name() + "'");
            }
            // The opcode is the top 6 bits of the base word, 0-63, which fits the 64 slots of
            // byOpcode. Each list keeps the declaration order of MbInstructionName.
            int opcode = name.getBaseWord() >>> 26;
            if (byOpcode[opcode] == null) {
                byOpcode[opcode] = new ArrayList<>();
            }
            byOpcode[opcode].add(name);
        }
        // Only these five factories call condLat, so only they need a taken-branch latency.
        for (String name : new String[] { "beq", "beqd", "bge", "bged", "beqid" }) {
            if (!condLatencies.containsKey(name)) {
                throw new CPUException("The configuration gives no taken-branch latency for instruction '" + name
                        + "'");
            }
        }
    }

    /**
     * Unboxes the configured value. The constructor has checked that every modelled name except
     * brki has a key, and each factory asks only for its own mnemonic.
     */
    private int lat(String mnemonic) {
        return latencies.get(mnemonic);
    }

    private int condLat(String mnemonic) {
        return condLatencies.get(mnemonic);
    }

    /**
     * The branch model stays inside the stop model that wraps it.
     */
    private static Instruction stopIfSelf(Instruction branch, boolean toItself) {
        return toItself ? new stop(branch) : branch;
    }

    /**
     * The instruction of the word among those that have a model, or null.
     */
    private MbInstructionName identify(int word) {
        // Only the names sharing the word's top 6 bits are tried, each with matches, and the first
        // match in declaration order wins. A slot with no modelled name gives null.
        List<MbInstructionName> candidates = byOpcode[word >>> 26];
        if (candidates == null) {
            return null;
        }
        for (MbInstructionName name : candidates) {
            if (name.matches(word)) {
                return name;
            }
        }
        return null;
    }

    /**
     * The instruction model of the word at the given address.
     */
    public Instruction decode(int address, int word) {
        // An unknown or unmodelled word becomes an illegal model at its address rather than an
        // exception, and the CPU reports it when it reaches execute.
        MbInstructionName name = identify(word);
        if (name == null) {
            return new illegal(address);
        }
        // The fields are cut by bit position. For word 0x30A0FFFF the opcode is 12, rD = (word >>>
        // 21) & 0x1F = 5, and rA = (word >>> 16) & 0x1F = 0.
        int rD = (word >>> 21) & 0x1F;
        int rA = (word >>> 16) & 0x1F;
        TypeASingleProvider providerA = typeA.get(name);
        if (providerA != null) {
            // rB is bits 15-11; a type-A factory gets it even when its model ignores it.
            return providerA.newInstruction(address, rD, rA, (word >>> 11) & 0x1F);
        }
        // This line is reached only for type-B names, because every indexed name has a factory in
        // one of the two maps. The immediate is passed unsigned, so 0x30A0FFFF gives 65535; the
        // self-branch checks cast it to short themselves.
        return typeB.get(name).newInstruction(address, rD, rA, word & 0xFFFF);
    }

    /**
     * The instruction model at an address of the memory: decoded from the LMB, mapped for the OPB
     * bus, illegal anywhere else.
     */
    public Instruction fetch(int address) {
        // The LMB is checked first. A word read that fails there yields an illegal model rather
        // than passing the MemoryException on.
        if (memory.isLMBAddress(address)) {
            try {
                return decode(address, memory.getMemoryWord(address));
            } catch (MemoryException e) {
                return new illegal(address);
            }
        }
        // An OPB address gives a mapped model, which the CPU turns into status 9 once it reaches
        // execute.
        if (memory.isOPBAddress(address)) {
            return new mapped(address);
        }
        return new illegal(address);
    }

    /**
     * The latency the model of the word gets (for a conditional branch, the one when it is not
     * taken); 1 for a word without a model.
     */
    public int getLatency(int word) {
        // A word without a model, or whose name has no entry (possible only for brki, since the
        // constructor skips its check), costs 1. condLatencies is never consulted here.
        MbInstructionName name = identify(word);
        if (name == null || !latencies.containsKey(name.name())) {
            return 1;
        }
        return latencies.get(name.name());
    }

    @Override
    public String toString(int word) {
        // Same text as the static form, so callers without an instance get identical output.
        return toStringStatic(word);
    }

    /**
     * The assembly text of the word; "" when it is no instruction.
     */
    public static String toStringStatic(int word) {
        return InstructionDecode.toString(word);
    }
}
