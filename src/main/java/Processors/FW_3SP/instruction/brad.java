/*
 * Models an absolute branch to rB that returns 2 instead of 4 once the latency count is reached,
 * and that also records the target in the CPU's BTR when MSR bit 0x200 is clear.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class brad extends Instruction
{
  private MBCPU cpu;
  private int pc;
  private int rB;
  private int latency;
  private int cycles = 1;

  public brad(MBCPU cpu, int address, int rB, int latency)
  {
    this.cpu = cpu;
    pc = address;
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
      // Resetting to 1 makes any later run of Stage count its stall cycles from the start again.
      cycles = 1;
      int aux_b = cpu.getGeneral(this.rB);
      cpu.putPC(aux_b);
      // Only bit 0x200 of MSR is tested; with it set, PC changes but BTR keeps its old value.
      int eip = cpu.getMSR() & 0x00000200;
      if (eip == 0x00000000){
        cpu.putBTR(aux_b);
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
    return "brad";
  }
}
