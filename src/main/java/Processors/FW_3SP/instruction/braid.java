/*
 * Models an absolute branch to a sign-extended immediate. After its latency it sets PC and returns
 * 2, and it also copies the target into BTR when MSR bit 0x200 is clear.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class braid extends Instruction
{
  private MBCPU cpu;
  private int pc;
  private int imm;
  private int latency;
  private int cycles = 1;

  public braid(MBCPU cpu, int address, int imm, int latency)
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
      // The widened immediate is used directly as the address and is not added to pc, unlike bri
      // and brid.
      imm = cpu.signExtendedIMM(this.imm);
      cpu.putPC(imm);
      int eip = cpu.getMSR() & 0x00000200;
      if (eip == 0x00000000){
        cpu.putBTR(imm);
      }
      return 2; //A instru??o atrasada move-se para o EX logo ap??s Esse estagio.
    }
  }

  @Override
  public final int getPC() {
    return pc;
  }

  @Override
  public String toString() {
    return "braid";
  }
}
