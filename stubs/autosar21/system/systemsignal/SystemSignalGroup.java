// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.systemsignal;

import autosar21.genericstructure.infrastructure.PackageableElement;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class SystemSignalGroup extends PackageableElement {
	private EList<SystemSignal> containedSignals = new UniqueEList<SystemSignal>();

	public EList<SystemSignal> getContainedSignals() {
		return containedSignals;
	}
}
