// Stand-in for AUTOSAR Builder: does the host's part for the OblaVex pluglet on a selected ARPackage, and no more.
package host;

import autosar21.genericstructure.infrastructure.autosar.ARPackage;

import com.geensys.ecl.pluglet.scripting.context.ActionScriptContext;

import oblaVex.ImportDBCPlugletHook;

public class PlugletHost {
	public static void main(String[] args) {
		ARPackage arPackage = new ARPackage();
		arPackage.setShortName("Network");
		ActionScriptContext sc = new ActionScriptContext(arPackage);
		ImportDBCPlugletHook pluglet = new ImportDBCPlugletHook();
		pluglet.initialize(sc);
		System.out.println("Menu entry: " + sc.getCategory() + " > " + sc.getLabel() + " (accelerator " + sc.getAccelerator() + ")");
		if (pluglet.isActivable(sc)) {
			System.out.println("run returned " + pluglet.run(sc));
		}
		pluglet.release(sc);
	}
}
