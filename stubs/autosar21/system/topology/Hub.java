// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.topology;

public class Hub extends TopologyElement {
	private HubHubTypeEnum hubType;

	public void setHubType(HubHubTypeEnum hubType) {
		this.hubType = hubType;
	}

	private SystemTopologyType systemTopologyType;

	public void setSystemTopologyType(SystemTopologyType systemTopologyType) {
		this.systemTopologyType = systemTopologyType;
		systemTopologyType.getTopologyElements().add(this);
	}
}
