// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.ecuresource.peripherals;

import autosar21.ecuresource.HWPort;
import autosar21.ecuresource.HWPortDirectionEnum;

public class ECUCommunicationPort extends HWPort {
	private HWPortDirectionEnum direction;

	public void setDirection(HWPortDirectionEnum direction) {
		this.direction = direction;
	}

	public HWPortDirectionEnum getDirection() {
		return direction;
	}
}
