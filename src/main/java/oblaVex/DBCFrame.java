/*
 * Holds one parsed DBC frame (id, name, DLC, producer ECU name and its signals) and turns it into
 * AUTOSAR objects when toAutosar is called. That call runs in a fixed order: the CAN or LIN frame,
 * its timings, transmitter, physical channel link, PDU type and PDU prototype, then per signal the
 * system signal, position, cluster signal, transmitter and receivers, and last one frame receiver
 * per consumer ECU. Each creation step first looks for an existing object with the same short name
 * or ECU port. In conflict-testing mode it only reports that match to the importer and creates
 * nothing; otherwise the importer's isOverwrite decides whether the existing object is kept or
 * removed and rebuilt. The created frame and PDU type are kept in fields because later steps of
 * the same call read them.
 */
package oblaVex;

import autosar21.genericstructure.infrastructure.ARObject;
import autosar21.genericstructure.infrastructure.PackageableElement;
import autosar21.system.communication.CanFrame;
import autosar21.system.communication.CyclicTiming;
import autosar21.system.communication.EventControlledTiming;
import autosar21.system.communication.EventTriggeredFrameSlot;
import autosar21.system.communication.Frame;
import autosar21.system.communication.FreeTextCondition;
import autosar21.system.communication.LinFrame;
import autosar21.system.communication.LinSchedulingTable;
import autosar21.system.communication.PDUPrototype;
import autosar21.system.communication.RequestControlledTiming;
import autosar21.system.communication.SporadicFrameSlot;
import autosar21.system.communication.instanceref.FrameReceiver;
import autosar21.system.communication.instanceref.FrameTransmitter;
import autosar21.system.communication.instanceref.FrameUsedPhysicalChannel;
import autosar21.system.pdustructure.PDUType;
import autosar21.system.pdustructure.SignalPosition;
import autosar21.system.systemsignal.ClusterSignal;
import autosar21.system.systemsignal.ClusterSignalReceiver;
import autosar21.system.systemsignal.ClusterSignalTransmitter;
import autosar21.system.systemsignal.instanceref.ClusterSignalReceiverCommunicationPort;
import autosar21.system.systemsignal.instanceref.ClusterSignalTransmitterCommunicationPort;
import autosar21.system.topology.ECUCommunicationPortInstance;
import autosar21.util.Autosar21Factory;

import selleTia.DBCFrameRef;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Representation of a DBC frame
 *
 */
public class DBCFrame {
	/**
	 * Raw frame name; the frame short name, the PDU type name and the cyclic timing path are all
	 * derived from it through ImportDBC.checkShortName.
	 */
	private String name;
	private BigInteger frameId;
	/**
	 * Held as given, not copied, so changes the caller makes to this list before toAutosar runs
	 * are seen by it.
	 */
	private List<DBCSignal> dbcSignals;
	private String producerName;
	/**
	 * Used both as the frame length of the CAN or LIN frame and as the PDU type length.
	 */
	private int dlc;

	/**
	 * Null until toAutosar runs, and still null if the importer has no communication matrix or, in
	 * conflict-testing mode, no same-named frame exists; most sub-routines that attach objects to
	 * it return early on null.
	 */
	private Frame target;
	/**
	 * Must be set before the PDU prototype is built, because privCreatePDUPrototype reads this
	 * field instead of taking a parameter.
	 */
	private PDUType targetPduType;

	/**
	 * Constructor
	 * 
	 * @param frameIdValue BO_ CAN frame id
	 * @param stName       BO_ frame name
	 * @param signals      List of DBCSignal object belong to this frame
	 * @param dlcValue     Value of DLC attribute of BO_
	 * @param producer     Value of VARIABLE + BU_
	 */
	public DBCFrame(BigInteger frameIdValue, String stName, List<DBCSignal> signals, BigInteger dlcValue, String producer) {
		super();
		this.name = stName;
		this.frameId = frameIdValue;
		this.dbcSignals = signals;
		this.producerName = producer;
		// BigInteger.intValue keeps only the low 32 bits, so an oversized DLC wraps instead of
		// failing.
		this.dlc = dlcValue.intValue();
	}

	/**
	 * Accessor to DBC signals
	 * 
	 * @return
	 */
	public List<DBCSignal> getDBCSignals() {
		// Returns the same list object as getSignals.
		return this.dbcSignals;
	}
	
	/**
	 * Access to producer name (BU_)
	 * 
	 * @return
	 */
	public String getProducerName() {
		// Null when the frame has no producer; toAutosar then builds no frame transmitter, no
		// cluster signal transmitters and no LIN timing.
		return this.producerName;
	}

	/**
	 * Signals accessor
	 * 
	 * @return
	 */
	public List<DBCSignal> getSignals() {
		return this.dbcSignals;
	}
	
	/**
	 * Frame id accessor
	 * @return
	 */
	public BigInteger getFrameId() {
		return this.frameId;
	}
	
	/**
	 * Created autosar frame accessor
	 * 
	 * @return
	 */
	public Frame getTarget() {
		// Null before toAutosar; in conflict-testing mode it is the existing same-named frame, or
		// null when none was found.
		return this.target;
	}

	/**
	 * This method is the core method. In this method all autosar objects will be
	 * created
	 * 
	 * @param isConflictTestingPurpose:            if true, means that we just want to
	 *                                             check where are conflicts. This
	 *                                             because of the mechanism of
	 *                                             autosar shortname unicity inside
	 *                                             the same parent. This parameter is
	 *                                             used inside sub-routine to report
	 *                                             conflict and return the a well
	 *                                             default object to continue
	 *                                             creation and report more conflict.
	 * @param importer:                            the parent importer object
	 * @param elements:                            the global autosar element
	 *                                             container
	 */
	public void toAutosar(final boolean isConflictTestingPurpose, final ImportDBC importer,
			final List<PackageableElement> elements) {

		// The importer fixes the bus type for every frame: a CAN import builds a CanFrame with
		// timings taken from frame attributes, a LIN import builds a LinFrame and gets schedule
		// slots only from a master producer.
		if (!importer.isLin()) {
			this.target = privCreateCanFrame(isConflictTestingPurpose, importer);
			privCreateTimingElementsForCAN(isConflictTestingPurpose, importer);
		} else {
			this.target = privCreateLinFrame(isConflictTestingPurpose, importer);

			/*
			 * If this CAN frame is produced by a LIN master node, then timing elements for
			 * LIN will be created according to the provided attribution
			 */
			if (producerName != null) {
				// A producer name with no matching ECU in the importer gets no LIN timing and no
				// error.
				final CANDBECU ecu = importer.getEcuNamed(producerName);
				if (ecu != null) {
					if (ecu.isLinMaster(importer)) {
						privCreateTimingElementsForLIN(isConflictTestingPurpose, importer);
					}
				}
			}
		}

		/* Frame transmitter */
		if (producerName != null) {
			// Without a known producer ECU the frame simply gets no transmitter.
			final CANDBECU ecu = importer.getEcuNamed(producerName);
			if (ecu != null)
				privCreateFrameTransmitter(isConflictTestingPurpose, importer, ecu.getEcuCommunicationPortInstance());
		}

		/* Used physical channel */
		privCreateFrameUsedPhysicalChannel(isConflictTestingPurpose, importer);

		/* PDU type */
		this.targetPduType = privCreatePDUType(isConflictTestingPurpose, importer, elements);

		/* PDU prototype */
		final PDUPrototype pduPrototype = privCreatePDUPrototype(isConflictTestingPurpose, importer);

		/* Extract all consumers */
		final Set<String> consumers = new HashSet<String>();

		/*
		 * For each signal create a system signal, signal position, cluster signal,
		 * cluster signal transmitter and related communication port. Also extract all
		 * consumers in order to create cluster signal receivers and related
		 * communication ports
		 */
		for (final DBCSignal sig : dbcSignals) {
			/* System signal */
			sig.createSystemSignal(isConflictTestingPurpose, importer, this, elements);

			/* Cyclic timing */
			final String cycleTimeValue = sig.isRequiredToCreateCycleTime(importer, this);
			// Only a non-null value from the signal leads to a signal-level cyclic timing; the
			// frame-level timing was already handled before the loop.
			if (cycleTimeValue != null) {
				sig.createCyclicTiming(isConflictTestingPurpose, importer, cycleTimeValue);
			}

			/* Signal position */
			final SignalPosition signalPosition = sig.createSignalPosition(isConflictTestingPurpose, importer,
					targetPduType, elements);

			/* Cluster signal */
			final ClusterSignal clusterSignal = privCreateClusterSignal(isConflictTestingPurpose, importer,
					pduPrototype, signalPosition, sig.computeSystemSignalShortName());

			/* Cluster signal transmitter */
			if (producerName != null) {
				// The producer ECU is looked up again for each signal; with no matching ECU the
				// cluster signals get no transmitter.
				final CANDBECU ecu = importer.getEcuNamed(producerName);
				if (ecu != null) {
					// In conflict-testing mode this returns the existing transmitter or null, and
					// the port step that follows then only reports or returns.
					final ClusterSignalTransmitter clusterSignalTransmitter = privCreateClusterSignalTransmitter(
							isConflictTestingPurpose, importer, clusterSignal);

					/* Cluster signal transmitter communication port */
					privCreateClusterSignalTransmitterCommunicationPort(isConflictTestingPurpose, importer,
							clusterSignalTransmitter, ecu.getEcuCommunicationPortInstance());
				}
			}
			/* Cluster signal receivers */
			for (final String cons : sig.getConsumersNameList()) {
				// A consumer named exactly Vector__XXX is kept out of the frame receiver set,
				// while the ECU lookup below still runs for it.
				if (!cons.equals("Vector__XXX"))
					consumers.add(cons);
				final CANDBECU ecu = importer.getEcuNamed(cons);
				if (ecu != null) {
					// In conflict-testing mode this always returns null, so the port step that
					// follows does nothing.
					final ClusterSignalReceiver clusterSignalReceiver = privCreateClusterSignalReceiver(
							isConflictTestingPurpose, importer, clusterSignal, ecu.getEcuCommunicationPortInstance());

					/* Cluster signal receiver communication port */
					privCreateClusterSignalReceiverCommunicationPort(isConflictTestingPurpose, importer,
							ecu.getEcuCommunicationPortInstance(), clusterSignalReceiver);
				}
			}
		}
		/* Frame receiver */
		for (final String cons : consumers) {
			// Runs after all signals so each distinct consumer ECU gets one frame receiver; e.g.
			// ECU B reading three signals of this frame gets three cluster signal receivers but
			// only one frame receiver.
			final CANDBECU ecu = importer.getEcuNamed(cons);
			if (ecu != null) {
				privCreateFrameReceiver(isConflictTestingPurpose, importer, ecu.getEcuCommunicationPortInstance());
			}
		}
	}

	/**
	 * Sub-routine to create all timing elements for LIN frame
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 */
	private void privCreateTimingElementsForLIN(final boolean isConflictTestingPurpose,
			final ImportDBC importer) {
		// Frame attributes are looked up by frame id, not by name.
		final DBCFrameRef ref = new DBCFrameRef(frameId);
		final String sendTypeValue = importer.getFrameProperty("ModeTransmission", ref);
		// The attribute period is preferred; Periode is read only when period is absent.
		String periodValue = importer.getFrameProperty("period", ref);
		if (periodValue == null)
			periodValue = importer.getFrameProperty("Periode", ref);
		// Without either attribute the slot delay stays 0.
		double period = 0;
		// Parsed as a double and scaled by 0.001, so a period of 10 gives a slot delay of 0.01; a
		// non-numeric value throws NumberFormatException.
		if (periodValue != null)
			period = Double.parseDouble(periodValue) * 0.001;

		// ModeTransmission picks the schedule: P or 0 gives a sporadic slot in the run-continuous
		// table, E or 1 an event-triggered slot in the run-once table, P+E or 2 both; any other
		// value, or none, creates nothing.
		if ("P".equals(sendTypeValue)
				|| "0".equals(sendTypeValue)) {
			// The table is fetched or created even in conflict-testing mode, with the flag passed
			// on, while slots are only added in a real run.
			final LinSchedulingTable table_RunContinuous = importer
					.getOrCreateLinScheduleTable_RunContinuous(isConflictTestingPurpose);
			if (!isConflictTestingPurpose) {
				privCreateSporadicFrameSlot(importer, period, table_RunContinuous);
			}
		} else if ("E".equals(sendTypeValue)
				|| "1".equals(sendTypeValue)) {
			final LinSchedulingTable table_RunOnce = importer.getOrCreateLinScheduleTable_RunOnce(isConflictTestingPurpose);
			if (!isConflictTestingPurpose) {
				privCreateEventTriggeredFrameSlot(importer, period, table_RunOnce);
			}
		} else if ("P+E".equals(sendTypeValue)
				|| "2".equals(sendTypeValue)) {
			final LinSchedulingTable table_RunContinuous = importer
					.getOrCreateLinScheduleTable_RunContinuous(isConflictTestingPurpose);
			final LinSchedulingTable table_RunOnce = importer.getOrCreateLinScheduleTable_RunOnce(isConflictTestingPurpose);
			if (!isConflictTestingPurpose) {
				privCreateSporadicFrameSlot(importer, period, table_RunContinuous);
				privCreateEventTriggeredFrameSlot(importer, period, table_RunOnce);
			}
		}

	}

	/**
	 * Sub-routine to create a sporadic frame slot
	 * 
	 * @param importer
	 * @param period
	 * @param linScheduleTable
	 */
	private void privCreateSporadicFrameSlot(final ImportDBC importer, final double period,
			final LinSchedulingTable linScheduleTable) {
		/* A kept table keeps the slot of this frame */
		for (final ARObject slot : linScheduleTable.getFrameSlots()) {
			// Only SporadicFrameSlot entries are examined, matched by the list's contains on the
			// frame object; slots of other kinds never stop the creation.
			if (slot instanceof SporadicFrameSlot && ((SporadicFrameSlot) slot).getSporadicFrames().contains(this.target))
				return;
		}
		// The slot is attached through setLinSchedulingTable; the cast to LinFrame holds because
		// this path runs only for LIN imports, where the target comes from privCreateLinFrame.
		final SporadicFrameSlot sfs = Autosar21Factory.eINSTANCE.createSporadicFrameSlot();
		sfs.setLinSchedulingTable(linScheduleTable);
		sfs.getSporadicFrames().add((LinFrame) this.target);
		sfs.setDelayToNextFrame(period);
	}

	/**
	 * Sub-routine to create an event triggered frame slot
	 * 
	 * @param importer
	 * @param period
	 * @param linScheduleTable
	 */
	private void privCreateEventTriggeredFrameSlot(final ImportDBC importer, final double period,
			final LinSchedulingTable linScheduleTable) {
		/* A kept table keeps the slot of this frame */
		for (final ARObject slot : linScheduleTable.getFrameSlots()) {
			// Event-triggered slots are matched on the frame id rather than the frame object, so
			// any such slot already carrying this id prevents a second one.
			if (slot instanceof EventTriggeredFrameSlot
					&& ((EventTriggeredFrameSlot) slot).getEventTriggeredFrameID() == this.target.getFrameID())
				return;
		}
		// The new slot records only the frame id and the delay, not a reference to the frame
		// itself.
		final EventTriggeredFrameSlot etfs = Autosar21Factory.eINSTANCE.createEventTriggeredFrameSlot();
		etfs.setDelayToNextFrame(period);
		etfs.setLinSchedulingTable(linScheduleTable);
		etfs.setEventTriggeredFrameID(this.target.getFrameID());
	}

	/**
	 * Sub-routine to create cluster signal receiver communication port
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 * @param ecuCommunicationPortInstance
	 * @param clusterSignalReceiver
	 */
	private void privCreateClusterSignalReceiverCommunicationPort(final boolean isConflictTestingPurpose,
			final ImportDBC importer, final ECUCommunicationPortInstance ecuCommunicationPortInstance,
			final ClusterSignalReceiver clusterSignalReceiver) {

		// Nothing is built in conflict-testing mode; the receiver step has already reported any
		// conflict.
		if (isConflictTestingPurpose)
			return;
		/* A kept cluster signal receiver keeps its port */
		if (clusterSignalReceiver == null || clusterSignalReceiver.getCommunicationPort() != null)
			return;

		// The port points at the receiver and the ECU port, and the receiver is then given the
		// port; privCreateClusterSignalReceiver relies on that port to find an existing receiver
		// by ECU port.
		final ClusterSignalReceiverCommunicationPort csrcp = Autosar21Factory.eINSTANCE
				.createClusterSignalReceiverCommunicationPort();
		csrcp.setClusterSignalReceiver(clusterSignalReceiver);
		csrcp.setEcuCommunicationPortInstance(ecuCommunicationPortInstance);

		clusterSignalReceiver.setCommunicationPort(csrcp);
	}

	/**
	 * Sub-routine to create cluster signal receiver
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 * @param clusterSignal
	 * @param communicationPortInstance
	 * @return created or existing cluster signal receiver
	 */
	private ClusterSignalReceiver privCreateClusterSignalReceiver(final boolean isConflictTestingPurpose,
			final ImportDBC importer, final ClusterSignal clusterSignal,
			final ECUCommunicationPortInstance communicationPortInstance) {
		// A null cluster signal, as returned in conflict-testing mode when no same-named one
		// exists, leaves nothing to attach a receiver to.
		if (clusterSignal == null)
			return null;

		ClusterSignalReceiver existingClusterSignalReceiver = null;
		// An existing receiver is found by its port's ECU port instance, not by name; receivers
		// without a port are never matched.
		for (final ClusterSignalReceiver csr : clusterSignal.getReceivers()) {
			final ClusterSignalReceiverCommunicationPort csrcp = csr.getCommunicationPort();
			if (csrcp != null) {
				final ECUCommunicationPortInstance ecpi = csrcp.getEcuCommunicationPortInstance();
				if (ecpi != null && ecpi.equals(communicationPortInstance)) {
					existingClusterSignalReceiver = csr;
					break;
				}
			}
		}
		// Unlike most sub-routines here, this returns null even when a conflict was found, so no
		// port is examined in that mode.
		if (isConflictTestingPurpose) {
			if (existingClusterSignalReceiver != null)
				importer.reportConflict(clusterSignal, existingClusterSignalReceiver);
			return null;
		}

		// A kept receiver is returned as it is; an overwritten one is removed from the signal's
		// receivers before a fresh one is made.
		if (existingClusterSignalReceiver != null) {
			if (!importer.isOverwrite(existingClusterSignalReceiver))
				return existingClusterSignalReceiver;
			else
				clusterSignal.getReceivers().remove(existingClusterSignalReceiver);
		}

		// The new receiver has no port yet; the caller must follow with
		// privCreateClusterSignalReceiverCommunicationPort to link it to the ECU.
		final ClusterSignalReceiver clusterSignalReceiver = Autosar21Factory.eINSTANCE.createClusterSignalReceiver();
		clusterSignalReceiver.setClusterSignal(clusterSignal);

		return clusterSignalReceiver;
	}

	/**
	 * Sub-routine to create frame receiver
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 * @param communicationPortInstance
	 */
	private void privCreateFrameReceiver(final boolean isConflictTestingPurpose, final ImportDBC importer,
			final ECUCommunicationPortInstance communicationPortInstance) {

		// A frame receiver needs both a frame and an ECU port, so either being null ends the
		// routine.
		if (this.target == null)
			return;
		if (communicationPortInstance == null)
			return;

		FrameReceiver frameReceiver = null;

		FrameReceiver existingFrameReceiver = null;
		// Receivers are matched by ECU port instance, so each ECU port gets at most one receiver
		// on this frame from this routine.
		for (final FrameReceiver fr : this.target.getReceivers()) {
			final ECUCommunicationPortInstance ecpi = fr.getEcuCommunicationPortInstance();
			if (ecpi != null) {
				if (ecpi.equals(communicationPortInstance)) {
					existingFrameReceiver = fr;
					break;
				}
			}
		}
		// Conflict-testing mode only reports an existing receiver and never builds one.
		if (isConflictTestingPurpose) {
			if (existingFrameReceiver != null)
				importer.reportConflict(this.target, existingFrameReceiver);
			return;
		}

		// A kept receiver is left untouched; an overwritten one is removed from the frame before
		// the new one is linked through setFrame.
		if (existingFrameReceiver != null) {
			if (!importer.isOverwrite(existingFrameReceiver)) {
				frameReceiver = existingFrameReceiver;
			} else {
				this.target.getReceivers().remove(existingFrameReceiver);
			}
		}
		if (frameReceiver == null) {
			frameReceiver = Autosar21Factory.eINSTANCE.createFrameReceiver();
			frameReceiver.setEcuCommunicationPortInstance(communicationPortInstance);
			frameReceiver.setFrame(this.target);
		}
	}

	/**
	 * Sub-routine to create cluster signal transmitter communication port
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 * @param clusterSignalTransmitter
	 * @param communicationPortInstance
	 */
	private void privCreateClusterSignalTransmitterCommunicationPort(final boolean isConflictTestingPurpose,
			final ImportDBC importer, final ClusterSignalTransmitter clusterSignalTransmitter,
			final ECUCommunicationPortInstance communicationPortInstance) {

		// No transmitter, as when conflict testing found none, means no port to create or check.
		if (clusterSignalTransmitter == null)
			return;

		ClusterSignalTransmitterCommunicationPort cstcp = null;

		// A transmitter holds at most one port, so the existing one is read directly instead of
		// searched for.
		ClusterSignalTransmitterCommunicationPort existingCSTCP = clusterSignalTransmitter.getCommunicationPort();
		if (isConflictTestingPurpose) {
			if (existingCSTCP != null)
				importer.reportConflict(clusterSignalTransmitter, existingCSTCP);
			return;
		}
		// A kept port ends the routine unchanged; when overwriting, the new port is set on the
		// transmitter below in place of the old one.
		if (existingCSTCP != null) {
			if (!importer.isOverwrite(existingCSTCP)) {
				cstcp = existingCSTCP;
			} else {
				existingCSTCP = null;
			}
		}
		if (cstcp == null) {
			cstcp = Autosar21Factory.eINSTANCE.createClusterSignalTransmitterCommunicationPort();
			cstcp.setClusterSignalTransmitter(clusterSignalTransmitter);
			cstcp.setEcuCommunicationPortInstance(communicationPortInstance);

			clusterSignalTransmitter.setCommunicationPort(cstcp);
		}
	}

	/**
	 * Sub-routine to create cluster signal transmitter
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 * @param clusterSignal
	 * @return created or existing cluster signal transmitter
	 */
	private ClusterSignalTransmitter privCreateClusterSignalTransmitter(final boolean isConflictTestingPurpose,
			final ImportDBC importer, final ClusterSignal clusterSignal) {
		// A null cluster signal comes from a missing PDU prototype or from conflict testing
		// without a match.
		if (clusterSignal == null)
			return null;

		ClusterSignalTransmitter cst = null;

		// A cluster signal has a single transmitter, read directly.
		ClusterSignalTransmitter existingCST = clusterSignal.getTransmitter();
		// In conflict-testing mode the existing transmitter is returned so the port step can still
		// report a conflict on it.
		if (isConflictTestingPurpose) {
			if (existingCST != null) {
				importer.reportConflict(clusterSignal, existingCST);
				return existingCST;
			}
			return null;
		}
		// When overwriting, a new transmitter is built and linked to the signal through
		// setClusterSignal.
		if (existingCST != null) {
			if (!importer.isOverwrite(existingCST)) {
				cst = existingCST;
			} else {
				existingCST = null;
			}
		}
		if (cst == null) {
			cst = Autosar21Factory.eINSTANCE.createClusterSignalTransmitter();
			cst.setClusterSignal(clusterSignal);
		}
		return cst;
	}

	/**
	 * Sub-routine to create cluster signal
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 * @param pduPrototype
	 * @param signalPosition
	 * @param signalName
	 * @return
	 */
	private ClusterSignal privCreateClusterSignal(final boolean isConflictTestingPurpose, final ImportDBC importer,
			final PDUPrototype pduPrototype, final SignalPosition signalPosition, final String signalName) {
		// Without a PDU prototype there is nowhere to place the cluster signal, so the transmitter
		// and receiver steps also get null.
		if (pduPrototype == null)
			return null;

		ClusterSignal clusterSignal = null;

		// Short name is the system signal short name plus _cs, e.g. Speed becomes Speed_cs when
		// checkShortName leaves it unchanged, and it is looked up only among this prototype's
		// cluster signals.
		final String clusterSignalShortName = ImportDBC.checkShortName(signalName + "_cs");
		ClusterSignal existingClusterSignal = importer.findIdentifiableByShortName(
				pduPrototype.getIncludedClusterSignals(), ClusterSignal.class, clusterSignalShortName);
		// In conflict-testing mode the existing cluster signal is returned so that its transmitter
		// can still be checked for conflicts.
		if (isConflictTestingPurpose) {
			if (existingClusterSignal != null) {
				importer.reportConflict(pduPrototype, existingClusterSignal);
				return existingClusterSignal;
			}
			return null;
		}

		if (existingClusterSignal != null) {
			if (!importer.isOverwrite(existingClusterSignal)) {
				clusterSignal = existingClusterSignal;
			} else {
				pduPrototype.getIncludedClusterSignals().remove(existingClusterSignal);
			}
		}

		// A new cluster signal gets a fresh UUID and a long name derived from its short name.
		if (clusterSignal == null) {
			clusterSignal = Autosar21Factory.eINSTANCE.createClusterSignal();
			clusterSignal.setUuid(importer.generateUUID());
			clusterSignal.setShortName(clusterSignalShortName);
			clusterSignal.setLongName(importer.createLongName(clusterSignal.getShortName()));

			clusterSignal.setSignalPosition(signalPosition);

			clusterSignal.setPDUPrototype(pduPrototype);
			// The update indication bit takes the signal's start position only when one is set.
			if (signalPosition.getStartPosition() != null)
				clusterSignal.setUpdateIndicationBitPosition(signalPosition.getStartPosition());
		}
		return clusterSignal;
	}

	/**
	 * Sub-routine to create PDU prototype
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 * @return
	 */
	private PDUPrototype privCreatePDUPrototype(final boolean isConflictTestingPurpose, final ImportDBC importer) {
		// The prototype is named after the frame and attached to it, so it cannot exist without
		// one.
		if (this.target == null)
			return null;

		PDUPrototype pduPrototype = null;

		// Name is the frame short name plus _PDU, searched only among this frame's prototypes.
		final String pduPrototypeName = ImportDBC.checkShortName(this.target.getShortName() + "_PDU");
		final List<PDUPrototype> pduPrototypes = this.target.getPduPrototypes();
		final PDUPrototype existingPduPrototype = importer.findIdentifiableByShortName(pduPrototypes,
				PDUPrototype.class, pduPrototypeName);
		if (isConflictTestingPurpose) {
			if (existingPduPrototype != null) {
				importer.reportConflict(this.target, existingPduPrototype);
				return existingPduPrototype;
			}
			return null;
		}
		if (existingPduPrototype != null) {
			if (!importer.isOverwrite(existingPduPrototype)) {
				pduPrototype = existingPduPrototype;
			} else {
				pduPrototypes.remove(existingPduPrototype);
			}
		}

		if (pduPrototype == null) {
			pduPrototype = Autosar21Factory.eINSTANCE.createPDUPrototype();
			pduPrototype.setUuid(importer.generateUUID());
			pduPrototype.setShortName(pduPrototypeName);
			pduPrototype.setLongName(importer.createLongName(pduPrototype.getShortName()));
			// Reads targetPduType, so this must run after privCreatePDUType has stored its result
			// in that field.
			pduPrototype.setPduType(this.targetPduType);
			pduPrototype.setFrame(this.target);
		}

		return pduPrototype;
	}

	/**
	 * Sub-routine to create PDU type
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 * @param elements
	 * @return
	 */
	private PDUType privCreatePDUType(final boolean isConflictTestingPurpose, final ImportDBC importer,
			final List<PackageableElement> elements) {
		PDUType pduType = null;

		// Named from the raw frame name plus _PDUTyp and searched in the global element list, so
		// two frames with the same name share, or conflict on, one PDU type.
		final String pduTypeName = ImportDBC.checkShortName(this.name + "_PDUTyp");

		final PDUType existingPduType = importer.findIdentifiableByShortName(elements, PDUType.class, pduTypeName);
		if (isConflictTestingPurpose) {
			if (existingPduType != null) {
				// Reported with a null parent because the PDU type sits in the global element list
				// rather than under a frame.
				importer.reportConflict(null, existingPduType);
				return existingPduType;
			}
			return null;
		}
		if (existingPduType != null) {
			if (!importer.isOverwrite(existingPduType)) {
				pduType = existingPduType;
			} else {
				elements.remove(existingPduType);
			}
		}

		if (pduType == null) {
			pduType = Autosar21Factory.eINSTANCE.createPDUType();
			pduType.setUuid(importer.generateUUID());
			pduType.setShortName(pduTypeName);
			pduType.setLongName(importer.createLongName(pduType.getShortName()));
			// PDU length is the DLC, e.g. a DLC of 8 gives a PDU length of 8.
			pduType.setPDULength(this.dlc);

			// Unlike the objects attached to a frame, the PDU type is added to the global elements
			// list explicitly.
			elements.add(pduType);
		}
		return pduType;
	}

	/**
	 * Sub-routine to create used physical channel
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 */
	private void privCreateFrameUsedPhysicalChannel(final boolean isConflictTestingPurpose,
			final ImportDBC importer) {
		if (this.target == null)
			return;

		FrameUsedPhysicalChannel fupc = null;

		// A frame has one used physical channel; a kept one makes this routine a no-op.
		FrameUsedPhysicalChannel existingFrameUsedPhysicalChannel = this.target.getUsedPhysicalChannel();
		if (isConflictTestingPurpose) {
			if (existingFrameUsedPhysicalChannel != null)
				importer.reportConflict(this.target, existingFrameUsedPhysicalChannel);
			return;
		}
		if (existingFrameUsedPhysicalChannel != null) {
			if (!importer.isOverwrite(existingFrameUsedPhysicalChannel))
				return;
			else
				existingFrameUsedPhysicalChannel = null;
		}
		if (fupc == null) {
			fupc = Autosar21Factory.eINSTANCE.createFrameUsedPhysicalChannel();
			fupc.setFrame(this.target);
			// Every frame of this import is linked to the importer's single physical channel.
			fupc.setPhysicalChannel(importer.getPhysicalChannel());
			this.target.setUsedPhysicalChannel(fupc);
		}
	}

	/**
	 * Sub-routine to create frame transmitter
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 * @param ecpi
	 */
	private void privCreateFrameTransmitter(final boolean isConflictTestingPurpose, final ImportDBC importer,
			final ECUCommunicationPortInstance ecpi) {
		if (this.target == null)
			return;

		FrameTransmitter ft = null;

		// A frame has a single transmitter: keeping the existing one returns before anything is
		// built, while overwriting builds a new one that is set on the frame through
		// setTransmitter.
		FrameTransmitter existingFrameTransmitter = this.target.getTransmitter();
		if (isConflictTestingPurpose) {
			if (existingFrameTransmitter != null)
				importer.reportConflict(this.target, existingFrameTransmitter);
			return;
		}
		if (existingFrameTransmitter != null) {
			if (!importer.isOverwrite(existingFrameTransmitter))
				return;
			else
				existingFrameTransmitter = null;
		}
		if (ft == null) {
			ft = Autosar21Factory.eINSTANCE.createFrameTransmitter();
			ft.setEcuCommunicationPortInstance(ecpi);
			ft.setFrame(this.target);
			this.target.setTransmitter(ft);
		}
	}

	/**
	 * Sub-routine to create all timing elements for a CAN frame
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 */
	private void privCreateTimingElementsForCAN(final boolean isConflictTestingPurpose, final ImportDBC importer) {

		/* A kept frame keeps its timings */
		if (this.target != null && !this.target.getTimings().isEmpty())
			return;

		/* Cyclic can frames */
		privCreateTimingElementsForCAN_IfCyclic(isConflictTestingPurpose, false, importer);

		/* Event based can frames */
		privCreateTimingElementsForCAN_IfEvent(isConflictTestingPurpose, false, importer);

		/* By request based can frames */
		privCreateTimingElementsForCAN_IfByRequest(isConflictTestingPurpose, false, importer);
	}

	/**
	 * Sub-routine to create CAN timing elements if CAN frames are set by request
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 */
	private boolean privCreateTimingElementsForCAN_IfByRequest(final boolean isConflictTestingPurpose,
			final boolean isTestingPurpose, final ImportDBC importer) {
		// Returns whether the frame counts as request controlled; the timing is built only when
		// isTestingPurpose is false.
		boolean isByRequest = false;

		if (importer.isLin())
			return false;

		final DBCFrameRef ref = new DBCFrameRef(frameId);
		// GenMsgSendType IfActive, cyclicIfActive or cyclicIfActiveAndSpontanWD marks the frame as
		// by request; cyclicIfActive also yields a cyclic timing, and cyclicIfActiveAndSpontanWD
		// yields cyclic, event and request timings on the same frame.
		final String sendTypeValue = importer.getFrameProperty("GenMsgSendType", ref);
		if (sendTypeValue != null && sendTypeValue.equals("IfActive")) {
			isByRequest = true;
		} else if (sendTypeValue != null && sendTypeValue.equals("cyclicIfActive")) {
			isByRequest = true;
		} else if (sendTypeValue != null
				&& sendTypeValue.equals("cyclicIfActiveAndSpontanWD")) {
			isByRequest = true;
		}

		if (isByRequest && !isTestingPurpose) {
			privCreateRequestControlledTiming(isConflictTestingPurpose);
		}
		return isByRequest;
	}

	/**
	 * Sub-routine to create a request controlled timing
	 * 
	 * @param isConflictTestingPurpose
	 */
	private void privCreateRequestControlledTiming(final boolean isConflictTestingPurpose) {
		if (isConflictTestingPurpose)
			return;

		// The timing holds a single free-text condition and is linked to the frame through
		// setFrame.
		final RequestControlledTiming rct = Autosar21Factory.eINSTANCE.createRequestControlledTiming();
		final FreeTextCondition ftc = Autosar21Factory.eINSTANCE.createFreeTextCondition();
		ftc.setCondition("");
		rct.getFreeTextConditions().add(ftc);
		rct.setFrame(this.target);
	}

	/**
	 * Sub-routine to create CAN Timing elements in case of cyclic CAN frames
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 */
	private boolean privCreateTimingElementsForCAN_IfCyclic(final boolean isConflictTestingPurpose,
			final boolean isTestingPurpose, final ImportDBC importer) {
		boolean isCyclic = false;

		/* If this is a LIN interface, then return false */
		if (importer.isLin())
			return false;

		final DBCFrameRef ref = new DBCFrameRef(frameId);
		// GenMsgSendType wins; ModeTransmission is read only when it is absent, which lets the
		// LIN-style values P and P+E count as cyclic here.
		String sendTypeValue = importer.getFrameProperty("GenMsgSendType", ref);
		if (sendTypeValue == null)
			sendTypeValue = importer.getFrameProperty("ModeTransmission", ref);
		// As in the LIN path, period is preferred and Periode is the fallback.
		String periodValue = importer.getFrameProperty("period", ref);
		if (periodValue == null)
			periodValue = importer.getFrameProperty("Periode", ref);
		final String cycleValue = importer.getFrameProperty("GenMsgCycleTime", ref);
		final String cycleTimeValue = importer.getFrameProperty("CycleTime", ref);

		final String startingTimeValue = importer.getFrameProperty("GenMsgStartDelayTime", ref);

		// Decision order: send type cyclic or P; else any period attribute; else GenMsgCycleTime
		// or CycleTime, or a cyclicIfActive or cyclic-and-spontan style send type. E.g. no send
		// type, no period and GenMsgCycleTime 100 still gives a cyclic frame.
		if (sendTypeValue != null && (sendTypeValue.equals("cyclic")
				|| sendTypeValue.equals("P"))) {
			isCyclic = true;
		}
		/* A period attribute alone is enough to make the frame cyclic */
		else if (periodValue == null) {

			if (cycleValue != null || cycleTimeValue != null) {
				isCyclic = true;
			} else if (sendTypeValue != null && sendTypeValue.equals("cyclicIfActive")) {
				isCyclic = true;
			} else if ((sendTypeValue != null)
				&& (sendTypeValue.equals("cyclicAndSpontan")
					|| sendTypeValue.equals("cyclicAndSpontanWithDelay")
					|| sendTypeValue.equals("P+E"))) {
				isCyclic = true;
			} else if (sendTypeValue != null
					&& sendTypeValue.equals("cyclicIfActiveAndSpontanWD")) {
				isCyclic = true;
			}
		}
		else {
			isCyclic = true;
		}
		// With isTestingPurpose true this is a pure check that creates nothing, as used by
		// needToCreateCycleTime.
		if (isCyclic && !isTestingPurpose) {
			privCreateCyclicTiming(isConflictTestingPurpose, importer, periodValue, cycleValue, cycleTimeValue,
					startingTimeValue);
		}

		return isCyclic;
	}

	/**
	 * Sub-routine to create CAN Timing elements in case of event CAN frames
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 */
	private boolean privCreateTimingElementsForCAN_IfEvent(final boolean isConflictTestingPurpose,
			final boolean isTestingPurpose, final ImportDBC importer) {

		boolean isEvent = false;
		/* If this is a LIN interface, then return false */
		if (importer.isLin())
			return false;

		final DBCFrameRef ref = new DBCFrameRef(frameId);
		final String sendTypeValue = importer.getFrameProperty("GenMsgSendType", ref);
		// Read here and handed on, because only the event timing uses the repeat count.
		final String nbRepeatValue = importer.getFrameProperty("GenMsgNrOfRepetition", ref);

		// Only GenMsgSendType is read in this routine, so a ModeTransmission of P+E gives a cyclic
		// timing but no event timing; the cyclicAndSpontan variants give both.
		if (sendTypeValue != null && (sendTypeValue.equals("spontan")
				|| sendTypeValue.equals("spontanWithDelay")
				|| sendTypeValue.equals("spontanWithRepetition"))) {
			isEvent = true;
		} else if (sendTypeValue != null && (sendTypeValue.equals("cyclicAndSpontan")
				|| sendTypeValue.equals("cyclicAndSpontanWithDelay"))) {
			isEvent = true;
		} else if (sendTypeValue != null
				&& sendTypeValue.equals("cyclicIfActiveAndSpontanWD")) {
			isEvent = true;
		}

		if (isEvent && !isTestingPurpose) {
			privCreateEventControlledTiming(isConflictTestingPurpose, nbRepeatValue);
		}
		return isEvent;
	}

	/**
	 * Sub-routine to create eventcontrolled timing
	 * 
	 * @param isConflictTestingPurpose
	 */
	private void privCreateEventControlledTiming(final boolean isConflictTestingPurpose, final String nbRepeatValue) {
		if (isConflictTestingPurpose)
			return;

		final EventControlledTiming et = Autosar21Factory.eINSTANCE.createEventControlledTiming();

		// A missing GenMsgNrOfRepetition means zero repeats; a non-integer value throws
		// NumberFormatException.
		int numberOfRepeat = 0;
		if (nbRepeatValue != null)
			numberOfRepeat = Integer.parseInt(nbRepeatValue);
		
		// Repeat cycle time and debounce time are fixed at 1 and 0 rather than read from
		// attributes.
		et.setRepeatCycleTime(1);
		et.setNumberOfRepeats(numberOfRepeat);
		et.setDebounceTime(0);
		et.setFrame(this.target);

	}

	/**
	 * Sub-routine to create a CAN frame
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 * @return
	 */
	private Frame privCreateCanFrame(final boolean isConflictTestingPurpose, final ImportDBC importer) {
		// No communication matrix means no frame, and the later steps that need the frame then do
		// nothing.
		if (importer.getCommunicationMatrix() == null)
			return null;

		CanFrame canFrame = null;
		final String canFrameName = computeFrameShortName();
		final List<Frame> frames = importer.getCommunicationMatrix().getFrames();

		// Only CanFrame entries with this short name count; a LinFrame of the same name in the
		// matrix is not matched here.
		final CanFrame existingCanFrame = importer.findIdentifiableByShortName(frames, CanFrame.class, canFrameName);
		if (isConflictTestingPurpose) {
			if (existingCanFrame != null) {
				// The matrix is reported as the parent of the conflicting frame, and the existing
				// frame is returned so later steps can report conflicts on its children.
				importer.reportConflict(importer.getCommunicationMatrix(), existingCanFrame);
				return existingCanFrame;
			}
			return null;
		}
		if (existingCanFrame != null) {
			if (!importer.isOverwrite(existingCanFrame)) {
				canFrame = existingCanFrame;
			} else {
				frames.remove(existingCanFrame);
			}
		}
		if (canFrame == null) {
			canFrame = Autosar21Factory.eINSTANCE.createCanFrame();

			canFrame.setUuid(importer.generateUUID());
			// checkShortName is applied again to a name it has already produced; the long name is
			// built from that checked name.
			canFrame.setShortName(ImportDBC.checkShortName(canFrameName));
			canFrame.setLongName(importer.createLongName(canFrameName));

			// intValue keeps only the low 32 bits of the frame id.
			canFrame.setFrameID(frameId.intValue());
			canFrame.setFrameLength(dlc);
			canFrame.setCommunicationMatrixType(importer.getCommunicationMatrix());
			// The frame is added to the matrix's frame list explicitly, besides having the matrix
			// set on it.
			frames.add(canFrame);
		}
		return canFrame;
	}

	/**
	 * Sub-routine to create a LIN frame
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 * @return
	 */
	private Frame privCreateLinFrame(final boolean isConflictTestingPurpose, final ImportDBC importer) {
		// Follows the same lookup, conflict and overwrite rules as privCreateCanFrame, but matches
		// and builds a LinFrame.
		if (importer.getCommunicationMatrix() == null)
			return null;

		LinFrame linFrame = null;
		final String linFrameName = computeFrameShortName();
		final List<Frame> frames = importer.getCommunicationMatrix().getFrames();

		final LinFrame existingLinFrame = importer.findIdentifiableByShortName(frames, LinFrame.class, linFrameName);
		if (isConflictTestingPurpose) {
			if (existingLinFrame != null) {
				importer.reportConflict(importer.getCommunicationMatrix(), existingLinFrame);
				return existingLinFrame;
			}
			return null;
		}
		if (existingLinFrame != null) {
			if (!importer.isOverwrite(existingLinFrame)) {
				linFrame = existingLinFrame;
			} else {
				frames.remove(existingLinFrame);
			}
		}
		if (linFrame == null) {
			linFrame = Autosar21Factory.eINSTANCE.createLinFrame();

			linFrame.setUuid(importer.generateUUID());
			linFrame.setShortName(ImportDBC.checkShortName(linFrameName));
			linFrame.setLongName(importer.createLongName(linFrameName));

			linFrame.setFrameID(frameId.intValue());
			linFrame.setFrameLength(dlc);
			linFrame.setCommunicationMatrixType(importer.getCommunicationMatrix());
			frames.add(linFrame);
		}
		return linFrame;
	}

	/**
	 * Compute a frame name
	 * 
	 * @return
	 */
	private String computeFrameShortName() {
		// Shared by frame creation and the cyclic timing path, so both use the same checked name.
		return ImportDBC.checkShortName(name);
	}

	/**
	 * This method check if cyclic timing will be defined for this can frame as
	 * well as signals of this frame
	 * 
	 * @param importer
	 * @return
	 */
	public boolean needToCreateCycleTime(final ImportDBC importer) {
		// Classification only: isTestingPurpose true stops any timing being created, and the
		// result is false for every LIN import.
		return privCreateTimingElementsForCAN_IfCyclic(false, true, importer) && (!importer.isLin());
	}

	/**
	 * Sub-routine to create cyclic timing
	 * 
	 * @param isConflictTestingPurpose
	 * @param importer
	 */
	private void privCreateCyclicTiming(final boolean isConflictTestingPurpose, final ImportDBC importer,
			final String periodValue, final String cycleValue, final String cycleTimeValue,
			final String startingTimeValue) {

		// Without a frame the timing would have nothing to attach to.
		if (this.target == null)
			return;

		if (isConflictTestingPurpose)
			return;

		final CyclicTiming ct = Autosar21Factory.eINSTANCE.createCyclicTiming();
		ct.setFrame(target);

		// The first present value wins in the order period, GenMsgCycleTime, CycleTime, parsed
		// with Integer.parseInt and scaled by 0.001; e.g. GenMsgCycleTime 100 gives 0.1, a decimal
		// value such as 12.5 throws NumberFormatException, and with none present the cycle time
		// stays 0.
		double v = 0;
		if (periodValue != null)
			v = Integer.parseInt(periodValue) * 0.001;
		else if (cycleValue != null)
			v = Integer.parseInt(cycleValue) * 0.001;
		else if (cycleTimeValue != null)
			v = Integer.parseInt(cycleTimeValue) * 0.001;

		ct.setCycleTime(v);
		// GenMsgStartDelayTime, scaled the same way, sets the starting time; without it, the
		// importer decides from this timing's path whether the start equals the cycle time, and
		// otherwise no starting time is set.
		if (startingTimeValue != null) {
			ct.setStartingTime(Integer.parseInt(startingTimeValue) * 0.001);
		} else {
			if (importer.isStartingTimeEqualToCycleTime(this.computeCyclicTimingFullPath())) {
				ct.setStartingTime(ct.getCycleTime());
			}
		}
	}

	/**
	 * Sub-routine to compute cyclic timing full path
	 * 
	 * @return
	 */
	protected String computeCyclicTimingFullPath() {
		// Path is the frame short name, a backslash and CyclicTiming, e.g. F1\CyclicTiming, the
		// key passed to isStartingTimeEqualToCycleTime.
		return computeFrameShortName() + "\\CyclicTiming";
	}

	/**
	 * Sub-routine to get GenMsgCycleTime of current frame
	 * 
	 * @param importer
	 * @return
	 */
	public String getGenMsgCycleTime(final ImportDBC importer) {
		final DBCFrameRef ref = new DBCFrameRef(frameId);
		// Raw attribute text keyed by frame id; unlike the timing code, no fallback attribute is
		// tried.
		return importer.getFrameProperty("GenMsgCycleTime", ref);
	}

	/**
	 * Sub-routine to get GenMsgCycleTimeFast of current frame
	 * 
	 * @param importer
	 * @return
	 */
	public String getGenMsgCycleTimeFastValue(final ImportDBC importer) {
		final DBCFrameRef ref = new DBCFrameRef(frameId);
		// Returns the raw attribute text, neither parsed nor scaled, keyed by frame id.
		return importer.getFrameProperty("GenMsgCycleTimeFast", ref);
	}
}
