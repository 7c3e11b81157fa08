/*
 * Models the TLR1 register of an OPB timer/counter device with a two-phase write: get returns the
 * committed value, while put only stages a value that update later commits.
 */
package PriroLin.OPBTimerCounter;

import system.opb_device.OPBDevice;
import system.opb_device.OPBRegister;

public final class TLR1 extends OPBRegister {

	private OPBTimerCounter device;
	
	private boolean pending;
	
	private int pendingValue;
	
	/**
	 * Being public, this committed value can also be read or set directly, bypassing the pending
	 * step.
	 */
	public int tlr1;

	public TLR1(OPBTimerCounter device) {
		this.device = device;
	}

	@Override
	public final int get() {
		return tlr1;
	}

	// The written value is held back until the next update()
	@Override
	public final void put(int value) {
		pendingValue = value;
		pending = true;
	}

	@Override
	public final void update() {
		// Only the last put before an update is committed, and clearing the flag keeps later
		// updates from reapplying it.
		if (pending) {
			pending = false;
			tlr1 = pendingValue;
		}
	}

	@Override
	public OPBDevice getOPBDeviceClass() {
		return device;
	}
	
	@Override
	public String deviceName() {
		return device.toString();
	}
	
	@Override
	public String toString() {
		return "TLR1";
	}

}
