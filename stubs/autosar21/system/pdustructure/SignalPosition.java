// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.pdustructure;

import autosar21.genericstructure.commonpatterns.enumerations.ByteOrderEnum;
import autosar21.genericstructure.infrastructure.identifiable.Identifiable;
import autosar21.system.systemsignal.SystemSignal;

public class SignalPosition extends Identifiable {
	private Integer startPosition;

	public void setStartPosition(Integer startPosition) {
		this.startPosition = startPosition;
	}

	public Integer getStartPosition() {
		return startPosition;
	}

	private SystemSignal systemSignal;

	public void setSystemSignal(SystemSignal systemSignal) {
		this.systemSignal = systemSignal;
	}

	private ByteOrderEnum packingByteOrder;

	public void setPackingByteOrder(ByteOrderEnum packingByteOrder) {
		this.packingByteOrder = packingByteOrder;
	}

	public ByteOrderEnum getPackingByteOrder() {
		return packingByteOrder;
	}

	private PDUType pduType;

	public void setPDUType(PDUType pduType) {
		this.pduType = pduType;
		pduType.getIncludedSignals().add(this);
	}
}
