// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.communication;

import autosar21.genericstructure.infrastructure.ARObject;
import autosar21.genericstructure.infrastructure.identifiable.Identifiable;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class LinSchedulingTable extends Identifiable {
	private CommunicationMatrixType communicationMatrixType;

	public void setCommunicationMatrixType(CommunicationMatrixType communicationMatrixType) {
		this.communicationMatrixType = communicationMatrixType;
		communicationMatrixType.getLinSchedulingTables().add(this);
	}

	private EList<ARObject> frameSlots = new UniqueEList<ARObject>();

	public EList<ARObject> getFrameSlots() {
		return frameSlots;
	}
}
