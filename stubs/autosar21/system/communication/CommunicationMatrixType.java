// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.communication;

import autosar21.genericstructure.infrastructure.PackageableElement;
import autosar21.system.communication.instanceref.CommunicationMatrixTypeCommunicationCluster;
import autosar21.system.topology.SystemTopologyType;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class CommunicationMatrixType extends PackageableElement {
	private SystemTopologyType systemTopologyType;

	/**
	 * Only stores the reference; the generated EMF setter would also notify attached adapters.
	 */
	public void setSystemTopologyType(SystemTopologyType systemTopologyType) {
		this.systemTopologyType = systemTopologyType;
	}

	private CommunicationMatrixTypeCommunicationCluster communicationCluster;

	public void setCommunicationCluster(CommunicationMatrixTypeCommunicationCluster communicationCluster) {
		this.communicationCluster = communicationCluster;
	}

	public CommunicationMatrixTypeCommunicationCluster getCommunicationCluster() {
		return communicationCluster;
	}

	private EList<LinSchedulingTable> linSchedulingTables = new UniqueEList<LinSchedulingTable>();

	public EList<LinSchedulingTable> getLinSchedulingTables() {
		return linSchedulingTables;
	}

	private EList<Frame> frames = new UniqueEList<Frame>();

	public EList<Frame> getFrames() {
		return frames;
	}
}
