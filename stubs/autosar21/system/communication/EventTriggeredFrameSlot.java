// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.communication;

import autosar21.genericstructure.infrastructure.ARObject;

public class EventTriggeredFrameSlot extends ARObject {
	private LinSchedulingTable linSchedulingTable;

	/**
	 * Unlike EMF, null throws; old table keeps it.
	 */
	public void setLinSchedulingTable(LinSchedulingTable linSchedulingTable) {
		this.linSchedulingTable = linSchedulingTable;
		linSchedulingTable.getFrameSlots().add(this);
	}

	private double delayToNextFrame;

	public void setDelayToNextFrame(double delayToNextFrame) {
		this.delayToNextFrame = delayToNextFrame;
	}

	private int eventTriggeredFrameID;

	public void setEventTriggeredFrameID(int eventTriggeredFrameID) {
		this.eventTriggeredFrameID = eventTriggeredFrameID;
	}

	public int getEventTriggeredFrameID() {
		return eventTriggeredFrameID;
	}
}
