// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.communication;

import autosar21.genericstructure.infrastructure.ARObject;

public class FreeTextCondition extends ARObject {
	private String condition;

	public void setCondition(String condition) {
		this.condition = condition;
	}
}
