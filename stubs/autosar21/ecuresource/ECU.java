// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.ecuresource;

import autosar21.genericstructure.infrastructure.PackageableElement;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class ECU extends PackageableElement {
	private EList<HWPort> ports = new UniqueEList<HWPort>();

	public EList<HWPort> getPorts() {
		return ports;
	}
}
