/*
 * Imports DBC databases through the wizard and checks the AUTOSAR model that results: CAN frame
 * and signal timings, LIN schedule tables, keep-or-replace on re-import, import into a chosen
 * topology, and short names derived from the file name. Each test builds its input text, runs
 * WizardDriver.importFile with a callback that makes the choices on the conflict page, and then
 * looks up elements by short name with the(), which also asserts that exactly one exists.
 */
package oblaVex;

import static oblaVex.WizardDriver.CAN_DATABASE;
import static oblaVex.WizardDriver.check;
import static oblaVex.WizardDriver.find;
import static oblaVex.WizardDriver.importFile;
import static oblaVex.WizardDriver.named;
import static oblaVex.WizardDriver.the;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import autosar21.ecuresource.ECU;
import autosar21.genericstructure.infrastructure.ARObject;
import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.system.communication.CanFrame;
import autosar21.system.communication.CommunicationMatrixType;
import autosar21.system.communication.CyclicTiming;
import autosar21.system.communication.EventControlledTiming;
import autosar21.system.communication.EventTriggeredFrameSlot;
import autosar21.system.communication.Frame;
import autosar21.system.communication.LinFrame;
import autosar21.system.communication.LinSchedulingTable;
import autosar21.system.communication.PDUPrototype;
import autosar21.system.communication.RequestControlledTiming;
import autosar21.system.communication.SporadicFrameSlot;
import autosar21.system.systemsignal.ClusterSignal;
import autosar21.system.systemsignal.SystemSignal;
import autosar21.system.topology.CANBus;
import autosar21.system.topology.ECUInstance;
import autosar21.system.topology.Hub;
import autosar21.system.topology.LINCommunicationPortInstance;
import autosar21.system.topology.LINSubBus;
import autosar21.system.topology.SystemTopologyType;
import autosar21.util.Autosar21Factory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

class ImportDBCTest {
	/**
	 * One-byte unsigned signal at bit 0; the first %s is the signal name and the second its
	 * receiving node, and the trailing newline lets lines be concatenated.
	 */
	private static final String SIGNAL = " SG_ %s : 0|8@1+ (1,0) [0|255] \"\" %s\n";

	@Test
	void canTimings() throws Exception {
		ARPackage arPackage = new ARPackage();
		List<String> timings = new ArrayList<String>();
		// Frame 1 has send type index 0 (cyclic) with a 100 cycle and a 20 start delay, frame 2 is
		// "cyclic" by name with a 50 cycle, frame 3 has index 1 (spontan) with 3 repetitions,
		// frame 4 has index 2 (IfActive), and signal S1 has index 0 (Cyclic).
		String text = "BU_: A B\n"
				+ "BO_ 1 Delayed: 8 A\n" + String.format(SIGNAL, "S1", "B")
				+ "BO_ 2 Cyclic: 8 A\n" + String.format(SIGNAL, "S2", "B")
				+ "BO_ 3 Event: 8 A\n" + String.format(SIGNAL, "S3", "B")
				+ "BO_ 4 Request: 8 A\n" + String.format(SIGNAL, "S4", "B")
				+ "BA_DEF_ BO_ \"GenMsgSendType\" ENUM \"cyclic\",\"spontan\",\"IfActive\";\n"
				+ "BA_DEF_ BO_ \"GenMsgCycleTime\" INT 0 65535;\n"
				+ "BA_DEF_ BO_ \"GenMsgStartDelayTime\" INT 0 65535;\n"
				+ "BA_DEF_ BO_ \"GenMsgNrOfRepetition\" INT 0 100;\n"
				+ "BA_DEF_ SG_ \"GenSigSendType\" ENUM \"Cyclic\",\"OnWrite\";\n"
				+ "BA_ \"GenMsgSendType\" BO_ 1 0;\nBA_ \"GenMsgCycleTime\" BO_ 1 100;\nBA_ \"GenMsgStartDelayTime\" BO_ 1 20;\n"
				+ "BA_ \"GenMsgSendType\" BO_ 2 \"cyclic\";\nBA_ \"GenMsgCycleTime\" BO_ 2 50;\n"
				+ "BA_ \"GenMsgSendType\" BO_ 3 1;\nBA_ \"GenMsgNrOfRepetition\" BO_ 3 3;\n"
				+ "BA_ \"GenMsgSendType\" BO_ 4 2;\nBA_ \"GenSigSendType\" SG_ 1 S1 0;\n";
		// The callback records every row of the timing table and ticks only the row for frame
		// Cyclic.
		importFile(arPackage, "timing.dbc", text, null, page -> {
			for (TableItem item : find(page, Table.class).get(0).getItems()) {
				timings.add(item.getText());
				if (item.getText().equals("Cyclic\\CyclicTiming")) {
					check(item, true);
				}
			}
		});
		// Only cyclic timings are listed, in the order frame Delayed, signal S1, frame Cyclic; the
		// Event and Request frames get no rows.
		assertEquals(List.of("Delayed\\CyclicTiming", "S1\\CyclicTiming", "Cyclic\\CyclicTiming"), timings);
		List<Frame> frames = the(arPackage.getElements(), CommunicationMatrixType.class, "timing").getFrames();

		CyclicTiming delayed = (CyclicTiming) the(frames, CanFrame.class, "Delayed").getTimings().get(0);
		// The values 100 and 20 in the database come out as 0.1 and 0.02.
		assertEquals(0.1, delayed.getCycleTime(), 1e-9);
		assertEquals(0.02, delayed.getStartingTime(), 1e-9);
		CyclicTiming cyclic = (CyclicTiming) the(frames, CanFrame.class, "Cyclic").getTimings().get(0);
		assertEquals(0.05, cyclic.getCycleTime(), 1e-9);
		// Frame 2 has no start delay, so its starting time equals its cycle time, 0.05.
		assertEquals(0.05, cyclic.getStartingTime(), 1e-9);
		List<ARObject> event = the(frames, CanFrame.class, "Event").getTimings();
		// spontan with GenMsgNrOfRepetition 3 gives an event-controlled timing with 3 repeats.
		assertEquals(3, ((EventControlledTiming) event.get(0)).getNumberOfRepeats());
		// IfActive gives a request-controlled timing.
		assertTrue(the(frames, CanFrame.class, "Request").getTimings().get(0) instanceof RequestControlledTiming);
		// Cyclic signal S1 sits in frame 1 and takes that frame's 0.1 cycle, but its starting time
		// is 0 rather than the frame's 0.02.
		CyclicTiming signal = the(arPackage.getElements(), SystemSignal.class, "S1").getTimings().get(0);
		assertEquals(0.1, signal.getCycleTime(), 1e-9);
		assertEquals(0, signal.getStartingTime());

		// A re-import that keeps the frames and signals keeps their timings
		importFile(arPackage, "timing.dbc", text, null, page -> {
		});
		// frames is the list held from the first import; after the second import each frame has
		// exactly one timing, not two.
		for (Frame frame : frames) {
			assertEquals(1, frame.getTimings().size(), frame.getShortName());
		}
		assertEquals(1, the(arPackage.getElements(), SystemSignal.class, "S1").getTimings().size());
	}

	@Test
	void linScheduleTables() throws Exception {
		ARPackage arPackage = new ARPackage();
		// BusType LIN with speed "19.2"; Master is LinMaster by index 1 (Yes); ModeTransmission is
		// index 0 (P) for Periodic, "E" by name for Event, and index 2 (P+E) for Both.
		String text = "BU_: Master Slave\n"
				+ "BO_ 10 Periodic: 2 Master\n" + String.format(SIGNAL, "A", "Slave")
				+ "BO_ 11 Event: 2 Master\n" + String.format(SIGNAL, "B", "Slave")
				+ "BO_ 12 Both: 2 Master\n" + String.format(SIGNAL, "C", "Slave")
				+ "BA_DEF_ \"BusType\" STRING;\nBA_DEF_ \"LinSpeedDefinition\" STRING;\n"
				+ "BA_DEF_ BU_ \"LinMaster\" ENUM \"No\",\"Yes\";\nBA_DEF_ BO_ \"ModeTransmission\" ENUM \"P\",\"E\",\"P+E\";\n"
				+ "BA_ \"BusType\" \"LIN\";\nBA_ \"LinSpeedDefinition\" \"19.2\";\nBA_ \"LinMaster\" BU_ Master 1;\n"
				+ "BA_ \"ModeTransmission\" BO_ 10 0;\nBA_ \"ModeTransmission\" BO_ 11 \"E\";\nBA_ \"ModeTransmission\" BO_ 12 2;\n";
		// Imported twice: a re-import that keeps the frames and tables keeps their slots
		for (int i = 0; i < 2; i++) {
			importFile(arPackage, "lin.dbc", text, null, page -> {
			});
		}
		SystemTopologyType topology = the(arPackage.getElements(), SystemTopologyType.class, "lin");
		// The speed text "19.2" becomes 19200 on the LIN bus.
		assertEquals(19200, the(topology.getCommunicationClusters(), LINSubBus.class, "lin_LINBus").getCommunicationSpeedBus());
		ECUInstance slave = the(topology.getTopologyElements(), ECUInstance.class, "Slave");
		// Slave gets a LIN port named node_LIN_file_ComPort.
		the(slave.getCommPorts(), LINCommunicationPortInstance.class, "Slave_LIN_lin_ComPort");
		CommunicationMatrixType matrix = the(arPackage.getElements(), CommunicationMatrixType.class, "lin");
		LinFrame periodic = the(matrix.getFrames(), LinFrame.class, "Periodic");
		LinFrame both = the(matrix.getFrames(), LinFrame.class, "Both");
		// Event must exist as a frame even though it only appears by id in the event-triggered
		// table.
		the(matrix.getFrames(), LinFrame.class, "Event");

		List<LinFrame> sporadic = new ArrayList<LinFrame>();
		// lin_TABLE255 holds sporadic slots for the P and P+E frames; exactly Periodic then Both
		// after two imports shows the slots were not duplicated.
		for (ARObject slot : the(matrix.getLinSchedulingTables(), LinSchedulingTable.class, "lin_TABLE255").getFrameSlots()) {
			sporadic.addAll(((SporadicFrameSlot) slot).getSporadicFrames());
		}
		assertEquals(List.of(periodic, both), sporadic);
		List<Integer> eventTriggered = new ArrayList<Integer>();
		// lin_TABLE0 holds event-triggered slots for the E and P+E frames, identified by frame ids
		// 11 and 12.
		for (ARObject slot : the(matrix.getLinSchedulingTables(), LinSchedulingTable.class, "lin_TABLE0").getFrameSlots()) {
			eventTriggered.add(((EventTriggeredFrameSlot) slot).getEventTriggeredFrameID());
		}
		assertEquals(List.of(11, 12), eventTriggered);
	}

	@Test
	void reimportKeepsOrReplacesEachConflictAsChosen() throws Exception {
		// The same scenario runs twice: first keeping every conflicting object, then replacing
		// every one.
		for (boolean keep : new boolean[] { true, false }) {
			ARPackage arPackage = new ARPackage();
			importFile(arPackage, "body.dbc", CAN_DATABASE, null, page -> {
			});
			SystemTopologyType topology = the(arPackage.getElements(), SystemTopologyType.class, "body");
			CommunicationMatrixType matrix = the(arPackage.getElements(), CommunicationMatrixType.class, "body");
			Frame frame = the(matrix.getFrames(), CanFrame.class, "EngineData");
			List<Object> conflicts = new ArrayList<Object>();
			// The second import of the same file lists the existing objects in the conflict tree;
			// each child and then its root is ticked with the value of keep.
			importFile(arPackage, "body.dbc", CAN_DATABASE, null, page -> {
				for (TreeItem item : find(page, Tree.class).get(0).getItems()) {
					conflicts.add(((ImportDBCWizard.ConflictNode) item.getData()).getARObject());
					for (TreeItem child : item.getItems()) {
						conflicts.add(((ImportDBCWizard.ConflictNode) child.getData()).getARObject());
						check(child, keep);
					}
					check(item, keep);
				}
			});
			// The topology, matrix and EngineData frame from the first import must all appear
			// among the conflicts.
			assertTrue(conflicts.containsAll(List.of(topology, matrix, frame)), conflicts.toString());

			SystemTopologyType newTopology = the(arPackage.getElements(), SystemTopologyType.class, "body");
			CommunicationMatrixType newMatrix = the(arPackage.getElements(), CommunicationMatrixType.class, "body");
			Frame newFrame = the(newMatrix.getFrames(), CanFrame.class, "EngineData");
			// Whichever choice is made, the() requires exactly one of each element afterwards, so
			// neither path leaves duplicates.
			the(arPackage.getElements(), ECU.class, "Engine_ECUType");
			the(arPackage.getElements(), SystemSignal.class, "Speed");
			the(newTopology.getTopologyElements(), ECUInstance.class, "Engine");
			the(newTopology.getCommunicationClusters(), CANBus.class, "body_CANBus");
			// Speed goes to Dash and Gateway: a kept cluster signal keeps its two receivers
			PDUPrototype pdu = the(newFrame.getPduPrototypes(), PDUPrototype.class, "EngineData_PDU");
			ClusterSignal speed = the(pdu.getIncludedClusterSignals(), ClusterSignal.class, "Speed_cs");
			assertEquals(2, speed.getReceivers().size());
			// Keeping must reuse the very same objects, and replacing must create new ones.
			if (keep) {
				assertSame(topology, newTopology);
				assertSame(matrix, newMatrix);
				assertSame(frame, newFrame);
			} else {
				assertNotSame(topology, newTopology);
				assertNotSame(matrix, newMatrix);
				assertNotSame(frame, newFrame);
			}
		}
	}

	@Test
	void importIntoTheSystemTopologyChosenInTheWizard() throws Exception {
		ARPackage arPackage = new ARPackage();
		SystemTopologyType vehicle = Autosar21Factory.eINSTANCE.createSystemTopologyType();
		vehicle.setShortName("Vehicle");
		arPackage.getElements().add(vehicle);
		importFile(arPackage, "body.dbc", CAN_DATABASE, "Vehicle", page -> {
		});
		// Choosing Vehicle means no topology named after the file is created: the hub, ECU
		// instances and CAN bus go into Vehicle, while the matrix is still named after the file.
		assertEquals(List.of(), named(arPackage.getElements(), SystemTopologyType.class, "body"));
		the(vehicle.getTopologyElements(), Hub.class, "body_Hub");
		the(vehicle.getTopologyElements(), ECUInstance.class, "Dash");
		the(vehicle.getCommunicationClusters(), CANBus.class, "body_CANBus");
		the(arPackage.getElements(), CommunicationMatrixType.class, "body");
	}

	@Test
	void fileNameWithDashGivesShortNamesWithUnderscore() throws Exception {
		ARPackage arPackage = new ARPackage();
		importFile(arPackage, "body-can.dbc", CAN_DATABASE, null, page -> {
		});
		// body-can.dbc yields the base name body_can: the extension is dropped and the dash
		// becomes an underscore in every derived short name.
		SystemTopologyType topology = the(arPackage.getElements(), SystemTopologyType.class, "body_can");
		the(topology.getCommunicationClusters(), CANBus.class, "body_can_CANBus");
		the(arPackage.getElements(), CommunicationMatrixType.class, "body_can");
	}
}
