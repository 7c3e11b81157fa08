package PriroLin.OPBTimerCounter;

import java.util.LinkedHashMap;
import java.util.Map;

import system.opb_device.OPBDevice;
import system.opb_device.OPBRegister;

/**
 * Timer/counter on the OPB bus with its load register TLR1: a value written to TLR1 is taken on the
 * next clock cycle of the device. It raises no interrupt.
 */
public class OPBTimerCounter extends OPBDevice {
	private final String name;
	private final int readLatency;
	private final int writeLatency;

	private final TLR1 tlr1;

	public OPBTimerCounter(String name, int readLatency, int writeLatency) {
		this.name = name;
		this.readLatency = readLatency;
		this.writeLatency = writeLatency;
		this.tlr1 = new TLR1(this);
	}

	/**
	 * The registers by name: TLR1.
	 */
	public Map<String, OPBRegister> getRegisters() {
		Map<String, OPBRegister> registers = new LinkedHashMap<>();
		registers.put(tlr1.toString(), tlr1);
		return registers;
	}

	@Override
	public int cycle() {
		tlr1.update();
		return 1;
	}

	@Override
	public int getReadLatency() {
		return readLatency;
	}

	@Override
	public int getWriteLatency() {
		return writeLatency;
	}

	@Override
	public boolean getInterrupt() {
		return false;
	}

	@Override
	public void clearInterrupt() {
		// no interrupt is ever raised
	}

	@Override
	public void reset() {
		tlr1.update();
		tlr1.tlr1 = 0;
	}

	@Override
	public String toString() {
		return name;
	}
}
