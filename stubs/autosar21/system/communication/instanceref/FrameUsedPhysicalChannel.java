// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.communication.instanceref;

import autosar21.genericstructure.infrastructure.ARObject;
import autosar21.system.communication.Frame;
import autosar21.system.topology.PhysicalChannel;

public class FrameUsedPhysicalChannel extends ARObject {
	private Frame frame;

	public void setFrame(Frame frame) {
		this.frame = frame;
	}

	private PhysicalChannel physicalChannel;

	public void setPhysicalChannel(PhysicalChannel physicalChannel) {
		this.physicalChannel = physicalChannel;
	}
}
