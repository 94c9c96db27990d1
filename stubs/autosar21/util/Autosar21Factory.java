// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.util;

import autosar21.ecuresource.ECU;
import autosar21.ecuresource.peripherals.ECUCommunicationPort;
import autosar21.genericstructure.commonpatterns.languagedatamodel.L2;
import autosar21.genericstructure.commonpatterns.languagedatamodel.L4;
import autosar21.genericstructure.commonpatterns.multilanguagedata.MlData2;
import autosar21.genericstructure.commonpatterns.multilanguagedata.MlData4;
import autosar21.system.communication.CanFrame;
import autosar21.system.communication.CommunicationMatrixType;
import autosar21.system.communication.CyclicTiming;
import autosar21.system.communication.EventControlledTiming;
import autosar21.system.communication.EventTriggeredFrameSlot;
import autosar21.system.communication.FreeTextCondition;
import autosar21.system.communication.LinFrame;
import autosar21.system.communication.LinSchedulingTable;
import autosar21.system.communication.PDUPrototype;
import autosar21.system.communication.RequestControlledTiming;
import autosar21.system.communication.SporadicFrameSlot;
import autosar21.system.communication.instanceref.CommunicationMatrixTypeCommunicationCluster;
import autosar21.system.communication.instanceref.FrameReceiver;
import autosar21.system.communication.instanceref.FrameTransmitter;
import autosar21.system.communication.instanceref.FrameUsedPhysicalChannel;
import autosar21.system.pdustructure.PDUType;
import autosar21.system.pdustructure.SignalPosition;
import autosar21.system.systemsignal.ClusterSignal;
import autosar21.system.systemsignal.ClusterSignalReceiver;
import autosar21.system.systemsignal.ClusterSignalTransmitter;
import autosar21.system.systemsignal.SystemSignal;
import autosar21.system.systemsignal.SystemSignalGroup;
import autosar21.system.systemsignal.instanceref.ClusterSignalReceiverCommunicationPort;
import autosar21.system.systemsignal.instanceref.ClusterSignalTransmitterCommunicationPort;
import autosar21.system.topology.CANBus;
import autosar21.system.topology.CANCommunicationPortInstance;
import autosar21.system.topology.Connector;
import autosar21.system.topology.ECUInstance;
import autosar21.system.topology.Hub;
import autosar21.system.topology.LINCommunicationPortInstance;
import autosar21.system.topology.LINSubBus;
import autosar21.system.topology.PhysicalChannel;
import autosar21.system.topology.PhysicalMediumSegment;
import autosar21.system.topology.SystemTopologyType;

public class Autosar21Factory {
	public static final Autosar21Factory eINSTANCE = new Autosar21Factory();

	public CANBus createCANBus() {
		return new CANBus();
	}

	public CANCommunicationPortInstance createCANCommunicationPortInstance() {
		return new CANCommunicationPortInstance();
	}

	public CanFrame createCanFrame() {
		return new CanFrame();
	}

	public ClusterSignal createClusterSignal() {
		return new ClusterSignal();
	}

	public ClusterSignalReceiver createClusterSignalReceiver() {
		return new ClusterSignalReceiver();
	}

	public ClusterSignalReceiverCommunicationPort createClusterSignalReceiverCommunicationPort() {
		return new ClusterSignalReceiverCommunicationPort();
	}

	public ClusterSignalTransmitter createClusterSignalTransmitter() {
		return new ClusterSignalTransmitter();
	}

	public ClusterSignalTransmitterCommunicationPort createClusterSignalTransmitterCommunicationPort() {
		return new ClusterSignalTransmitterCommunicationPort();
	}

	public CommunicationMatrixType createCommunicationMatrixType() {
		return new CommunicationMatrixType();
	}

	public CommunicationMatrixTypeCommunicationCluster createCommunicationMatrixTypeCommunicationCluster() {
		return new CommunicationMatrixTypeCommunicationCluster();
	}

	public Connector createConnector() {
		return new Connector();
	}

	public CyclicTiming createCyclicTiming() {
		return new CyclicTiming();
	}

	public ECU createECU() {
		return new ECU();
	}

	public ECUCommunicationPort createECUCommunicationPort() {
		return new ECUCommunicationPort();
	}

	public ECUInstance createECUInstance() {
		return new ECUInstance();
	}

	public EventControlledTiming createEventControlledTiming() {
		return new EventControlledTiming();
	}

	public EventTriggeredFrameSlot createEventTriggeredFrameSlot() {
		return new EventTriggeredFrameSlot();
	}

	public FrameReceiver createFrameReceiver() {
		return new FrameReceiver();
	}

	public FrameTransmitter createFrameTransmitter() {
		return new FrameTransmitter();
	}

	public FrameUsedPhysicalChannel createFrameUsedPhysicalChannel() {
		return new FrameUsedPhysicalChannel();
	}

	public FreeTextCondition createFreeTextCondition() {
		return new FreeTextCondition();
	}

	public Hub createHub() {
		return new Hub();
	}

	public L2 createL2() {
		return new L2();
	}

	public L4 createL4() {
		return new L4();
	}

	public LINCommunicationPortInstance createLINCommunicationPortInstance() {
		return new LINCommunicationPortInstance();
	}

	public LINSubBus createLINSubBus() {
		return new LINSubBus();
	}

	public LinFrame createLinFrame() {
		return new LinFrame();
	}

	public LinSchedulingTable createLinSchedulingTable() {
		return new LinSchedulingTable();
	}

	public MlData2 createMlData2() {
		return new MlData2();
	}

	public MlData4 createMlData4() {
		return new MlData4();
	}

	public PDUPrototype createPDUPrototype() {
		return new PDUPrototype();
	}

	public PDUType createPDUType() {
		return new PDUType();
	}

	public PhysicalChannel createPhysicalChannel() {
		return new PhysicalChannel();
	}

	public PhysicalMediumSegment createPhysicalMediumSegment() {
		return new PhysicalMediumSegment();
	}

	public RequestControlledTiming createRequestControlledTiming() {
		return new RequestControlledTiming();
	}

	public SignalPosition createSignalPosition() {
		return new SignalPosition();
	}

	public SporadicFrameSlot createSporadicFrameSlot() {
		return new SporadicFrameSlot();
	}

	public SystemSignal createSystemSignal() {
		return new SystemSignal();
	}

	public SystemSignalGroup createSystemSignalGroup() {
		return new SystemSignalGroup();
	}

	public SystemTopologyType createSystemTopologyType() {
		return new SystemTopologyType();
	}
}
