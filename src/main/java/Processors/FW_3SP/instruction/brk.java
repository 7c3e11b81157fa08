/*
 * Models a break: after its latency it saves this instruction's address in rD, jumps to the
 * absolute address in rB, sets MSR bit 0x8 and returns 4.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class brk extends Instruction
{
  private MBCPU cpu;
  private int pc;
  private int rD;
  private int rB;
  private int latency;
  private int cycles = 1;

  public brk(MBCPU cpu, int address, int rD, int rB, int latency)
  {
    this.cpu = cpu;
    pc = address;
    this.rD = rD;
    this.rB = rB;
    this.latency = latency;
  }

  @Override
  public final int Stage(int stage)
  {
    if(cycles < latency){
      cycles++;
      return 5;
    }
    else
    {
      this.cycles = 1;
      // rD is written before rB is read; swapping these steps changes the jump target when rD and
      // rB name the same register.
      cpu.putGeneral(rD, pc);
      int aux_b = cpu.getGeneral(rB);
      cpu.putPC(aux_b);
      // Read-modify-write keeps every other MSR bit as it was.
      int msr = cpu.getMSR();
      msr |= 0x00000008; //Define o Break in progress
      cpu.putMSR(msr);
      return 4;
    }
  }

  @Override
  public final int getPC() {
    return pc;
  }

  @Override
  public String toString() {
    return "brk";
  }
}
