/*
 * Models an instruction that waits out its latency and then reads general register rD through the
 * CPU before returning 1.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class cget extends Instruction
{
  private MBCPU cpu;
  private int pc;
  private int rD;
  private int latency;
  private int cycles = 1;

  public cget(MBCPU cpu, int address, int rD, int FSLx, int latency)
  {
    this.cpu = cpu;
    pc = address;
    this.rD = rD;
    this.latency = latency;
  }

  @Override
  public final int Stage(int stage)
  {
    // While cycles is below latency, each call only advances the count and returns 5.
    if(cycles < latency)
    {
      cycles++;
      return 5;
    }
    else
    {
      cycles = 1;

      cpu.getGeneral(this.rD);
      return 1;
    }
  }

  @Override
  public final int getPC() {
    return pc;
  }

  @Override
  public String toString() {
    return "cget";
  }

}
