// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.communication;

import autosar21.genericstructure.infrastructure.identifiable.Identifiable;
import autosar21.system.pdustructure.PDUType;
import autosar21.system.systemsignal.ClusterSignal;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class PDUPrototype extends Identifiable {
	private PDUType pduType;

	public void setPduType(PDUType pduType) {
		this.pduType = pduType;
	}

	public PDUType getPduType() {
		return pduType;
	}

	private Frame frame;

	public void setFrame(Frame frame) {
		this.frame = frame;
		frame.getPduPrototypes().add(this);
	}

	private EList<ClusterSignal> includedClusterSignals = new UniqueEList<ClusterSignal>();

	public EList<ClusterSignal> getIncludedClusterSignals() {
		return includedClusterSignals;
	}
}
