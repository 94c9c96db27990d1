// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.communication.instanceref;

import autosar21.genericstructure.infrastructure.ARObject;
import autosar21.system.communication.Frame;
import autosar21.system.topology.ECUCommunicationPortInstance;

public class FrameTransmitter extends ARObject {
	private ECUCommunicationPortInstance ecuCommunicationPortInstance;

	public void setEcuCommunicationPortInstance(ECUCommunicationPortInstance ecuCommunicationPortInstance) {
		this.ecuCommunicationPortInstance = ecuCommunicationPortInstance;
	}

	public ECUCommunicationPortInstance getEcuCommunicationPortInstance() {
		return ecuCommunicationPortInstance;
	}

	private Frame frame;

	public void setFrame(Frame frame) {
		this.frame = frame;
	}
}
