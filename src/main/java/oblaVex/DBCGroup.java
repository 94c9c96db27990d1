/*
 * Turns one parsed signal group into a system signal group. toAutosar finds the frame with the
 * group's id and keeps those of its signals whose names the group lists. It then adds their system
 * signals to a new group placed in the given package, so it relies on the frames' signals already
 * holding their system signals.
 */
package oblaVex;

import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.system.systemsignal.SystemSignal;
import autosar21.system.systemsignal.SystemSignalGroup;
import autosar21.util.Autosar21Factory;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class is an intermediate memory model for a signal group in CAN DB
 */
public class DBCGroup {
  
  private String name;

  private BigInteger nbRepeat;

  private List<String> sigNames;

  private BigInteger frameId;

  public DBCGroup( BigInteger id, String groupName, BigInteger repeat,
      List<String> sigListNames )
  {
    this.name = groupName;
    this.nbRepeat = repeat;
    this.sigNames = sigListNames;
    this.frameId = id;
  }

  public String getName() {
    return name;
  }

  public BigInteger getNbRepeat() {
    return nbRepeat;
  }

  public List<String> getSigNames() {
    return sigNames;
  }

  public BigInteger getFrameId() {
    return frameId;
  }

  public void toAutosar( ARPackage pack, List<DBCFrame> dbcFrames )
  {
    DBCFrame f = null;
    // The loop has no break, so the last frame with a matching id wins, and with no match nothing
    // is created. Listed names missing from the frame are ignored.
    for( DBCFrame fr : dbcFrames ) {
      if( Objects.equals( fr.getFrameId(), this.frameId ) ) {
        f = fr;
      }
    }
    if( f != null ) {
      ArrayList<DBCSignal> sigs = new ArrayList<DBCSignal>();
      for( DBCSignal sig : f.getDBCSignals() ) {
        if( this.sigNames.contains( sig.getName() ) ) {
          sigs.add( sig );
        }
      }
      SystemSignalGroup signalGroup = Autosar21Factory.eINSTANCE.createSystemSignalGroup();
      signalGroup.setShortName( this.name );
      for( DBCSignal sig : sigs ) {
        SystemSignal sysSig = sig.getTarget();
        // Signals whose system signal was never made are left out of the group.
        if (sysSig != null) {
          signalGroup.getContainedSignals().add( sysSig );
        }
      }
      signalGroup.setARPackage( pack );
    }

  }
}
