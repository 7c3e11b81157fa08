/*
 * Models a PC-relative branch by immediate. After its latency it adds the sign-extended imm to the
 * instruction address, writes that to PC and returns 4.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class bri extends Instruction
{
  private MBCPU cpu;
  private int pc;
  private int imm;
  private int latency;
  private int cycles = 1;

  public bri(MBCPU cpu, int address, int imm, int latency)
  {
    this.cpu = cpu;
    pc = address;
    this.imm = imm;
    this.latency = latency;
  }

  @Override
  public final int Stage(int stage)
  {
    if(cycles < latency)
    {
      cycles++;
      return 5;
    }
    else
    {
      cycles = 1;
      imm = cpu.signExtendedIMM(this.imm);
      // For address 0x200 and an immediate that extends to -8, the target is 0x1F8.
      int aux_a = pc + imm;
      cpu.putPC(aux_a);
      return 4;
    }
  }

  @Override
  public final int getPC() {
    return pc;
  }

  @Override
  public String toString() {
    return "bri";
  }
}
