// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.topology;

import autosar21.genericstructure.infrastructure.identifiable.Identifiable;

public class Connector extends Identifiable {
	private ECUCommunicationPortInstance commPort;

	public void setCommPort(ECUCommunicationPortInstance commPort) {
		this.commPort = commPort;
	}

	private ECUInstance ecuInstance;

	public void setECUInstance(ECUInstance ecuInstance) {
		this.ecuInstance = ecuInstance;
		ecuInstance.getConnectors().add(this);
	}
}
