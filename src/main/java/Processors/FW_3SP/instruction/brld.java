/*
 * Models a PC-relative branch-and-link that returns 2. After its latency it stores this
 * instruction's address in rD and branches to address plus rB. It also copies that target into BTR
 * when MSR bit 0x200 is clear.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class brld extends Instruction
{
  private MBCPU cpu;
  private int pc;
  private int rD;
  private int rB;
  private int latency;
  private int cycles = 1;

  public brld(MBCPU cpu, int address, int rD, int rB, int latency)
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
    if(cycles < latency)
    {
      cycles++;
      return 5;
    }
    else
    {
      cycles = 1;
      // The link is written before rB is read, so using one register for both can change the
      // offset that rB supplies.
      cpu.putGeneral(rD, pc);
      int aux_b = cpu.getGeneral(rB);
      int aux_a = pc + aux_b;
      cpu.putPC(aux_a);
      int eip = cpu.getMSR() & 0x00000200;
      if (eip == 0x00000000){
        cpu.putBTR(aux_a);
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
    return "brld";
  }

}
