/*
 * Holds everything a parsed DBC database defines and turns it into AUTOSAR elements in a package,
 * either building them or, in conflict-testing mode, only recording which same-named elements
 * already exist. toAutosar first builds the system topology, hub, communication matrix, bus and
 * physical channel, then ECU ports, ECUs, frames and signal groups. Later steps read fields set by
 * earlier ones, so this order must be kept. Each builder looks up an element by short name, asks
 * the wizard whether to keep or overwrite it, and creates a fresh one when none is kept. The rest
 * answers attribute, comment and value-table queries.
 */
package oblaVex;

import autosar21.genericstructure.commonpatterns.languagedatamodel.L2;
import autosar21.genericstructure.commonpatterns.languagedatamodel.L4;
import autosar21.genericstructure.commonpatterns.languagedatamodel.LEnum;
import autosar21.genericstructure.commonpatterns.multilanguagedata.MlData2;
import autosar21.genericstructure.commonpatterns.multilanguagedata.MlData4;
import autosar21.genericstructure.infrastructure.ARObject;
import autosar21.genericstructure.infrastructure.PackageableElement;
import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.genericstructure.infrastructure.identifiable.Identifiable;
import autosar21.system.communication.CommunicationMatrixType;
import autosar21.system.communication.LinSchedulingTable;
import autosar21.system.communication.instanceref.CommunicationMatrixTypeCommunicationCluster;
import autosar21.system.systemsignal.SystemSignalGroup;
import autosar21.system.topology.CANBus;
import autosar21.system.topology.CANBusCanAddressingModeEnum;
import autosar21.system.topology.Hub;
import autosar21.system.topology.HubHubTypeEnum;
import autosar21.system.topology.LINSubBus;
import autosar21.system.topology.PhysicalChannel;
import autosar21.system.topology.SystemTopologyType;
import autosar21.util.Autosar21Factory;

import oblaVex.ImportDBCWizard.ConflictNode;

import selleTia.CANDBECURef;
import selleTia.DBCFrameRef;
import selleTia.DBCProperty;
import selleTia.DBCPropertyDefault;
import selleTia.DBCPropertyModel;
import selleTia.DBCRef;
import selleTia.DBCSignalRef;
import selleTia.DBCSignalValue;
import selleTia.DBCValueList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.eclipse.emf.common.util.EList;

public class ImportDBC {
	private List<DBCFrame> dbcFrames;
	private List<CANDBECU> dbcECUs;
	private List<DBCComment> comments;
	private List<DBCPropertyDefault> propsDefautls;
	private List<DBCProperty> props;
	private List<DBCSignalValue> valeurs;
	private List<DBCValueList> listeValeurs;
	private String dbcFile;
	private SystemTopologyType systemTopologyType = null;
	private Hub hub;
	private PhysicalChannel physicalChannel;
	private SystemSignalGroup systemSignalGroup;
	private CommunicationMatrixType communicationMatrixType;
	private List<DBCPropertyModel> listePropertyModels;
	/**
	 * True when the database's BusType attribute is LIN; it selects a LIN bus instead of CAN and
	 * turns off signal cycle times.
	 */
	private boolean isLin;
	// Holds all the nodes that have a direct conflict -- I.e., newly
	// created nodes being compared to existing nodes
	private Map<ARObject, ConflictNode> arObjectToConflictNodeMap = null;
	/**
	 * Together with the map, created only when toAutosar runs in conflict-testing mode, so
	 * reportConflict needs that mode.
	 */
	private List<ConflictNode> conflictParentNodes = null;
	private String dbcFileName;
	/**
	 * Set by toAutosar; getBaudrate, isOverwrite and isStartingTimeEqualToCycleTime all need it.
	 */
	private ImportDBCWizard wizard;
	private ARPackage arPackage;
	/**
	 * Created lazily by the getOrCreate methods and then cached for later calls.
	 */
	private LinSchedulingTable linScheduleTable_RunContinuous = null;
	private LinSchedulingTable linScheduleTable_RunOnce = null;
	/**
	 * True when the caller passed an existing system topology, which is then used instead of one
	 * named after the DBC file.
	 */
	private boolean isSystemTopologyTypeSelected = false;

	public boolean isSystemTopologyTypeSelected() {
		return isSystemTopologyTypeSelected;
	}

	private SystemTopologyType selectedSystemTopologyType = null;
	private List<DBCGroup> groups;

	public List<DBCFrame> getDBCFrames() {
		return dbcFrames;
	}

	/**
	 * In conflict testing createLinScheduleTable returns null, so nothing is cached and each call
	 * checks again.
	 */
	public LinSchedulingTable getOrCreateLinScheduleTable_RunContinuous(boolean isConflictTestingPurpose) {		
		if (linScheduleTable_RunContinuous == null) {
			linScheduleTable_RunContinuous = createLinScheduleTable(isConflictTestingPurpose, computeLinScheduleTableRunContinuousName());
		}
		return linScheduleTable_RunContinuous;
	}

	public LinSchedulingTable getOrCreateLinScheduleTable_RunOnce(boolean isConflictTestingPurpose) {
		if (linScheduleTable_RunOnce == null) {
			linScheduleTable_RunOnce = createLinScheduleTable(isConflictTestingPurpose, computeLinScheduleTableRunOnceName());
		}
		return linScheduleTable_RunOnce;
	}

	// Returns the baudrate entered by the user in the import wizard.
	public Integer getBaudrate() {
		// Only valid after toAutosar has stored the wizard.
		return wizard.getUserInputBaudrate();
	}

	public boolean isLin() {
		return isLin;
	}

	public CommunicationMatrixType getCommunicationMatrix() {
		return communicationMatrixType;
	}

	public SystemTopologyType getSystemTopologyType() {
		return systemTopologyType;
	}

	public Hub getHub() {
		return hub;
	}

	public PhysicalChannel getPhysicalChannel() {
		return physicalChannel;
	}

	public SystemSignalGroup getSystemSignalGroup() {
		return systemSignalGroup;
	}
	
	public void setDbcFile(String file, String filename) {
		dbcFile = file;
		dbcFileName = filename;
	}

	public ARPackage getArPackage() {
		return arPackage;
	}

	public ImportDBC(List<CANDBECU> ecuList, List<DBCFrame> frameList, List<DBCComment> commentList,
			List<DBCPropertyDefault> propertyDefaultList, List<DBCPropertyModel> propertyModelList,
			List<DBCProperty> propertyList, List<DBCValueList> valueListList, List<DBCSignalValue> signalValueList, 
			List<DBCGroup> groupList) {
		dbcECUs = ecuList;
		dbcFrames = frameList;
		comments = commentList;
		propsDefautls = propertyDefaultList;
		props = propertyList;
		listePropertyModels = propertyModelList;
		listeValeurs = valueListList;
		valeurs = signalValueList;
		// getProperty reads props, the property models and the defaults, so those fields must be
		// set before this call. A BusType missing everywhere means CAN.
		String busProp = getProperty("BusType");
		isLin = ((busProp != null) && (busProp.equals("LIN")));
		groups = groupList;
	}

	public void toAutosar(boolean isConflictTestingPurpose, SystemTopologyType systemTopologyType, ImportDBCWizard wizard) {		
		// Marks the topology as user-chosen, so privCreateSystemTopologyType uses it instead of
		// finding or creating one.
		isSystemTopologyTypeSelected = true;
		selectedSystemTopologyType = systemTopologyType;
		toAutosar(isConflictTestingPurpose, systemTopologyType.getARPackage(), wizard);
	}

	public void toAutosar(boolean isConflictTestingPurpose, ARPackage arPackage, ImportDBCWizard wizard) {		
		// Each conflict-testing run starts with fresh conflict collections, and a real import
		// leaves them as they are.
		if (isConflictTestingPurpose) {
			conflictParentNodes = new ArrayList<ConflictNode>();
			arObjectToConflictNodeMap = new HashMap<ARObject, ImportDBCWizard.ConflictNode>();
		}
		this.wizard = wizard;
		this.arPackage = arPackage;
		List<PackageableElement> elements = arPackage.getElements();

		for (CANDBECU e : dbcECUs) {
			e.createECU(isConflictTestingPurpose, this);
		}

		// The topology comes first because the hub, buses and physical channel all look inside it.
		// The matrix links to the topology, and the cluster link needs the physical channel's
		// cluster.
		privCreateSystemTopologyType(isConflictTestingPurpose, elements);            
		privCreateHub(isConflictTestingPurpose);
		privCreateCommunicationMatrixType(isConflictTestingPurpose, elements);        
		privCreateCommunicationCluster(isConflictTestingPurpose);        
		privCreateCommunicationMatrixTypeCommunicationCluster(isConflictTestingPurpose);

		// NOTE: physicalChannels are created in above functions;
		// physicalChannel.setCommunicationCluster() (i.e., to a CANBus or a LinSubBus)
		// should be called in privCreateCommunicationCluster()
		
		Set<String> ecuProducers = new HashSet<String>();
		Set<String> ecuConsumers= new HashSet<String>();
		// Collects the names of nodes that send any frame and of nodes that receive any signal, to
		// decide which ports each ECU gets.
		for (DBCFrame f : dbcFrames) {
			ecuProducers.add(f.getProducerName());
			List<DBCSignal> signals = f.getSignals();
			for (DBCSignal sig : signals) {
				ecuConsumers.addAll(sig.getConsumersNameList());
			}
		}


		// Ignore the "Vector__XXX" placeholder node
		if (ecuProducers.contains("Vector__XXX")) {
			ecuProducers.remove("Vector__XXX");
		}

		if (ecuConsumers.contains("Vector__XXX")) {
			ecuConsumers.remove("Vector__XXX");
		}

		// Each ECU gets a port flagged as producer and/or consumer by whether its name is in each
		// of the two sets.
		privCreateECUPorts(isConflictTestingPurpose, ecuProducers, ecuConsumers);

		for (CANDBECU ecu : dbcECUs) {
			ecu.toAutosar(isConflictTestingPurpose, this);
		}

		for (DBCFrame f : dbcFrames) {
			f.toAutosar(isConflictTestingPurpose, this, elements);
		}

		// the signal groups are made by the import itself, not by its conflict testing
		if (isConflictTestingPurpose) {
			return;
		}
		// Groups come after the frames so that their signals already hold system signals.
		for (DBCGroup g : groups) {
			g.toAutosar(arPackage, dbcFrames);
		}
	}

	private void privCreateECUPorts(boolean isConflictTestingPurpose, Set<String> ecuProducers, Set<String> ecuConsumers) {
		for (CANDBECU e : dbcECUs) {
			String ecuName = e.getName();
			e.createPort(isConflictTestingPurpose, ecuProducers.contains(ecuName), ecuConsumers.contains(ecuName), this);
		}
	}

	private void privCreateCommunicationMatrixType(boolean isConflictTestingPurpose, List<PackageableElement> elements) {		
		// The matrix shares the DBC-derived name with the topology, and the typed lookup keeps the
		// two apart.
		String commMatrixName = computeSystemTopologyTypeShortName();
		CommunicationMatrixType existingComMatrix = findIdentifiableByShortName(elements, CommunicationMatrixType.class, commMatrixName);
		
		if (isConflictTestingPurpose) {
			if (existingComMatrix != null) {
				reportConflict(null, existingComMatrix);
				// Kept in conflict testing so the following cluster-link check can inspect the
				// existing matrix.
				communicationMatrixType = existingComMatrix;
			}		
			return;
		}

		// Processed conflict testing. 
		// If there's already an autosar object w/ the short name we're trying to use for this new one,
		// check if the user wants to overwrite the old one.
		// If so, this new identifiable will be created & added to the top-level package.
		// If not, just use the existing one for any references.
		if (existingComMatrix != null) {
			// No? Just use the existing one.
			if (!isOverwrite(existingComMatrix)) {
				communicationMatrixType = existingComMatrix;
			} else {				
				// Yes? null out this reference, and remove it from the package;
				// then, we'll create a fresh communicationMatrixType and add it into the package.
				communicationMatrixType = null;				
				elements.remove(existingComMatrix);
			}
		}

		if (communicationMatrixType == null) {
			communicationMatrixType = Autosar21Factory.eINSTANCE.createCommunicationMatrixType();
			communicationMatrixType.setUuid(generateUUID());
			communicationMatrixType.setShortName(commMatrixName);
			communicationMatrixType.setLongName(createLongName(communicationMatrixType.getShortName()));
			// Links to whichever topology privCreateSystemTopologyType left in the field.
			communicationMatrixType.setSystemTopologyType(systemTopologyType);
			elements.add(communicationMatrixType);
		}		
	}

	// NOTE: physicalChannel.setCommunicationCluster() (i.e., to a CANBus or a LinSubBus)
	// should be called in privCreateCommunicationCluster()
	private void privCreateCommunicationMatrixTypeCommunicationCluster(boolean isConflictTestingPurpose) {
		// In conflict testing with no existing matrix the field stays null, so there is nothing to
		// check.
		if (communicationMatrixType == null) {
			return;
		}

		CommunicationMatrixTypeCommunicationCluster cmtcc = null;
		CommunicationMatrixTypeCommunicationCluster existingCMTCC = communicationMatrixType.getCommunicationCluster();

		if (isConflictTestingPurpose) {
			if (existingCMTCC != null) {
				reportConflict(communicationMatrixType, existingCMTCC);
			}
			return;
		}

		if (existingCMTCC != null) {
			// No? Just use the existing one.
			if (!isOverwrite(existingCMTCC)) {
				cmtcc = existingCMTCC;
			} else {				
				// Yes?  Null out this reference; then, we'll create a fresh one.
				existingCMTCC = null;
			}
		}

		if (cmtcc == null) {
			cmtcc = Autosar21Factory.eINSTANCE.createCommunicationMatrixTypeCommunicationCluster();
			// set physical channel -> CanBus
			cmtcc.setCommunicationCluster(physicalChannel.getCommunicationCluster());
			cmtcc.setCommunicationMatrixType(communicationMatrixType);
			communicationMatrixType.setCommunicationCluster(cmtcc);
		}
	}
	
	private void privCreateCommunicationCluster(boolean isConflictTestingPurpose) {
		// Only one bus kind is built: LIN when the BusType attribute says so, CAN otherwise.
		if (isLin()) {
			LINSubBus linBus = privCreateLINSubBus(isConflictTestingPurpose);
			if (linBus != null) {
				privCreatePhysicalChannel(isConflictTestingPurpose, linBus.getPhysicalChannels());
			}
			// Conflict testing stops before linking the channel to the bus, leaving the model
			// unchanged.
			if (isConflictTestingPurpose) {
				return;
			}
			physicalChannel.setCommunicationCluster(linBus);
		} else {
			CANBus canBus = privCreateCANBus(isConflictTestingPurpose);
			if (canBus != null) {
				privCreatePhysicalChannel(isConflictTestingPurpose, canBus.getPhysicalChannels());
			}
			if (isConflictTestingPurpose) {
				return;
			}
			physicalChannel.setCommunicationCluster(canBus);
		}
	}
	
	public LinSchedulingTable createLinScheduleTable(boolean isConflictTestingPurpose, String linScheduleTableName) {
		if (communicationMatrixType == null) {			
			return null;
		}
		
		LinSchedulingTable tbl = null;
		// Tables are searched among the matrix's scheduling tables, not the package.
		LinSchedulingTable existingLinScheduleTable = 
				findIdentifiableByShortName(communicationMatrixType.getLinSchedulingTables(), LinSchedulingTable.class, linScheduleTableName);

		if (isConflictTestingPurpose) {
			if (existingLinScheduleTable != null) {
				reportConflict(communicationMatrixType, existingLinScheduleTable);
			}
			return null;
		}

		if (existingLinScheduleTable != null) {
			// No? Just use the existing one.
			if (!isOverwrite(existingLinScheduleTable)) {
				tbl = existingLinScheduleTable;
			} else {				
				// Yes? remove it from the package, we'll create a fresh linScheduleTable instance.
				communicationMatrixType.getLinSchedulingTables().remove(existingLinScheduleTable);
			}
		}

		if (tbl == null) {
			tbl = Autosar21Factory.eINSTANCE.createLinSchedulingTable();
			tbl.setUuid(generateUUID());
			tbl.setShortName(linScheduleTableName);
			tbl.setLongName(createLongName(tbl.getShortName()));
			tbl.setCommunicationMatrixType(communicationMatrixType);
		}
		
		return tbl;
	}

	private String computeLinScheduleTableRunOnceName() {
		// For the file name Body this gives Body_TABLE0, while the run-continuous table ends in
		// _TABLE255.
		return checkShortName(computeSystemTopologyTypeShortName() + "_TABLE0");
	}

	private String computeLinScheduleTableRunContinuousName() {
		return checkShortName(computeSystemTopologyTypeShortName() + "_TABLE255");
	}

	private CANBus privCreateCANBus(boolean isConflictTestingPurpose) {
		if (systemTopologyType == null) {
			return null;
		}

		CANBus canBus = null;
		String canBusShortName = checkShortName(
				computeSystemTopologyTypeShortName() + "_CANBus");

		// Only clusters of type CANBus with exactly that name count, so a LIN bus of the same name
		// is ignored.
		CANBus existingCANBus = findIdentifiableByShortName(systemTopologyType.getCommunicationClusters(), CANBus.class, canBusShortName);

		if (isConflictTestingPurpose) {
			if (existingCANBus != null) {
				// The report parent depends on whether the topology was chosen by the user or made
				// by this import.
				if (!isSystemTopologyTypeSelected) {
					// We created this systemTopologyType in this import session;
					// report the bus under it.
					reportConflict(systemTopologyType, existingCANBus);
				} else {
					// The user selected an existing systemTopologyType, so the
					// bus is reported as a top-level node.
					reportConflict(null, existingCANBus);
				}				
				// Returned even in conflict testing so that its physical channels are checked too.
				return existingCANBus;
			}
			return null;
		}

		if (existingCANBus != null) {
			// No? Just use the existing one.
			if (!isOverwrite(existingCANBus)) {
				canBus = existingCANBus;
			} else {				
				// Yes? remove it from the package, we'll create a fresh canBus instance.
				systemTopologyType.getCommunicationClusters().remove(existingCANBus);
			}
		}

		if (canBus == null) {
			canBus = Autosar21Factory.eINSTANCE.createCANBus();
			canBus.setUuid(generateUUID());
			canBus.setShortName(canBusShortName);
			canBus.setLongName(createLongName(canBus.getShortName()));
			// The CAN speed is the value the user entered in the wizard.
			canBus.setCommunicationSpeedBus(getBaudrate());
			canBus.setProtocolName("CAN");
			canBus.setCanAddressingMode(CANBusCanAddressingModeEnum.STANDARD);
			canBus.setSystemTopologyType(systemTopologyType);
		}

		return canBus;
	}

	private LINSubBus privCreateLINSubBus(boolean isConflictTestingPurpose) {
		if (systemTopologyType == null) {
			return null;
		}

		LINSubBus linBus = null;
		String linSubBusShortName = checkShortName(
				computeSystemTopologyTypeShortName() + "_LINBus");

		LINSubBus existingLINSubBus = findIdentifiableByShortName(systemTopologyType.getCommunicationClusters(), LINSubBus.class, linSubBusShortName);

		if (isConflictTestingPurpose) {
			if (existingLINSubBus != null) {
				if (!isSystemTopologyTypeSelected) {
					// We created this systemTopologyType in this import session;
					// report the bus under it.
					reportConflict(systemTopologyType, existingLINSubBus);
				} else {
					// The user selected an existing systemTopologyType, so the
					// bus is reported as a top-level node.
					reportConflict(null, existingLINSubBus);
				}			
				return existingLINSubBus;
			}			
			return null;
		}

		if (existingLINSubBus != null) {
			// No? Just use the existing one.
			if (!isOverwrite(existingLINSubBus)) {
				linBus = existingLINSubBus;
			} else {				
				// Yes? remove it from the package, we'll create a fresh linBus instance.
				systemTopologyType.getCommunicationClusters().remove(existingLINSubBus);
			}
		}

		if (linBus == null) {
			linBus = Autosar21Factory.eINSTANCE.createLINSubBus();
			linBus.setUuid(generateUUID());
			linBus.setShortName(linSubBusShortName);
			linBus.setLongName(createLongName(linBus.getShortName()));
			linBus.setProtocolName("LIN");
			// This value is replaced below by the attribute or by the wizard baudrate.
			linBus.setCommunicationSpeedBus(32);
			linBus.setSystemTopologyType(systemTopologyType);

			// A LinSpeedDefinition of 19.2 gives 19200; without the attribute the wizard baudrate
			// is used.
			String baudrateValue = getProperty("LinSpeedDefinition");
			Integer baudrate = 0;
			if (baudrateValue == null) {
				baudrate = getBaudrate();
			} else {
				// "LinSpeedDefinition" is given in kbit/s
				baudrate = (int) (Double.parseDouble(baudrateValue) * 1000);
			}
			linBus.setCommunicationSpeedBus(baudrate);
		}

		return linBus;
	}

	private void privCreatePhysicalChannel(boolean isConflictTestingPurpose, EList<PhysicalChannel> physicalChannels) {
		String physicalChannelShortName = computeSystemTopologyTypeShortName();
		// The channel takes the DBC-derived short name and is searched in the given bus's channel
		// list.
		PhysicalChannel existingPhysicalChannel = findIdentifiableByShortName(physicalChannels, PhysicalChannel.class, physicalChannelShortName);

		if (isConflictTestingPurpose) {
			if (existingPhysicalChannel != null) {
				// the parent of existingPhysicalChannel is its communication cluster (canBus or linSubBus)
				reportConflict(existingPhysicalChannel.getCommunicationCluster(), existingPhysicalChannel);
				// Stored in the field even when only conflicts are tested.
				physicalChannel = existingPhysicalChannel;
			}
			return;
		}

		if (existingPhysicalChannel != null) {
			// No? Just use the existing one.
			if (!isOverwrite(existingPhysicalChannel)) {
				physicalChannel = existingPhysicalChannel;
			} else {				
				// Yes? Null out this reference; we'll create a fresh one.
				physicalChannel = null;
				physicalChannels.remove(existingPhysicalChannel);
			}
		}

		// A new channel gets no cluster here; privCreateCommunicationCluster links it afterwards.
		if (physicalChannel == null) {
			physicalChannel = Autosar21Factory.eINSTANCE.createPhysicalChannel();
			physicalChannel.setUuid(generateUUID());
			physicalChannel.setShortName(physicalChannelShortName);
			physicalChannel.setLongName(createLongName(physicalChannel.getShortName()));
		}
	}

	protected String computeSystemTopologyTypeShortName() {
		// Every element name is built from the DBC file name, so my-bus becomes my_bus; setDbcFile
		// must run before toAutosar.
		return checkShortName(dbcFileName);
	}

	private void privCreateSystemTopologyType(boolean isConflictTestingPurpose, List<PackageableElement> elements) {
		String systemTopologyName = computeSystemTopologyTypeShortName();
		SystemTopologyType existingSystemTopology = null;

		// A user-selected topology is never searched for, reported or replaced.
		if (!isSystemTopologyTypeSelected) {
			existingSystemTopology = findIdentifiableByShortName(elements, SystemTopologyType.class, systemTopologyName);
			if (isConflictTestingPurpose) {
				if (existingSystemTopology != null) {
					reportConflict(null, existingSystemTopology);
					systemTopologyType = existingSystemTopology;
				}
				return;
			}

			if (existingSystemTopology != null) {
				if (!isOverwrite(existingSystemTopology)) {
					systemTopologyType = existingSystemTopology;
				} else {
					systemTopologyType = null;
					elements.remove(existingSystemTopology);
				}
			}

			if (systemTopologyType == null) {
				systemTopologyType = Autosar21Factory.eINSTANCE.createSystemTopologyType();
				systemTopologyType.setUuid(generateUUID());
				systemTopologyType.setShortName(systemTopologyName);
				systemTopologyType.setLongName(createLongName(systemTopologyName));
				elements.add(systemTopologyType);
			}		
		} else {
			systemTopologyType = selectedSystemTopologyType;			
		}
	}

	private void privCreateHub(boolean isConflictTestingPurpose) {
		// Requires privCreateSystemTopologyType() to have been called first.
		if (systemTopologyType == null) {
			return;
		}

		// The hub is looked up among the topology's elements rather than the package.
		String hubShortName = checkShortName(computeSystemTopologyTypeShortName() + "_Hub");
		Hub existingHub = findIdentifiableByShortName(systemTopologyType.getTopologyElements(), Hub.class, hubShortName);

		if (isConflictTestingPurpose) {
			if (existingHub != null) {
				if (!isSystemTopologyTypeSelected) {
					reportConflict(systemTopologyType, existingHub);
				} else {
					// The 'existingHub' instance will be the parent node in this case --i.e, the node will be shown at a higher
					// level in the report hierarchy.
					reportConflict(null, existingHub);
				}
			}
			return;
		}

		if (existingHub != null) {
			// No? Just use the existing one.
			if (!isOverwrite(existingHub)) {
				hub = existingHub;
			} else {				
				// remove it from the package, we'll create a fresh one & add it into the package.
				systemTopologyType.getTopologyElements().remove(existingHub);
			}
		}

		if (hub == null) {
			hub = Autosar21Factory.eINSTANCE.createHub();
			hub.setUuid(generateUUID());
			hub.setShortName(hubShortName);
			hub.setLongName(createLongName(hub.getShortName()));
			hub.setHubType(HubHubTypeEnum.PASSIVE_HUB);
			hub.setSystemTopologyType(systemTopologyType);
		}			
	}
	
	public String generateUUID() {
		// Prefixes a random UUID, so every call gives a new value.
		return "DCE:" + UUID.randomUUID();
	}

	public <T extends Identifiable> T findIdentifiableByShortName(List<? extends Identifiable> identifiables, Class<T> type, String shortName) {
		for (Identifiable existingIdentifiable : identifiables) {
			// The first element of the requested type with exactly this short name wins, and the
			// isInstance check guarantees that the cast below holds.
			if (type.isInstance(existingIdentifiable) && existingIdentifiable.getShortName().equals(shortName)) {
				return (T) existingIdentifiable;
			}
		}
		return null;
	}

	public MlData4 createLongName(String longName) {
		// Holds one L4 entry with the text and sets no language, unlike createDescription.
		MlData4 mld4 = Autosar21Factory.eINSTANCE.createMlData4();
		L4 l4 = Autosar21Factory.eINSTANCE.createL4();
		l4.setText(longName);
		mld4.getL4s().add(l4);
		return mld4;
	}

	public MlData2 createDescription(String description) {
		MlData2 mld2 = Autosar21Factory.eINSTANCE.createMlData2();
		L2 l2 = Autosar21Factory.eINSTANCE.createL2();		
		l2.setL(LEnum.FOR_ALL);
		l2.setText(description);
		mld2.getL2s().add(l2);
		return mld2;
	}
	
	static String checkShortName(String shortName) {
		// Every character outside ASCII letters, digits and underscore becomes an underscore, so
		// Body.dbc gives Body_dbc with the same length.
		return shortName.replaceAll("[^A-Za-z0-9_]", "_");
	}

	public boolean isOverwrite(ARObject existingObject) {
		// The wizard's conflict answer means keep the existing object, so it is inverted, and true
		// here means replace.
		return !(wizard.getConflictSolutionValue(existingObject));
	}

	public String getSignalComment(DBCSignalRef ref) {
		String res = null;
		// The first comment whose object matches wins, and comments with no object are skipped.
		for (DBCComment com : comments) {
			DBCRef cref = com.getRef();
			if (cref != null) {
				if (cref.sameAs(ref)) {
					res = com.getDescription();
					break;
				}
			}
		}
		return res;
	}

	/**
	 * Returns null when the signal has no VAL_ table.
	 */
	public HashMap<Integer, String> getSignalValue(DBCSignalRef ref) {
		HashMap<Integer, String> res = null;
		for (DBCValueList v : listeValeurs) {
			DBCSignalRef vref = v.getSignalRef();
			if (vref != null) {
				if (vref.sameAs(ref)) {
					res = v.getFields();
					break;
				}
			}			
		}
		return res;
	}

	public String getSignalProperty(String propName, DBCSignalRef ref) {
		// Only attributes defined for the signal class count, and a matching value is returned
		// through the model's interprete.
		DBCPropertyModel model = getSignalPropertyModel(propName);
		if (model == null) {
			return null;
		}
		// No default is applied here, so a signal without a value gives null.
		for (DBCProperty prop : props) {
			if (prop.getName().equals(propName)) {				
				if (ref.sameAs(prop.getRef())) {
					return model.interprete(prop.getValue());
				}
			}
		}
		return null;
	}

	public DBCPropertyModel getSignalPropertyModel(String propName) {
		DBCPropertyModel res = null;
		for (DBCPropertyModel prop : listePropertyModels) {
			if (prop.isSignalProperty()) {
				if (prop.getName().equals(propName)) {
					res = prop;
					break;
				}
			}
		}
		return res;
	}

	public String getProperty(String propName) {
		// The first attribute with this name is returned raw, whatever object it belongs to. Only
		// when there is none is the model's default used, and that default is interpreted by the
		// model.
		for (DBCProperty prop : props) {
			if (prop.getName().equals(propName)) {
				return prop.getValue();
			}
		}
		DBCPropertyModel defaultModel = getDefaultPropertyModel(propName);
		if (defaultModel == null) {
			return null;
		}
		return getPropertyDefault(defaultModel);
	}

	public String getEcuProperty(String propName, CANDBECURef ref) {
		DBCPropertyModel model = getEcuPropertyModel(propName);
		if (model == null) {
			return null;
		}
		for (DBCProperty prop : props) {
			if (prop.getName().equals(propName)) {
				// Matches by node name, treating the attribute's object reference as a node
				// reference.
				if (ref.getRef().equals(((CANDBECURef)prop.getRef()).getRef())) {
					return model.interprete(prop.getValue());
				}
			}
		}
		return null;
	}
	
	public DBCPropertyModel getEcuPropertyModel(String propName) {
		DBCPropertyModel res = null;
		for (DBCPropertyModel prop : listePropertyModels) {
			if (prop.isECUProperty()) {				
				if (prop.getName().equals(propName)) {
					res = prop;
					break;
				}
			}
		}
		return res;
	}

	public String getFrameProperty(String propName, DBCFrameRef ref) {
		DBCPropertyModel model = getFramePropertyModel(propName);
		if (model == null) {
			return null;
		}
		for (DBCProperty prop : props) {
			if (prop.getName().equals(propName)) {	
				if (ref.getFrameId() == prop.getRef().getFrameId()) {
					return model.interprete(prop.getValue());
				}
			}
		}		
		return null;
	}

	public DBCPropertyModel getFramePropertyModel(String propName) {
		DBCPropertyModel res = null;
		for (DBCPropertyModel prop : listePropertyModels) {
			if (prop.isFrameProperty()) {				
				if (prop.getName().equals(propName)) {
					res = prop;
					break;
				}
			}
		}
		return res;
	}

	public DBCPropertyModel getDefaultPropertyModel(String propName) {
		DBCPropertyModel res = null;
		// Unlike the per-class lookups, a model of any class with this name matches.
		for (DBCPropertyModel prop : listePropertyModels) {
			if (prop.getName().equals(propName)) {
				res = prop;
				break;
			}
		}
		return res;
	}

	public String getPropertyDefault(DBCPropertyModel model) {
		String res = null;
		// The loop has no break, so when several defaults share the name the last one wins.
		for (DBCPropertyDefault def : propsDefautls) {
			if (def.getName().equals(model.getName())) {
				res = model.interprete(def.getValueDef());
			}
		}
		return res;
	}

	public CANDBECU getEcuNamed(String ecuName) {
		for(CANDBECU e : dbcECUs) {
			if (e.getName().equals(ecuName)) {
				return e;
			}
		}
		return null;
	}

	public List<ConflictNode> getConflictParentNodes() {
		return conflictParentNodes;
	}
	
	public Map<ARObject, ConflictNode> getArObjectToConflictNodeMap() {
		return arObjectToConflictNodeMap;
	}
	
	public Set<ConflictNode> getAllConflictNodes() {
		Set<ConflictNode> allNodes = new HashSet<ImportDBCWizard.ConflictNode>();
		// A set, so parent nodes that are also in the map appear once.
		allNodes.addAll(getConflictParentNodes());
		allNodes.addAll(getArObjectToConflictNodeMap().values());		
		return allNodes;
	}
	
	// baseObj == null means dependent is a first-level node, NOT an implicit dependency of
	// another object -- hence no implicit parent node.
	public void reportConflict(ARObject baseObj, ARObject dependent) {
		// A null dependent is ignored. Both collections must exist, which holds only after a
		// conflict-testing toAutosar.
		if (dependent == null)
			return;
		
		if (baseObj != null) {			
			// One parent node is made per base object and then reused, so several conflicts under
			// the same bus share a parent.
			ConflictNode parentNode = arObjectToConflictNodeMap.get(baseObj);
			if (parentNode == null) {
				parentNode = new ConflictNode(baseObj);
				conflictParentNodes.add(parentNode);
				arObjectToConflictNodeMap.put(baseObj, parentNode);
			}

			ConflictNode childNode = new ConflictNode(dependent);
			parentNode.addChild(childNode);
			// The map entry lets a later conflict use this dependent as its own base.
			arObjectToConflictNodeMap.put(dependent, childNode);
		} else {
			// register as an independent node
			ConflictNode dependentNode = new ConflictNode(dependent);			
			// Independent nodes go straight into the top-level list.
			conflictParentNodes.add(dependentNode);
			arObjectToConflictNodeMap.put(dependent, dependentNode);
		}
	}
	
	// Asks the wizard whether the starting time should equal the cycle time for the given timing
	public boolean isStartingTimeEqualToCycleTime(String cyclicTimingPath) {
		// Keyed by a path such as Speed\CyclicTiming, built by the signal.
		return wizard.getStartingTimeSolutionValue(cyclicTimingPath);
	}	
}
