/*
 * Models an instruction that waits out its latency and then reads general register rA through the
 * CPU before returning 1.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class cput extends Instruction
{
  private MBCPU cpu;
  private int pc;
  private int rA;
  private int latency;
  private int cycles = 1;

  public cput(MBCPU cpu, int address, int rA, int FSLx, int latency)
  {
    this.cpu = cpu;
    pc = address;
    this.rA = rA;
    this.latency = latency;
  }

  @Override
  public final int Stage(int stage)
  {
    // Each call below the latency count advances cycles and returns 5; the read happens only on
    // the final call.
    if(cycles < latency)
    {
      cycles++;
      return 5;
    }
    else
    {
      cycles = 1;
      cpu.getGeneral(this.rA);
      return 1;
    }
  }

  @Override
  public final int getPC() {
    return pc;
  }

  @Override
  public String toString() {
    return "cput";
  }

}
