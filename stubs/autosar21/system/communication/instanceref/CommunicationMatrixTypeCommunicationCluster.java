// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.communication.instanceref;

import autosar21.genericstructure.infrastructure.ARObject;
import autosar21.system.communication.CommunicationMatrixType;
import autosar21.system.topology.CommunicationCluster;

public class CommunicationMatrixTypeCommunicationCluster extends ARObject {
	private CommunicationCluster communicationCluster;

	public void setCommunicationCluster(CommunicationCluster communicationCluster) {
		this.communicationCluster = communicationCluster;
	}

	private CommunicationMatrixType communicationMatrixType;

	public void setCommunicationMatrixType(CommunicationMatrixType communicationMatrixType) {
		this.communicationMatrixType = communicationMatrixType;
	}
}
