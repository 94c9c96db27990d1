/*
 * Test helper that writes a DBC file and opens ImportDBCWizard. A task queued before the dialog
 * opens fills in the pages and presses buttons by their labels, and lookup helpers then find
 * widgets and model elements. drive queues the steps before start so they run inside the dialog's
 * event loop, and it rethrows any failure once the dialog has closed.
 */
package oblaVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.genericstructure.infrastructure.identifiable.Identifiable;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Drives the import wizard as a user would: types into its pages and presses its buttons
 */
class WizardDriver {
	/**
	 * Shared database: three nodes, two frames, Speed received by two nodes, Rpm in big-endian
	 * order, one signal comment and one signal group.
	 */
	static final String CAN_DATABASE = String.join("\n",
			"VERSION \"\"",
			"NS_ :",
			"\tCM_",
			"\tBA_DEF_",
			"BS_:",
			"BU_: Engine Dash Gateway",
			"BO_ 100 EngineData: 8 Engine",
			" SG_ Speed : 0|16@1+ (0.1,0) [0|6553.5] \"km/h\" Dash,Gateway",
			" SG_ Rpm : 23|16@0+ (1,0) [0|8000] \"rpm\" Dash",
			"BO_ 200 DashStatus: 2 Dash",
			" SG_ Light : 0|1@1+ (1,0) [0|1] \"\" Gateway",
			"CM_ SG_ 100 Speed \"Vehicle speed\";",
			"SIG_GROUP_ 100 EngineGroup 1 : Speed Rpm;");

	// Writes the database to a file of that name, then imports it with the wizard started as the pluglet starts
	// it: file and baudrate typed, the topology chosen (null for a new one), Next pressed, the choices made on the
	// second page, and Finish pressed.
	static void importFile(ARPackage arPackage, String fileName, String text, String topology, Consumer<Composite> choices)
			throws Exception {
		Path file = Files.createTempDirectory("dbc").resolve(fileName);
		Files.writeString(file, text);
		ImportDBCWizard wizard = newWizard(arPackage);
		// Finish must close the dialog with OK. texts.get(0) is the file field and texts.get(1)
		// the baudrate field, by their order in the page's widget tree.
		assertEquals(Window.OK, drive(wizard, () -> {
			Composite filePage = (Composite) wizard.getPage("file").getControl();
			List<Text> texts = find(filePage, Text.class);
			texts.get(0).setText(file.toString());
			texts.get(1).setText("250000");
			if (topology != null) {
				Combo combo = find(filePage, Combo.class).get(0);
				// The listeners are notified by hand because select alone sends no Selection
				// event.
				combo.select(combo.indexOf(topology));
				combo.notifyListeners(SWT.Selection, new Event());
			}
			press(wizard, IDialogConstants.NEXT_LABEL);
			choices.accept((Composite) wizard.getPage("conflicts").getControl());
			press(wizard, IDialogConstants.FINISH_LABEL);
		}));
	}

	// as in the host, the display exists before the pluglet makes its wizard
	static ImportDBCWizard newWizard(ARPackage arPackage) {
		Display.getDefault();
		return new ImportDBCWizard(arPackage);
	}

	// Starts the wizard and, once its dialog shows, takes the steps; a failing step closes the dialog
	static int drive(ImportDBCWizard wizard, Runnable steps) {
		// A one-element array lets the lambda store the failure, since a lambda can only capture
		// effectively final locals.
		Throwable[] failure = new Throwable[1];
		Display.getDefault().asyncExec(() -> {
			try {
				steps.run();
			} catch (Throwable t) {
				failure[0] = t;
				// Closing the shell lets start return, so the failure is rethrown instead of the
				// dialog waiting for input.
				wizard.getShell().close();
			}
		});
		// start returns the dialog's result after the queued steps have closed it.
		int result = wizard.start();
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		return result;
	}

	static void press(ImportDBCWizard wizard, String label) {
		for (Button button : find(wizard.getShell(), Button.class)) {
			if (label.equals(button.getText())) {
				// Pressing a disabled button fails the test, with the label as message, since a
				// user could not press it.
				assertTrue(button.isEnabled(), label);
				// Sending Selection runs the same listeners that a click would.
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		fail("no button " + label);
	}

	// Clicks an item's check box
	static void check(Item item, boolean checked) {
		Event event = new Event();
		event.item = item;
		event.detail = SWT.CHECK;
		// The state is set first, and then a Selection event with detail CHECK and the item is
		// sent to the parent, the same event a real click sends, so listeners see the new state.
		if (item instanceof TreeItem) {
			((TreeItem) item).setChecked(checked);
			((TreeItem) item).getParent().notifyListeners(SWT.Selection, event);
		} else {
			((TableItem) item).setChecked(checked);
			((TableItem) item).getParent().notifyListeners(SWT.Selection, event);
		}
	}

	/**
	 * Walks nested composites depth-first in child order, so an index such as get(0) follows the
	 * order in which widgets were created.
	 */
	static <T> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}

	static <T extends Identifiable> List<T> named(List<?> objects, Class<T> type, String shortName) {
		List<T> found = new ArrayList<T>();
		for (Object object : objects) {
			if (type.isInstance(object) && shortName.equals(type.cast(object).getShortName())) {
				found.add(type.cast(object));
			}
		}
		return found;
	}

	static <T extends Identifiable> T the(List<?> objects, Class<T> type, String shortName) {
		List<T> found = named(objects, type, shortName);
		// Exactly one match is required, and the failure message names the short name that was
		// looked up.
		assertEquals(1, found.size(), shortName);
		return found.get(0);
	}
}
