// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.systemsignal;

import autosar21.genericstructure.infrastructure.identifiable.Identifiable;
import autosar21.system.communication.PDUPrototype;
import autosar21.system.pdustructure.SignalPosition;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class ClusterSignal extends Identifiable {
	private SignalPosition signalPosition;

	public void setSignalPosition(SignalPosition signalPosition) {
		this.signalPosition = signalPosition;
	}

	private PDUPrototype pduPrototype;

	public void setPDUPrototype(PDUPrototype pduPrototype) {
		this.pduPrototype = pduPrototype;
		pduPrototype.getIncludedClusterSignals().add(this);
	}

	private Integer updateIndicationBitPosition;

	public void setUpdateIndicationBitPosition(Integer updateIndicationBitPosition) {
		this.updateIndicationBitPosition = updateIndicationBitPosition;
	}

	ClusterSignalTransmitter transmitter;

	public ClusterSignalTransmitter getTransmitter() {
		return transmitter;
	}

	private EList<ClusterSignalReceiver> receivers = new UniqueEList<ClusterSignalReceiver>();

	public EList<ClusterSignalReceiver> getReceivers() {
		return receivers;
	}
}
