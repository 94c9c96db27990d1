// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.topology;

import autosar21.genericstructure.infrastructure.identifiable.Identifiable;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public abstract class CommunicationCluster extends Identifiable {
	private EList<PhysicalChannel> physicalChannels = new UniqueEList<PhysicalChannel>();

	public EList<PhysicalChannel> getPhysicalChannels() {
		return physicalChannels;
	}

	private Integer communicationSpeedBus;

	public void setCommunicationSpeedBus(Integer communicationSpeedBus) {
		this.communicationSpeedBus = communicationSpeedBus;
	}

	public Integer getCommunicationSpeedBus() {
		return communicationSpeedBus;
	}

	private String protocolName;

	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}

	private SystemTopologyType systemTopologyType;

	public void setSystemTopologyType(SystemTopologyType systemTopologyType) {
		this.systemTopologyType = systemTopologyType;
		systemTopologyType.getCommunicationClusters().add(this);
	}
}
