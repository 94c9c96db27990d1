// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.topology;

import autosar21.genericstructure.infrastructure.ARObject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class PhysicalMediumSegment extends ARObject {
	private PhysicalChannel physicalChannel;

	public void setPhysicalChannel(PhysicalChannel physicalChannel) {
		this.physicalChannel = physicalChannel;
		physicalChannel.getPhysicalSegments().add(this);
	}

	private PhysicalMediumSegmentPhysicalMediumTypeEnum physicalMediumType;

	public void setPhysicalMediumType(PhysicalMediumSegmentPhysicalMediumTypeEnum physicalMediumType) {
		this.physicalMediumType = physicalMediumType;
	}

	private EList<Connector> connectedEcus = new UniqueEList<Connector>();

	public EList<Connector> getConnectedEcus() {
		return connectedEcus;
	}

	private EList<Hub> connectedHubs = new UniqueEList<Hub>();

	public EList<Hub> getConnectedHubs() {
		return connectedHubs;
	}
}
