/*
 * Models a left shift by the constant imm_5: after its latency rD receives rA << imm_5 and 1 is
 * returned.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class bslli extends Instruction
{
  private MBCPU cpu;
  private int pc;
  private int rD;
  private int rA;
  private int imm_5;
  private int latency;
  private int cycles = 1;

  public bslli(MBCPU cpu, int address, int rD, int rA, int imm_5, int latency)
  {
    this.cpu = cpu;
    pc = address;
    this.rD = rD;
    this.rA = rA;
    this.imm_5 = imm_5;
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
      int aux_a = cpu.getGeneral(this.rA);
      // No mask is applied here; Java itself uses only the low five bits of an int shift distance,
      // so 0x0000000F << 4 gives 0x000000F0, and bits shifted past bit 31 are lost.
      int aux_b = aux_a << imm_5;
      cpu.putGeneral(this.rD, aux_b);
      return 1;
    }
  }

  @Override
  public final int getPC() {
    return pc;
  }

  @Override
  public String toString() {
    return "bslli";
  }

}
