// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.communication;

import autosar21.genericstructure.infrastructure.ARObject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class SporadicFrameSlot extends ARObject {
	private LinSchedulingTable linSchedulingTable;

	public void setLinSchedulingTable(LinSchedulingTable linSchedulingTable) {
		this.linSchedulingTable = linSchedulingTable;
		linSchedulingTable.getFrameSlots().add(this);
	}

	private EList<LinFrame> sporadicFrames = new UniqueEList<LinFrame>();

	public EList<LinFrame> getSporadicFrames() {
		return sporadicFrames;
	}

	private double delayToNextFrame;

	public void setDelayToNextFrame(double delayToNextFrame) {
		this.delayToNextFrame = delayToNextFrame;
	}
}
