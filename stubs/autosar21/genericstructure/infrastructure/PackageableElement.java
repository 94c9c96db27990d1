// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.genericstructure.infrastructure;

import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.genericstructure.infrastructure.identifiable.Identifiable;

public abstract class PackageableElement extends Identifiable {
	private ARPackage arPackage;

	public ARPackage getARPackage() {
		return arPackage;
	}

	public void setARPackage(ARPackage arPackage) {
		this.arPackage = arPackage;
		arPackage.getElements().add(this);
	}
}
