// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.ecuresource;

import autosar21.genericstructure.infrastructure.identifiable.Identifiable;

public abstract class HWPort extends Identifiable {
}
