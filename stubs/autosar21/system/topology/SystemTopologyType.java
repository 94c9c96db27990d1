// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.topology;

import autosar21.genericstructure.infrastructure.PackageableElement;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class SystemTopologyType extends PackageableElement {
	private EList<CommunicationCluster> communicationClusters = new UniqueEList<CommunicationCluster>();

	public EList<CommunicationCluster> getCommunicationClusters() {
		return communicationClusters;
	}

	private EList<TopologyElement> topologyElements = new UniqueEList<TopologyElement>();

	public EList<TopologyElement> getTopologyElements() {
		return topologyElements;
	}
}
