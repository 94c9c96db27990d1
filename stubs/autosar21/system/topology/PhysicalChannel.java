// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.topology;

import autosar21.genericstructure.infrastructure.identifiable.Identifiable;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class PhysicalChannel extends Identifiable {
	private CommunicationCluster communicationCluster;

	public void setCommunicationCluster(CommunicationCluster communicationCluster) {
		this.communicationCluster = communicationCluster;
		communicationCluster.getPhysicalChannels().add(this);
	}

	public CommunicationCluster getCommunicationCluster() {
		return communicationCluster;
	}

	private EList<PhysicalMediumSegment> physicalSegments = new UniqueEList<PhysicalMediumSegment>();

	public EList<PhysicalMediumSegment> getPhysicalSegments() {
		return physicalSegments;
	}
}
