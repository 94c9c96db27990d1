// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.system.communication;

import autosar21.genericstructure.infrastructure.ARObject;
import autosar21.genericstructure.infrastructure.identifiable.Identifiable;
import autosar21.system.communication.instanceref.FrameReceiver;
import autosar21.system.communication.instanceref.FrameTransmitter;
import autosar21.system.communication.instanceref.FrameUsedPhysicalChannel;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public abstract class Frame extends Identifiable {
	private int frameID;

	/**
	 * Only stores the ID; the generated EMF setter would also send a change notification to
	 * adapters.
	 */
	public void setFrameID(int frameID) {
		this.frameID = frameID;
	}

	public int getFrameID() {
		return frameID;
	}

	private int frameLength;

	public void setFrameLength(int frameLength) {
		this.frameLength = frameLength;
	}

	public int getFrameLength() {
		return frameLength;
	}

	private CommunicationMatrixType communicationMatrixType;

	public void setCommunicationMatrixType(CommunicationMatrixType communicationMatrixType) {
		this.communicationMatrixType = communicationMatrixType;
		communicationMatrixType.getFrames().add(this);
	}

	private EList<FrameReceiver> receivers = new UniqueEList<FrameReceiver>();

	public EList<FrameReceiver> getReceivers() {
		return receivers;
	}

	private FrameTransmitter transmitter;

	public void setTransmitter(FrameTransmitter transmitter) {
		this.transmitter = transmitter;
	}

	public FrameTransmitter getTransmitter() {
		return transmitter;
	}

	private FrameUsedPhysicalChannel usedPhysicalChannel;

	public void setUsedPhysicalChannel(FrameUsedPhysicalChannel usedPhysicalChannel) {
		this.usedPhysicalChannel = usedPhysicalChannel;
	}

	public FrameUsedPhysicalChannel getUsedPhysicalChannel() {
		return usedPhysicalChannel;
	}

	private EList<PDUPrototype> pduPrototypes = new UniqueEList<PDUPrototype>();

	public EList<PDUPrototype> getPduPrototypes() {
		return pduPrototypes;
	}

	private EList<ARObject> timings = new UniqueEList<ARObject>();

	public EList<ARObject> getTimings() {
		return timings;
	}
}
