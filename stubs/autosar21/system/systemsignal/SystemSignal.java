// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.systemsignal;

import autosar21.genericstructure.infrastructure.PackageableElement;
import autosar21.system.communication.CyclicTiming;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class SystemSignal extends PackageableElement {
	private int signalLength;

	public void setSignalLength(int signalLength) {
		this.signalLength = signalLength;
	}

	private EList<CyclicTiming> timings = new UniqueEList<CyclicTiming>();

	public EList<CyclicTiming> getTimings() {
		return timings;
	}
}
