/*
 * Holds one parsed signal and builds its AUTOSAR counterparts in stages. createSystemSignal makes
 * or reuses the system signal and stores it in target, createSignalPosition places that signal in
 * a PDU type, and createCyclicTiming attaches a timing whose cycle comes from
 * isRequiredToCreateCycleTime. The later steps read target, so createSystemSignal must run first.
 * With the conflict-testing flag set, every step only reports existing objects to the importer and
 * creates or removes nothing.
 */
package oblaVex;

import autosar21.genericstructure.commonpatterns.enumerations.ByteOrderEnum;
import autosar21.genericstructure.infrastructure.PackageableElement;
import autosar21.system.communication.CyclicTiming;
import autosar21.system.pdustructure.PDUType;
import autosar21.system.pdustructure.SignalPosition;
import autosar21.system.systemsignal.SystemSignal;
import autosar21.util.Autosar21Factory;

import selleTia.DBCSignalRef;

import java.math.BigInteger;
import java.util.List;

/**
 * This class is an intermediate memory model of the <code>SG_</code> in CAN DB
 */
public class DBCSignal {

    private String name;

    private BigInteger size;

    private BigInteger bitStart;

    private Double resolution;

    private Double offset;

    private Double min;

    private Double max;

    private String unitST;

    private boolean isSigned;

    private boolean bigEndian;

    private List<String> consumersNameList;

    /**
     * Set by createSystemSignal, and null until then or when only conflicts are tested.
     */
    private SystemSignal target;

    public DBCSignal(String signalName, String flagM,
            int bitStartValue, BigInteger bitSize, boolean bigEndianOrder,
            boolean signed, Double resolutionValue, Double offsetValue,
            Double minValue, Double maxValue, String unitName,
            List<String> consumersNames)
    {
        this.name = signalName;
        this.size = bitSize;
        // The start bit is kept as a BigInteger and narrowed back to int when the signal position
        // is built.
        this.bitStart = BigInteger.valueOf(bitStartValue);
        this.isSigned = signed;
        this.bigEndian = bigEndianOrder;

        this.resolution = resolutionValue;
        this.offset = offsetValue;
        this.min = minValue;
        this.max = maxValue;
        // Bounds beyond plus or minus 2^63 are clamped, so a minimum of -1e20 becomes -2^63 (about
        // -9.22e18); smaller values pass unchanged.
        if (min.compareTo(-Math.pow(2, 63)) <= 0) {
            min = -Math.pow(2, 63);
        }
        if (max.compareTo(Math.pow(2, 63)) >= 0) {
            max = Math.pow(2, 63);
        }
        this.unitST = unitName;
        this.consumersNameList = consumersNames;
    }

    public List<String> getConsumersNameList() {
        return consumersNameList;
    }

    public SystemSignal getTarget() {
        return target;
    }
    
    public String getName() {
        return name;
    }

    public void createSystemSignal( boolean isConflictTestingPurpose, ImportDBC importer, DBCFrame frame, List<PackageableElement> elements ) {
        String systemSignalName = computeSystemSignalShortName();
        SystemSignal existingSystemSignal = importer.findIdentifiableByShortName( elements, SystemSignal.class, systemSignalName );
        // In conflict testing a same-named system signal in the package is only reported, as a
        // top-level conflict.
        if (isConflictTestingPurpose){
            if (existingSystemSignal != null) {
                importer.reportConflict( null, existingSystemSignal );
            }
            return;
        }
        // When the wizard keeps the existing signal it becomes target; otherwise it is removed
        // from the package and a new one is built below.
        if (existingSystemSignal != null) {
            if (importer.isOverwrite(existingSystemSignal) == false) {
                target = existingSystemSignal;
            } else {
                target = null;
                elements.remove(existingSystemSignal);
            }
        }
        if( target == null ) {
            target = Autosar21Factory.eINSTANCE.createSystemSignal();
            target.setUuid(importer.generateUUID());
            target.setShortName(systemSignalName);
            target.setLongName( importer.createLongName( target.getShortName() ) );
            elements.add( target );
            // Query DB for comment and add it.
            DBCSignalRef ref = new DBCSignalRef( frame.getFrameId(), this.name );
            String description = importer.getSignalComment( ref );
            target.setDesc( importer.createDescription( description ) );
            // Signal length is the DBC bit size, narrowed to int.
            target.setSignalLength(this.size.intValue());
        }
    }
    
    protected String computeSystemSignalShortName() {
        return ImportDBC.checkShortName(name);
    }

    public SignalPosition createSignalPosition( boolean isConflictTestingPurpose, ImportDBC importer, PDUType pduType, List<PackageableElement> elements )
    {
        // Without a PDU type no position is made, even in conflict testing.
        if (pduType == null) {
            return null;
        }
        SignalPosition signalPosition = null;
        String spName = computeSignalPositionShortName();
        // Existing positions are looked up inside the PDU type rather than the package, so their
        // conflicts are reported under that PDU type.
        SignalPosition existingSignalPosition = importer.findIdentifiableByShortName( pduType.getIncludedSignals(), SignalPosition.class, spName );
        if (isConflictTestingPurpose){
            if (existingSignalPosition != null) {
                importer.reportConflict( pduType, existingSignalPosition );
            }
            return null;
        }
        if (existingSignalPosition != null) {
            if (importer.isOverwrite(existingSignalPosition) == false) {
                signalPosition = existingSignalPosition;
            } else {
                pduType.getIncludedSignals().remove(existingSignalPosition);
            }
        }
        if( signalPosition == null) {
            signalPosition = Autosar21Factory.eINSTANCE.createSignalPosition();
            signalPosition.setUuid( importer.generateUUID() );
            signalPosition.setShortName( spName );
            signalPosition.setLongName( importer.createLongName( signalPosition.getShortName() ));

            // Links the position to target, so createSystemSignal must have run; a null target
            // leaves the position without a signal.
            signalPosition.setSystemSignal(target);
            // Big endian (DBC order 0) maps to most significant byte first, and little endian to
            // most significant byte last.
            if( bigEndian ) {
                signalPosition.setPackingByteOrder( ByteOrderEnum.MOST_SIGNIFICANT_BYTE_FIRST );
            } else {
                signalPosition.setPackingByteOrder( ByteOrderEnum.MOST_SIGNIFICANT_BYTE_LAST );
            }
            // The DBC start bit is used as is, with no conversion between byte orders.
            signalPosition.setStartPosition(this.bitStart.intValue());
            pduType.getIncludedSignals().add(signalPosition);
            signalPosition.setPDUType( pduType );
        }
        return signalPosition;
    }
    
    protected String computeSignalPositionShortName() {
        // A signal named Speed gets the position short name Speed_p.
        return ImportDBC.checkShortName(name + "_p");
    }

    protected String computeStartingTimeFullPath() {
        // Gives paths such as Speed\CyclicTiming, the key passed to the wizard for the
        // starting-time choice.
        return computeSystemSignalShortName() + "\\CyclicTiming";
    }

    /**
     * 
     * @return Returns a string object (which represents an integer)
     *            if it is necessary to create a cyclic timing, otherwise returns null.
     */
    protected String isRequiredToCreateCycleTime( ImportDBC importer, DBCFrame frame ) {
        String value = null;
        DBCSignalRef ref = new DBCSignalRef( frame.getFrameId(), this.name );
        // LIN databases never get a cycle time here.
        if (!importer.isLin()) {
            String genSigSendType = importer.getSignalProperty("GenSigSendType", ref);
            if (genSigSendType != null)
            {
                // Cyclic takes the frame's cycle time and IfActive its fast cycle time; any other
                // send type, or no GenSigSendType attribute, yields null.
                if (genSigSendType.equals("Cyclic")) {
                    value = frame.getGenMsgCycleTime(importer);
                } else if (genSigSendType.equals("IfActive")) {
                    value = frame.getGenMsgCycleTimeFastValue(importer);
                }
            }
        }
        return value;
    }

    protected void createCyclicTiming( boolean isConflictTestingPurpose, ImportDBC importer, String cycleTimeValue )
    {
        if (this.target == null) {
            return;
        }
        if (isConflictTestingPurpose){
            return;
        }
        // a kept system signal keeps its timing
        if (!target.getTimings().isEmpty()) {
            return;
        }
        CyclicTiming ct = Autosar21Factory.eINSTANCE.createCyclicTiming(); 
        ct.setSystemSignal(target);
        // A null value still gives a timing, with zero cycle time, while 100 gives 0.1 seconds.
        double v = 0;
        if (cycleTimeValue != null) {
            // milliseconds to seconds
            v = Integer.parseInt(cycleTimeValue) * 0.001;
        }
        ct.setCycleTime(v);
        // When the wizard answers yes for this signal's timing path, the starting time copies the
        // cycle time, for example 0.1 s.
        if ( importer.isStartingTimeEqualToCycleTime( computeStartingTimeFullPath() ) ) {
            ct.setStartingTime( ct.getCycleTime() );
        }
    }

}
