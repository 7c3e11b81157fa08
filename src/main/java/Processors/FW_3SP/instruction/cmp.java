/*
 * Models a signed compare. After its latency it computes rB minus rA and forces bit 31 of that
 * difference to show whether rA is greater than rB. It stores the result in rD and returns 1.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class cmp extends Instruction
{
  private MBCPU cpu;
  private int pc;
  private int rD;
  private int rA;
  private int rB;
  private int latency;
  private int cycles =1;

  public cmp(MBCPU cpu, int address, int rD, int rA, int rB, int latency)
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
      cycles = 1; //inicia o contador.
      int aux_a = cpu.getGeneral(this.rA);
      int aux_b = cpu.getGeneral(this.rB);
      int aux_c;
      if (aux_a > aux_b) {
        // b + ~a + 1 is the two's-complement form of b - a; for example, rA = 5 and rB = 3 give
        // 0xFFFFFFFE, and bit 31 is set because 5 > 3.
        aux_c = (aux_b + ~(aux_a) + 1) | 0x80000000;
        cpu.putGeneral(this.rD, aux_c);
        return 1;
      } else {
        // rA = 3 and rB = 5 give 2 with bit 31 cleared; equal values give 0.
        aux_c = (aux_b + ~(aux_a) + 1) & 0x7fffffff;
        cpu.putGeneral(this.rD, aux_c);
        return 1;
      }

    }
  }

  @Override
  public final int getPC() {
    return pc;
  }

  @Override
  public String toString() {
    return "cmp";
  }
}
