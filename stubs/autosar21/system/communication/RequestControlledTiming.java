// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.communication;

import autosar21.genericstructure.infrastructure.ARObject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class RequestControlledTiming extends ARObject {
	private EList<FreeTextCondition> freeTextConditions = new UniqueEList<FreeTextCondition>();

	public EList<FreeTextCondition> getFreeTextConditions() {
		return freeTextConditions;
	}

	private Frame frame;

	public void setFrame(Frame frame) {
		this.frame = frame;
		frame.getTimings().add(this);
	}
}
