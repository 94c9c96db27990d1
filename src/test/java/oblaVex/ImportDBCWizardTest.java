/*
 * Checks the model that a plain import of CAN_DATABASE builds, from ECU types and topology to
 * frames, PDUs, signal positions, cluster signals and the signal group. It also checks that the
 * first wizard page rejects a baudrate that is not a whole number. Lookups go through
 * WizardDriver.the, which also asserts that each short name is unique for its type.
 */
package oblaVex;

import static oblaVex.WizardDriver.find;
import static oblaVex.WizardDriver.the;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import autosar21.ecuresource.ECU;
import autosar21.ecuresource.HWPortDirectionEnum;
import autosar21.ecuresource.peripherals.ECUCommunicationPort;
import autosar21.genericstructure.commonpatterns.enumerations.ByteOrderEnum;
import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.system.communication.CanFrame;
import autosar21.system.communication.CommunicationMatrixType;
import autosar21.system.communication.PDUPrototype;
import autosar21.system.communication.instanceref.FrameReceiver;
import autosar21.system.pdustructure.PDUType;
import autosar21.system.pdustructure.SignalPosition;
import autosar21.system.systemsignal.ClusterSignal;
import autosar21.system.systemsignal.SystemSignal;
import autosar21.system.systemsignal.SystemSignalGroup;
import autosar21.system.topology.CANBus;
import autosar21.system.topology.CANCommunicationPortInstance;
import autosar21.system.topology.Connector;
import autosar21.system.topology.ECUCommunicationPortInstance;
import autosar21.system.topology.ECUInstance;
import autosar21.system.topology.Hub;
import autosar21.system.topology.PhysicalChannel;
import autosar21.system.topology.PhysicalMediumSegment;
import autosar21.system.topology.SystemTopologyType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class ImportDBCWizardTest {
	@Test
	void importsTheTypedFileIntoThePackage() throws Exception {
		ARPackage arPackage = new ARPackage();
		// The package starts empty, so there are no conflicts and the callback does nothing.
		WizardDriver.importFile(arPackage, "body.dbc", WizardDriver.CAN_DATABASE, null, conflicts -> {
		});
		List<?> elements = arPackage.getElements();

		// ECUs, with their ports' direction
		assertEquals(HWPortDirectionEnum.OUT, direction(the(elements, ECU.class, "Engine_ECUType")));
		assertEquals(HWPortDirectionEnum.INOUT, direction(the(elements, ECU.class, "Dash_ECUType")));
		assertEquals(HWPortDirectionEnum.IN, direction(the(elements, ECU.class, "Gateway_ECUType")));

		// topology, hub, CAN bus, physical channel with one segment connecting every ECU
		SystemTopologyType topology = the(elements, SystemTopologyType.class, "body");
		Hub hub = the(topology.getTopologyElements(), Hub.class, "body_Hub");
		CANBus canBus = the(topology.getCommunicationClusters(), CANBus.class, "body_CANBus");
		// 250000 is the baudrate that importFile types on the first page.
		assertEquals(250000, canBus.getCommunicationSpeedBus());
		PhysicalChannel channel = the(canBus.getPhysicalChannels(), PhysicalChannel.class, "body");
		assertEquals(1, channel.getPhysicalSegments().size());
		PhysicalMediumSegment segment = channel.getPhysicalSegments().get(0);
		assertEquals(List.of(hub), segment.getConnectedHubs());
		// The single segment links the hub and the connectors of all three ECUs.
		assertEquals(3, segment.getConnectedEcus().size());
		ECUCommunicationPortInstance engine = port(topology, "Engine");
		ECUCommunicationPortInstance dash = port(topology, "Dash");
		ECUCommunicationPortInstance gateway = port(topology, "Gateway");
		ECUInstance engineInstance = the(topology.getTopologyElements(), ECUInstance.class, "Engine");
		// The segment's first connected entry is Engine's connector, named node_topology_Connect.
		assertSame(segment.getConnectedEcus().get(0), the(engineInstance.getConnectors(), Connector.class, "Engine_body_Connect"));

		// communication matrix and its CAN frames
		CommunicationMatrixType matrix = the(elements, CommunicationMatrixType.class, "body");
		assertEquals(2, matrix.getFrames().size());
		CanFrame frame = the(matrix.getFrames(), CanFrame.class, "EngineData");
		// Id 100 and length 8 come from "BO_ 100 EngineData: 8 Engine".
		assertEquals(100, frame.getFrameID());
		assertEquals(8, frame.getFrameLength());
		assertSame(engine, frame.getTransmitter().getEcuCommunicationPortInstance());
		// Gathered into a set, the frame's receivers are Dash and Gateway, the union of the
		// receivers of Speed and Rpm.
		Set<ECUCommunicationPortInstance> receivers = new HashSet<ECUCommunicationPortInstance>();
		for (FrameReceiver receiver : frame.getReceivers()) {
			receivers.add(receiver.getEcuCommunicationPortInstance());
		}
		assertEquals(Set.of(dash, gateway), receivers);
		PDUType pduType = the(elements, PDUType.class, "EngineData_PDUTyp");
		PDUPrototype pduPrototype = the(frame.getPduPrototypes(), PDUPrototype.class, "EngineData_PDU");
		// The PDU type (suffix _PDUTyp) and the frame's PDU prototype (suffix _PDU) must be
		// linked.
		assertSame(pduType, pduPrototype.getPduType());

		// system signals, signal positions, cluster signals and the signal group
		SystemSignal speed = the(elements, SystemSignal.class, "Speed");
		// The CM_ SG_ comment becomes the signal's description text.
		assertEquals("Vehicle speed", speed.getDesc().getL2s().get(0).getText());
		SignalPosition speedPosition = the(pduType.getIncludedSignals(), SignalPosition.class, "Speed_p");
		// Speed "0|16@1+" keeps start bit 0, and @1 maps to MOST_SIGNIFICANT_BYTE_LAST.
		assertEquals(0, speedPosition.getStartPosition());
		assertEquals(ByteOrderEnum.MOST_SIGNIFICANT_BYTE_LAST, speedPosition.getPackingByteOrder());
		SignalPosition rpmPosition = the(pduType.getIncludedSignals(), SignalPosition.class, "Rpm_p");
		// Rpm "23|16@0+" keeps start bit 23 as written, and @0 maps to
		// MOST_SIGNIFICANT_BYTE_FIRST.
		assertEquals(23, rpmPosition.getStartPosition());
		assertEquals(ByteOrderEnum.MOST_SIGNIFICANT_BYTE_FIRST, rpmPosition.getPackingByteOrder());
		ClusterSignal speedCs = the(pduPrototype.getIncludedClusterSignals(), ClusterSignal.class, "Speed_cs");
		assertNotNull(speedCs.getTransmitter().getCommunicationPort());
		// Speed's cluster signal has a transmitter port and two receivers, Dash and Gateway.
		assertEquals(2, speedCs.getReceivers().size());
		SystemSignalGroup group = the(elements, SystemSignalGroup.class, "EngineGroup");
		// The group holds its signals in the order listed in SIG_GROUP_: Speed, then Rpm.
		assertEquals(List.of(speed, the(elements, SystemSignal.class, "Rpm")), group.getContainedSignals());
	}

	@Test
	void firstPageRefusesABaudrateThatIsNotAWholeNumber() throws Exception {
		// The file is written here because the test stops on the first page instead of going
		// through importFile.
		Path file = Files.createTempDirectory("dbc").resolve("body.dbc");
		Files.writeString(file, WizardDriver.CAN_DATABASE);
		ImportDBCWizard wizard = WizardDriver.newWizard(new ARPackage());
		assertEquals(Window.CANCEL, WizardDriver.drive(wizard, () -> {
			WizardPage page = (WizardPage) wizard.getPage("file");
			List<Text> texts = find((Composite) page.getControl(), Text.class);
			texts.get(0).setText(file.toString());
			// With "250k" typed as baudrate, the page stays incomplete and shows the error. Cancel
			// then ends the dialog, so drive returns CANCEL.
			texts.get(1).setText("250k");
			assertFalse(page.isPageComplete());
			assertEquals("The baudrate must be a positive whole number", page.getErrorMessage());
			WizardDriver.press(wizard, IDialogConstants.CANCEL_LABEL);
		}));
	}

	/**
	 * Reads the direction of the ECU type's first port.
	 */
	private static HWPortDirectionEnum direction(ECU ecu) {
		return ((ECUCommunicationPort) ecu.getPorts().get(0)).getDirection();
	}

	private static ECUCommunicationPortInstance port(SystemTopologyType topology, String ecu) {
		ECUInstance instance = the(topology.getTopologyElements(), ECUInstance.class, ecu);
		// CAN ports are named node_CAN_topology_ComPort, for example Engine_CAN_body_ComPort.
		return the(instance.getCommPorts(), CANCommunicationPortInstance.class, ecu + "_CAN_body_ComPort");
	}
}
