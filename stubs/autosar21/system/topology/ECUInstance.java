// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.topology;

import autosar21.ecuresource.ECU;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class ECUInstance extends TopologyElement {
	private ECU ecu;

	public void setEcu(ECU ecu) {
		this.ecu = ecu;
	}

	private EList<Connector> connectors = new UniqueEList<Connector>();

	public EList<Connector> getConnectors() {
		return connectors;
	}

	private EList<ECUCommunicationPortInstance> commPorts = new UniqueEList<ECUCommunicationPortInstance>();

	public EList<ECUCommunicationPortInstance> getCommPorts() {
		return commPorts;
	}
}
