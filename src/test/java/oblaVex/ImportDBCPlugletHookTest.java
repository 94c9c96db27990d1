/*
 * Checks how the pluglet registers in the host context and that running it without a license shows
 * a DBCImport dialog with a no-license message and returns false.
 */
package oblaVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.util.Autosar21Factory;

import com.geensys.ecl.pluglet.scripting.context.ActionScriptContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class ImportDBCPlugletHookTest {
	@Test
	void hostRunsThePlugletBehindTheRefusedLicence() {
		ImportDBCPlugletHook pluglet = new ImportDBCPlugletHook();
		ActionScriptContext sc = new ActionScriptContext(new ARPackage());
		pluglet.initialize(sc);
		assertEquals("Import", sc.getCategory());
		assertEquals("OblaVex (no license)", sc.getLabel());
		assertEquals(262251, sc.getAccelerator());
		assertTrue(pluglet.isActivable(sc));
		// Only the ARPackage context activates it; a context holding an ECU does not.
		assertFalse(pluglet.isActivable(new ActionScriptContext(Autosar21Factory.eINSTANCE.createECU())));

		List<String> shown = new ArrayList<String>();
		// The task is queued before run so that it executes once run's dialog is processing
		// events. It collects the dialog's label texts and then closes the dialog so run can
		// return.
		Display.getDefault().asyncExec(() -> {
			for (Shell shell : Display.getDefault().getShells()) {
				if ("DBCImport".equals(shell.getText())) {
					WizardDriver.find(shell, Label.class).forEach(label -> shown.add(label.getText()));
					shell.close();
				}
			}
		});
		assertFalse(pluglet.run(sc));
		assertTrue(shown.contains("No license for this feature!"), shown.toString());
		// Releasing the pluglet after run matches the initialize, run, release order used by the
		// host.
		pluglet.release(sc);
	}
}
