// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.topology;

import autosar21.ecuresource.peripherals.ECUCommunicationPort;
import autosar21.genericstructure.infrastructure.identifiable.Identifiable;

public abstract class ECUCommunicationPortInstance extends Identifiable {
	private ECUCommunicationPort port;

	public void setPort(ECUCommunicationPort port) {
		this.port = port;
	}

	private ECUInstance ecuInstance;

	public void setECUInstance(ECUInstance ecuInstance) {
		this.ecuInstance = ecuInstance;
		ecuInstance.getCommPorts().add(this);
	}
}
