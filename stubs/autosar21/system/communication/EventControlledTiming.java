// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.communication;

import autosar21.genericstructure.infrastructure.ARObject;

public class EventControlledTiming extends ARObject {
	private double repeatCycleTime;

	public void setRepeatCycleTime(double repeatCycleTime) {
		this.repeatCycleTime = repeatCycleTime;
	}

	private int numberOfRepeats;

	public void setNumberOfRepeats(int numberOfRepeats) {
		this.numberOfRepeats = numberOfRepeats;
	}

	public int getNumberOfRepeats() {
		return numberOfRepeats;
	}

	private double debounceTime;

	public void setDebounceTime(double debounceTime) {
		this.debounceTime = debounceTime;
	}

	private Frame frame;

	/**
	 * Unlike EMF, null throws; old frame keeps it.
	 */
	public void setFrame(Frame frame) {
		this.frame = frame;
		frame.getTimings().add(this);
	}
}
