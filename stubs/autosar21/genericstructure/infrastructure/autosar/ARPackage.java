// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.genericstructure.infrastructure.autosar;

import autosar21.genericstructure.infrastructure.PackageableElement;
import autosar21.genericstructure.infrastructure.identifiable.Identifiable;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;

public class ARPackage extends Identifiable {
	private EList<PackageableElement> elements = new UniqueEList<PackageableElement>() {
		private static final long serialVersionUID = 1L;

		// as the model's containment does: the package becomes the element's package
		@Override
		protected void didAdd(int index, PackageableElement element) {
			element.setARPackage(ARPackage.this);
		}
	};

	public EList<PackageableElement> getElements() {
		return elements;
	}
}
