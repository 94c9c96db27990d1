// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.systemsignal;

import autosar21.genericstructure.infrastructure.ARObject;
import autosar21.system.systemsignal.instanceref.ClusterSignalReceiverCommunicationPort;

public class ClusterSignalReceiver extends ARObject {
	private ClusterSignal clusterSignal;

	public void setClusterSignal(ClusterSignal clusterSignal) {
		this.clusterSignal = clusterSignal;
		clusterSignal.getReceivers().add(this);
	}

	private ClusterSignalReceiverCommunicationPort communicationPort;

	public void setCommunicationPort(ClusterSignalReceiverCommunicationPort communicationPort) {
		this.communicationPort = communicationPort;
	}

	public ClusterSignalReceiverCommunicationPort getCommunicationPort() {
		return communicationPort;
	}
}
