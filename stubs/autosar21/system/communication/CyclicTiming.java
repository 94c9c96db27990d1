// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.communication;

import autosar21.genericstructure.infrastructure.ARObject;
import autosar21.system.systemsignal.SystemSignal;

public class CyclicTiming extends ARObject {
	private Frame frame;

	/**
	 * Unlike EMF, null throws; old frame keeps it.
	 */
	public void setFrame(Frame frame) {
		this.frame = frame;
		frame.getTimings().add(this);
	}

	private SystemSignal systemSignal;

	public void setSystemSignal(SystemSignal systemSignal) {
		this.systemSignal = systemSignal;
		systemSignal.getTimings().add(this);
	}

	private double cycleTime;

	public void setCycleTime(double cycleTime) {
		this.cycleTime = cycleTime;
	}

	public double getCycleTime() {
		return cycleTime;
	}

	private double startingTime;

	public void setStartingTime(double startingTime) {
		this.startingTime = startingTime;
	}

	public double getStartingTime() {
		return startingTime;
	}
}
