// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.pdustructure;

import autosar21.genericstructure.infrastructure.PackageableElement;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class PDUType extends PackageableElement {
	private int pduLength;

	public void setPDULength(int pduLength) {
		this.pduLength = pduLength;
	}

	private EList<SignalPosition> includedSignals = new UniqueEList<SignalPosition>();

	public EList<SignalPosition> getIncludedSignals() {
		return includedSignals;
	}
}
