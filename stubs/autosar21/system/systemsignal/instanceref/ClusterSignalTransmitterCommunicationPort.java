// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.systemsignal.instanceref;

import autosar21.genericstructure.infrastructure.ARObject;
import autosar21.system.systemsignal.ClusterSignalTransmitter;
import autosar21.system.topology.ECUCommunicationPortInstance;

public class ClusterSignalTransmitterCommunicationPort extends ARObject {
	private ClusterSignalTransmitter clusterSignalTransmitter;

	public void setClusterSignalTransmitter(ClusterSignalTransmitter clusterSignalTransmitter) {
		this.clusterSignalTransmitter = clusterSignalTransmitter;
	}

	private ECUCommunicationPortInstance ecuCommunicationPortInstance;

	public void setEcuCommunicationPortInstance(ECUCommunicationPortInstance ecuCommunicationPortInstance) {
		this.ecuCommunicationPortInstance = ecuCommunicationPortInstance;
	}
}
