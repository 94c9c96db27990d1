// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.systemsignal.instanceref;

import autosar21.genericstructure.infrastructure.ARObject;
import autosar21.system.systemsignal.ClusterSignalReceiver;
import autosar21.system.topology.ECUCommunicationPortInstance;

/**
 * Holds a ClusterSignalReceiver and an ECUCommunicationPortInstance set through setters; only the
 * port instance can be read back.
 */
public class ClusterSignalReceiverCommunicationPort extends ARObject {
	private ClusterSignalReceiver clusterSignalReceiver;

	public void setClusterSignalReceiver(ClusterSignalReceiver clusterSignalReceiver) {
		this.clusterSignalReceiver = clusterSignalReceiver;
	}

	private ECUCommunicationPortInstance ecuCommunicationPortInstance;

	public void setEcuCommunicationPortInstance(ECUCommunicationPortInstance ecuCommunicationPortInstance) {
		this.ecuCommunicationPortInstance = ecuCommunicationPortInstance;
	}

	public ECUCommunicationPortInstance getEcuCommunicationPortInstance() {
		return ecuCommunicationPortInstance;
	}
}
