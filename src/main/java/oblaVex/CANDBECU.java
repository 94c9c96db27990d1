/*
 * Builds AUTOSAR topology objects for one ECU read from a DBC-style import. It works in up to
 * three passes: createECU finds or creates the ECU type in the importer's package, createPort adds
 * one communication port to it, and toAutosar then adds the ECU instance, a CAN or LIN port
 * instance, a connector and a physical medium segment. Each step takes a conflict-testing flag.
 * With the flag set, a step only reports existing elements through the importer and creates
 * nothing. Without it, an existing element is reused unless the importer says to overwrite it, in
 * which case it is removed and rebuilt. The steps share state through the target, targetInstance
 * and port-instance fields, so later calls depend on earlier ones.
 */
package oblaVex;

import autosar21.ecuresource.ECU;
import autosar21.ecuresource.HWPort;
import autosar21.ecuresource.HWPortDirectionEnum;
import autosar21.ecuresource.peripherals.ECUCommunicationPort;
import autosar21.genericstructure.infrastructure.PackageableElement;
import autosar21.system.topology.CANCommunicationPortInstance;
import autosar21.system.topology.Connector;
import autosar21.system.topology.ECUCommunicationPortInstance;
import autosar21.system.topology.ECUInstance;
import autosar21.system.topology.LINCommunicationPortInstance;
import autosar21.system.topology.PhysicalMediumSegment;
import autosar21.system.topology.PhysicalMediumSegmentPhysicalMediumTypeEnum;
import autosar21.system.topology.SystemTopologyType;
import autosar21.system.topology.TopologyElement;
import autosar21.util.Autosar21Factory;

import selleTia.CANDBECURef;

import java.util.List;

/**
 * This class is an intermediate memory model of an ECU in CAN DB
 */
public class CANDBECU {
    
    /**
     * ECU name as read from the database file, used as the base of every short name built here.
     */
    private String name;
    
    /**
     * ECU type set by createECU; createPort and the port-instance lookup return early while it is
     * null.
     */
    private ECU target = null;
    /**
     * ECU instance set by privCreateECUInstance; the port-instance and connector steps do nothing
     * while it is null.
     */
    private ECUInstance targetInstance = null;
    /**
     * Result of the last toAutosar call; it is null when no topology is selected or in a
     * conflict-testing pass with no existing port instance.
     */
    private ECUCommunicationPortInstance ecuCommunicationPortInstance = null;
    
    public ECUCommunicationPortInstance getEcuCommunicationPortInstance() {
        return ecuCommunicationPortInstance;
    }

    public CANDBECU(String ecuName) {
        this.name = ecuName;
    }
    
    public String getName() {
        return name;
    }
    
    public ECU getTarget() {
        return target;
    }
    
    public ECUInstance getTargetInstance() {
        return targetInstance;
    }

    /**
     * The ECU type is looked up under the name plus "_ECUType", so an ECU "Engine" yields the type
     * "Engine_ECUType". In a conflict-testing pass, an existing type is reported and remembered as
     * target so later steps can find their children, but nothing is created. Otherwise a kept type
     * becomes target, while an overwritten one is removed from the package and replaced below.
     */
    public void createECU( boolean isConflictTestingPurpose, ImportDBC importer ) {
        String ecuName = this.name + "_ECUType";
        List<PackageableElement> elements = importer.getArPackage().getElements();
        ECU existingECU = importer.findIdentifiableByShortName( elements, ECU.class, ecuName );
        if( isConflictTestingPurpose ) {
            if( existingECU != null ) {
                importer.reportConflict( null, existingECU );
                this.target = existingECU;
            }
            return;
        }

        if (existingECU != null) {
            if (!importer.isOverwrite(existingECU)) {
                this.target = existingECU;
            } else {
                this.target = null;
                elements.remove(existingECU);
            }
        }
        // A new type is created only while target is still null, so a target kept from an earlier
        // call is reused rather than duplicated.
        if( this.target == null ) {
            this.target = Autosar21Factory.eINSTANCE.createECU();
            this.target.setUuid( importer.generateUUID() );
            this.target.setShortName(ImportDBC.checkShortName(ecuName));
            this.target.setLongName( importer.createLongName( ecuName ) );
            elements.add( target );
        }
    }
    
    /**
     * An ECU that neither sends nor receives gets no port. The method needs createECU to have run
     * first, and it changes nothing in a conflict-testing pass.
     */
    public void createPort( boolean isConflictTestingPurpose, boolean isProd, boolean isCons, ImportDBC importer ) {
        if (isProd == false && isCons == false) {
            return;
        }
        if( target == null ) {
            return;
        }

        if( isConflictTestingPurpose ) {
            return;
        }

        ECUCommunicationPort ecuCommunicationPort = null;

        // Sends and receives gives INOUT, sends only gives OUT, and receives only gives IN.
        HWPortDirectionEnum direction = null;
        if (isProd) {
            if (isCons) {
                direction = HWPortDirectionEnum.INOUT;
            } else {
                direction = HWPortDirectionEnum.OUT;
            }
        } else {
            direction = HWPortDirectionEnum.IN;
        }
        String commPortName = getPortNameForTopology( importer.getSystemTopologyType());
        ECUCommunicationPort existingCommPort = importer.findIdentifiableByShortName(target.getPorts(), ECUCommunicationPort.class, commPortName);
        // An existing port whose direction differs is widened to INOUT rather than replaced. For
        // example, an OUT port found while the ECU now also receives becomes INOUT.
        if( existingCommPort != null && existingCommPort.getDirection() != direction ) {
            existingCommPort.setDirection(HWPortDirectionEnum.INOUT);
        }
        if (existingCommPort == null) {
            ecuCommunicationPort = Autosar21Factory.eINSTANCE.createECUCommunicationPort();
            ecuCommunicationPort.setDirection(direction);
            ecuCommunicationPort.setUuid( importer.generateUUID() );
            ecuCommunicationPort.setShortName(ImportDBC.checkShortName(commPortName));
            ecuCommunicationPort.setLongName( importer.createLongName( commPortName ));
            this.target.getPorts().add(ecuCommunicationPort);
        }
    }
    
    /**
     * The topology argument is ignored, so every ECU type gets a port with the same fixed name.
     * privCreateECUCommunicationPortInstance finds the port by this same name, so the two must
     * stay in step.
     */
    private String getPortNameForTopology(SystemTopologyType systemTopologyType) {
        return "DBCImport_Port";
    }

    /**
     * The order matters. The port instance and connector need targetInstance from the first step,
     * the connector needs the port instance, and the segment needs the connector.
     */
    public void toAutosar( boolean isConflictTestingPurpose, ImportDBC importer ) {
        privCreateECUInstance( isConflictTestingPurpose, importer );
        this.ecuCommunicationPortInstance = privCreateECUCommunicationPortInstance( isConflictTestingPurpose, importer );
        Connector connector = privCreateConnector(isConflictTestingPurpose, importer, ecuCommunicationPortInstance);
        privCreatePhysicalMediumSegment(isConflictTestingPurpose, importer, connector);
    }
    
    /**
     * Nothing happens without a physical channel or in a conflict-testing pass.
     */
    private void privCreatePhysicalMediumSegment( boolean isConflictTestingPurpose, ImportDBC importer, Connector connector ) {
        if ( importer.getPhysicalChannel() == null ) {
            return;
        }
        if( isConflictTestingPurpose ) {
            return;
        }
        PhysicalMediumSegment physicalMediumSegment = null;
        PhysicalMediumSegment existingPhysicalMediumSegment = null;
        // Only the channel's first segment is reused, so every ECU is attached to one shared
        // segment. A new segment is created as twisted pair only when the channel has none.
        if ( importer.getPhysicalChannel().getPhysicalSegments().size() > 0 ) {
            existingPhysicalMediumSegment = importer.getPhysicalChannel().getPhysicalSegments().get( 0 );
        }
        if (existingPhysicalMediumSegment != null) {
            physicalMediumSegment = existingPhysicalMediumSegment;
        }
        if( physicalMediumSegment == null ) {
            physicalMediumSegment = Autosar21Factory.eINSTANCE.createPhysicalMediumSegment();
            physicalMediumSegment.setPhysicalChannel( importer.getPhysicalChannel() );
            physicalMediumSegment.setPhysicalMediumType( PhysicalMediumSegmentPhysicalMediumTypeEnum.TWISTED_PAIR );
        }
        // The connector and the importer's hub are both added to the segment on each call.
        physicalMediumSegment.getConnectedEcus().add( connector );
        physicalMediumSegment.getConnectedHubs().add( importer.getHub() );
    }
    
    /**
     * The connector short name is the ECU name, the topology short name and "_Connect", for
     * example "Engine_Topo_Connect" before checkShortName.
     */
    private Connector privCreateConnector( 
                boolean isConflictTestingPurpose, 
                ImportDBC importer,
                ECUCommunicationPortInstance ecpi  ) {
        if ( targetInstance == null ) {
            return null;
        }
        Connector connector = null;
        String connectorShortName = ImportDBC.checkShortName(
                name + "_" + importer.computeSystemTopologyTypeShortName() + "_Connect" );
        Connector existingConnector = importer.findIdentifiableByShortName(
                targetInstance.getConnectors(), Connector.class, connectorShortName );
        // Unlike the port-instance builders, this returns null even when a conflicting connector
        // exists. As a result, a conflict-testing pass never reaches segment creation.
        if (isConflictTestingPurpose) {
            if (existingConnector != null) {
                importer.reportConflict( targetInstance, existingConnector );
            }
            return null;
        }
        if (existingConnector != null) {
            if (!importer.isOverwrite(existingConnector)) {
                connector = existingConnector;
            } else {
                targetInstance.getConnectors().remove( existingConnector );
            }
        }
        // A new connector is tied to the given port instance and to targetInstance. A reused
        // connector keeps whatever links it already had.
        if( connector == null ) {
            connector = Autosar21Factory.eINSTANCE.createConnector();
            connector.setUuid( importer.generateUUID() );
            connector.setShortName( connectorShortName );
            connector.setLongName( importer.createLongName( connector.getShortName() ) );
            connector.setCommPort( ecpi );
            connector.setECUInstance( this.targetInstance );
        }
        return connector;
    }
    
    private ECUCommunicationPortInstance privCreateECUCommunicationPortInstance( 
            boolean isConflictTestingPurpose, ImportDBC importer )
    {
        if ( target == null ) {
            return null;
        }
        HWPort hwPort = null;
        SystemTopologyType topology = importer.getSystemTopologyType();
        // The hardware port is found by the fixed port name from getPortNameForTopology. If
        // createPort never added it, hwPort stays null and the new port instance gets a null port.
        for( HWPort port : target.getPorts() ) {
            if ( getPortNameForTopology( topology ).equals( port.getShortName()) ) {
                hwPort = port;
                break;
            }
        }

        // The importer's LIN flag alone decides whether a LIN or a CAN port instance is built.
        if (!importer.isLin()) {
            return privCreateCANCommunicationPortInstance( isConflictTestingPurpose, importer, hwPort, topology );
        } else {
            return privCreateLINCommunicationPortInstance( isConflictTestingPurpose, importer, hwPort, topology );
        }
    }
    
    /**
     * Short name is, for example, "Engine_LIN_Topo_ComPort". In a conflict-testing pass an
     * existing instance is reported and returned, so toAutosar still records it.
     */
    private LINCommunicationPortInstance privCreateLINCommunicationPortInstance( 
            boolean isConflictTestingPurpose, ImportDBC importer, HWPort hwPort, SystemTopologyType topology ) 
    {
        if ( targetInstance == null ) {
            return null;
        }
        LINCommunicationPortInstance linCPI = null;
        String linCPIShortName = ImportDBC.checkShortName(name + "_LIN_" + importer.computeSystemTopologyTypeShortName() + "_ComPort");
        LINCommunicationPortInstance existingLinCPI = importer
                .findIdentifiableByShortName( targetInstance.getCommPorts(), LINCommunicationPortInstance.class, linCPIShortName );
        if (isConflictTestingPurpose){
            if (existingLinCPI != null) {
                importer.reportConflict( this.targetInstance, existingLinCPI );
                return existingLinCPI;
            }
            return null;
        }
        if (existingLinCPI != null) {
            if (!importer.isOverwrite(existingLinCPI)) {
                linCPI = existingLinCPI;
            } else {
                this.targetInstance.getCommPorts().remove( existingLinCPI );
            }
        }
        if( linCPI == null ) {
            linCPI = Autosar21Factory.eINSTANCE.createLINCommunicationPortInstance();
            linCPI.setUuid( importer.generateUUID() );
            linCPI.setShortName(linCPIShortName);
            linCPI.setLongName( importer.createLongName( linCPI.getShortName() ));
            // The cast requires the matched hardware port to be an ECUCommunicationPort; any other
            // HWPort subtype would throw ClassCastException.
            linCPI.setPort( ( ECUCommunicationPort ) hwPort );
            linCPI.setECUInstance( this.targetInstance );
        }
        return linCPI;
    }
    
    /**
     * Same flow as the LIN variant, with "_CAN_" in the name, for example
     * "Engine_CAN_Topo_ComPort".
     */
    private CANCommunicationPortInstance privCreateCANCommunicationPortInstance( 
            boolean isConflictTestingPurpose, ImportDBC importer, HWPort hwPort, SystemTopologyType topology ) 
    {
        if ( targetInstance == null ) {
            return null;
        }
        CANCommunicationPortInstance ccpi = null;
        String ccpiShortName = ImportDBC.checkShortName(name + "_CAN_" + importer.computeSystemTopologyTypeShortName() + "_ComPort");
        CANCommunicationPortInstance existingCCPI = importer
                .findIdentifiableByShortName( targetInstance.getCommPorts(), CANCommunicationPortInstance.class, ccpiShortName );
        if (isConflictTestingPurpose){
            if (existingCCPI != null) {
                importer.reportConflict( this.targetInstance, existingCCPI );
                return existingCCPI;
            }
            return null;
        }
        if (existingCCPI != null) {
            if (!importer.isOverwrite(existingCCPI)) {
                ccpi = existingCCPI;
            } else {
                this.targetInstance.getCommPorts().remove( existingCCPI );
            }
        }
        if( ccpi == null ) {
            ccpi = Autosar21Factory.eINSTANCE.createCANCommunicationPortInstance();
            ccpi.setUuid( importer.generateUUID() );
            ccpi.setShortName(ccpiShortName);
            ccpi.setLongName( importer.createLongName( ccpi.getShortName() ));
            ccpi.setPort( ( ECUCommunicationPort ) hwPort );
            ccpi.setECUInstance( this.targetInstance );
        }
        return ccpi;
    }

    /**
     * Without a selected system topology, no instance is made and every later step in toAutosar
     * does nothing.
     */
    private void privCreateECUInstance( boolean isConflictTestingPurpose, ImportDBC importer ) {
        if( importer.getSystemTopologyType() == null ) { 
            // SystemTopology is not selected
            return;
        }
        // The instance uses the plain ECU name, with no suffix, so it does not clash with the
        // "_ECUType" type name.
        String ecuInstanceName= ImportDBC.checkShortName( name );
        SystemTopologyType topology = importer.getSystemTopologyType();
        List<TopologyElement> topologyElements = topology.getTopologyElements();
        ECUInstance existingEcuInstance = importer.findIdentifiableByShortName(
                topologyElements, ECUInstance.class, ecuInstanceName );
        if( isConflictTestingPurpose ) {
            if (existingEcuInstance != null) {
                // The topology is passed as context to the conflict report only when
                // isSystemTopologyTypeSelected() is false; otherwise null is passed.
                if ( importer.isSystemTopologyTypeSelected() == false ) {
                    importer.reportConflict( topology, existingEcuInstance );
                } else {
                    importer.reportConflict( null, existingEcuInstance );
                }
                this.targetInstance = existingEcuInstance;
            }
            return;
        }
        if( existingEcuInstance != null ) {
            if (!importer.isOverwrite(existingEcuInstance)) {
                this.targetInstance = existingEcuInstance;
            } else {
                // An overwritten instance is removed from the topology elements and a fresh one is
                // built below.
                this.targetInstance = null;
                topologyElements.remove( existingEcuInstance );
            }
        }
        if( targetInstance == null ) {
            this.targetInstance = Autosar21Factory.eINSTANCE.createECUInstance(); 
            this.targetInstance.setUuid( importer.generateUUID() );
            this.targetInstance.setShortName(ecuInstanceName);
            this.targetInstance.setLongName( importer.createLongName( targetInstance.getShortName() ));
            // The instance points at the current target, which is null if createECU has not run.
            this.targetInstance.setEcu( this.target ); 
            topologyElements.add( targetInstance );
        }
    }

    /**
     * Returns <code>true</code> if attribute '[BA_] BusType CAN ECU_Name "LinMaster" {0|1|Yes|YES|No|NO}'
     * is present in DB file and has positive value (i.e. if <code>value.equals( "1") || value.toUpperCase().equals("YES")</code> )
     * @return whether this ECU is a LIN master
     */
    public boolean isLinMaster(ImportDBC importer) {
        // Non-LIN imports answer false without any lookup.
        if (!importer.isLin()) {
            return false;
        }
        String value = null;
        CANDBECURef ref = new CANDBECURef(name);
        // The per-ECU attribute takes priority; the global attribute is read only when this ECU
        // has no value of its own.
        value = importer.getEcuProperty("LinMaster", ref);
        if( value == null ) {
            // If there is no individual value then check for a global one
            value = importer.getProperty("LinMaster");
        }
        // Matching is exact for "1" and case-insensitive for "yes". So "Yes" and "YES" give true,
        // while "0", "No", "true" and an empty string give false.
        if( value != null && ( "1".equals( value ) || "YES".equals( value.toUpperCase() ) )) {
            return true;
        }
        return false;
    }
    /**
     * Returns <code>true</code> if attribute '[BA_] BusType CAN ECU_Name "LinSlave" {0|1|Yes|YES|No|NO}'
     * is present in DB file and has positive value (i.e. if <code>value.equals( "1") || value.toUpperCase().equals("YES")</code> )
     * @return whether this ECU is a LIN slave
     */
    public boolean isLinSlave(ImportDBC importer) {
        // Same lookup as isLinMaster, but for the "LinSlave" attribute. The two are checked
        // separately, so both can be true for the same ECU.
        if (!importer.isLin()) {
            return false;
        }
        String value = null;
        CANDBECURef ref = new CANDBECURef(name);
        value = importer.getEcuProperty("LinSlave", ref);
        if( value == null ) {                   
            // If there is no individual value then check for a global one
            value = importer.getProperty("LinSlave");
        }
        // "1" or any casing of "yes" counts as a slave; any other value, or no value at either
        // level, gives false.
        if ( value != null && ( "1".equals( value ) || "YES".equals( value.toUpperCase() ) )) {
            return true;
        }
        return false;
    }

}
