/*
 * Models an arithmetic right shift by a register amount. After its latency, rD receives rA shifted
 * right by the low five bits of rB, with the sign bit copied into the vacated bits, and 1 is
 * returned.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class bsra extends Instruction
{
  private MBCPU cpu;
  private int pc;
  private int rD;
  private int rA;
  private int rB;
  private int latency;
  private int cycles = 1;

  public bsra(MBCPU cpu, int address, int rD, int rA, int rB, int latency)
  {
    this.cpu = cpu;
    pc = address;
    this.rD = rD;
    this.rA = rA;
    this.rB = rB;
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
      int aux_b = cpu.getGeneral(this.rB);

      aux_b = aux_b & 0x0000001F;
      // A zero amount copies rA directly, the same value a shift by 0 would give.
      if (aux_b != 0){
      // Example: 0x80000000 >> 4 gives 0xF8000000.
      int aux_c = aux_a >> aux_b;
      cpu.putGeneral(this.rD, aux_c);
      } else {
        cpu.putGeneral(this.rD, aux_a);
      }
      return 1;
    }
  }

  @Override
  public final int getPC() {
    return pc;
  }

  @Override
  public String toString() {
    return "bsra";
  }

}
