/*
 * Asks for a DBC file, a baudrate and a target system topology on a first page, then runs the
 * import. A second page lists the existing AUTOSAR objects that the import would recreate and the
 * cyclic timings it would create. Showing that page parses the file and runs ImportDBC.toAutosar
 * in conflict-testing mode. The resulting importer is kept so that the tree, the table and
 * getConflictSolutionValue can read its ConflictNode map. Finish parses the file again and runs
 * the real import, which calls back into this wizard for the baudrate and for the user's
 * keep/replace and starting-time choices. Any edit on the first page discards the prepared
 * importer.
 */
package oblaVex;

import autosar21.genericstructure.infrastructure.ARObject;
import autosar21.genericstructure.infrastructure.PackageableElement;
import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.genericstructure.infrastructure.identifiable.Identifiable;
import autosar21.system.topology.SystemTopologyType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The import wizard: its first page asks for the DBC file, the baudrate and the system topology; its second
 * page shows the existing objects that the import conflicts with, and the cyclic timings that it will make.
 */
public class ImportDBCWizard extends Wizard {
	/**
	 * The package the action was started on; its elements supply the topology list, and a new
	 * topology is imported into it.
	 */
	private ARPackage arPackage;
	private String dbcFile = "";
	/**
	 * The default value fills the baudrate field; validate sets this to null when the text is not
	 * an integer.
	 */
	private Integer baudrate = 500000;
	// null for a new system topology
	private SystemTopologyType systemTopologyType = null;
	// the importer prepared by the conflict testing, or null when it is to be prepared afresh
	private ImportDBC importer = null;
	/**
	 * Keyed by cyclic timing full path; it outlives rebuilds of the timing table, so choices
	 * survive revisiting the page.
	 */
	private Map<String, Boolean> startingTimeSolutions = new HashMap<String, Boolean>();
	private FilePage filePage = new FilePage();

	public ImportDBCWizard(ARPackage selection) {
		arPackage = selection;
		setWindowTitle("OblaVex Import");
	}

	@Override
	public void addPages() {
		addPage(filePage);
		addPage(new ConflictPage());
	}

	/**
	 * The shell is disposed even if open throws.
	 */
	public int start() {
		Shell shell = new Shell();
		try {
			return new WizardDialog(shell, this).open();
		} finally {
			shell.dispose();
		}
	}

	@Override
	public boolean performFinish() {
		// Finish is enabled from the first page once that page is complete, since the second page
		// never marks itself incomplete until shown. In that case importer is still null, so
		// conflict testing runs here and every conflict keeps its default keep = true.
		if (importer == null && !prepare(filePage)) {
			return false;
		}
		// the import runs on the file read afresh, answered with the choices on the conflicts that testing found
		ImportDBC fileImporter = read(filePage);
		// On a read failure, the error is shown on the file page and returning false keeps the
		// dialog open.
		if (fileImporter == null) {
			return false;
		}
		toAutosar(fileImporter, false);
		return true;
	}

	public Integer getUserInputBaudrate() {
		return baudrate;
	}

	// true keeps the existing object, false replaces it
	public boolean getConflictSolutionValue(ARObject existingObject) {
		// Requires the conflict-testing importer, which performFinish ensures before the real
		// import; an object with no node counts as kept.
		ConflictNode node = importer.getArObjectToConflictNodeMap().get(existingObject);
		return node == null || node.isKeep();
	}

	public boolean getStartingTimeSolutionValue(String cyclicTimingPath) {
		// A path never toggled maps to null, which reads as false.
		return Boolean.TRUE.equals(startingTimeSolutions.get(cyclicTimingPath));
	}

	public void setStartingTimeSolutionValue(String cyclicTimingPath, boolean isStartingTimeEqualToCycleTime) {
		startingTimeSolutions.put(cyclicTimingPath, isStartingTimeEqualToCycleTime);
	}

	// Reads the DBC file into a new importer; on an error, the page shows it and null is returned
	private ImportDBC read(WizardPage page) {
		try {
			// ISO_8859_1 maps every byte to one char, so decoding cannot fail; only reading or
			// DBCParser.parse can.
			ImportDBC fileImporter = DBCParser.parse(new String(Files.readAllBytes(Paths.get(dbcFile)), StandardCharsets.ISO_8859_1));
			String fileName = Paths.get(dbcFile).getFileName().toString();
			// Only the last extension is dropped: "bus.v2.dbc" gives "bus.v2", and a name with no
			// dot stays as it is.
			fileImporter.setDbcFile(dbcFile, fileName.replaceFirst("\\.[^.]*$", ""));
			return fileImporter;
		} catch (IOException e) {
			page.setErrorMessage("Cannot read the DBC file " + dbcFile);
		} catch (ParseException e) {
			page.setErrorMessage(e.getMessage());
		}
		return null;
	}

	// Reads the file afresh and runs the import for conflict testing only
	private boolean prepare(WizardPage page) {
		// Overwrites any earlier importer; after a failure it is null, so the next finish or page
		// visit reads the file again.
		importer = read(page);
		if (importer == null) {
			return false;
		}
		toAutosar(importer, true);
		return true;
	}

	private void toAutosar(ImportDBC fileImporter, boolean isConflictTestingPurpose) {
		// A chosen existing topology receives the import; with none chosen, the import goes into
		// arPackage as a new topology.
		if (systemTopologyType != null) {
			fileImporter.toAutosar(isConflictTestingPurpose, systemTopologyType, this);
		} else {
			fileImporter.toAutosar(isConflictTestingPurpose, arPackage, this);
		}
	}

	private class FilePage extends WizardPage {
		private Text fileText;
		private Text baudrateText;
		private Combo topologyCombo;
		/**
		 * Entry i of this list is combo index i + 1, because index 0 is the new-topology entry.
		 */
		private List<SystemTopologyType> topologies = new ArrayList<SystemTopologyType>();

		FilePage() {
			super("file", "DBC file", null);
			setDescription("The CAN or LIN database to import, its baudrate and its system topology");
			// Next and Finish stay disabled until validate accepts the file and the baudrate.
			setPageComplete(false);
		}

		@Override
		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(3, false));
			new Label(composite, SWT.NONE).setText("DBC file:");
			fileText = new Text(composite, SWT.BORDER);
			fileText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			Button browseButton = new Button(composite, SWT.PUSH);
			browseButton.setText("Browse...");
			browseButton.addListener(SWT.Selection, e -> {
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				dialog.setFilterExtensions(new String[] { "*.dbc" });
				String path = dialog.open();
				if (path != null) {
					// setText fires Modify, so validate runs for the browsed path too.
					fileText.setText(path);
				}
			});

			new Label(composite, SWT.NONE).setText("Baudrate:");
			baudrateText = new Text(composite, SWT.BORDER);
			baudrateText.setText(baudrate.toString());
			baudrateText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

			new Label(composite, SWT.NONE).setText("System topology:");
			topologyCombo = new Combo(composite, SWT.READ_ONLY);
			topologyCombo.add("<new system topology>");
			for (PackageableElement element : arPackage.getElements()) {
				if (element instanceof SystemTopologyType) {
					topologies.add((SystemTopologyType) element);
					topologyCombo.add(element.getShortName());
				}
			}
			topologyCombo.select(0);
			topologyCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

			// Every keystroke in any field rereads and reparses the whole file.
			Listener validation = e -> validate();
			fileText.addListener(SWT.Modify, validation);
			baudrateText.addListener(SWT.Modify, validation);
			topologyCombo.addListener(SWT.Selection, validation);
			setControl(composite);
		}

		private void validate() {
			// Any change invalidates the prepared importer, and with it the conflict choices.
			importer = null;
			dbcFile = fileText.getText();
			int index = topologyCombo.getSelectionIndex();
			systemTopologyType = index > 0 ? topologies.get(index - 1) : null;
			setErrorMessage(null);
			// The file is checked first, so a file error hides a baudrate error.
			boolean isComplete = read(this) != null;
			try {
				baudrate = Integer.valueOf(baudrateText.getText().trim());
			} catch (NumberFormatException e) {
				baudrate = null;
			}
			// For example "0", "-5" or "abc" are rejected, while " 250000 " is accepted because it
			// is trimmed.
			if (isComplete && (baudrate == null || baudrate <= 0)) {
				setErrorMessage("The baudrate must be a positive whole number");
				isComplete = false;
			}
			setPageComplete(isComplete);
		}
	}

	private class ConflictPage extends WizardPage {
		private Tree conflictTree;
		private Table timingTable;

		ConflictPage() {
			super("conflicts", "Conflicts and cyclic timings", null);
			setDescription("The existing objects that the import would make again, and the cyclic timings it makes");
		}

		@Override
		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout());
			new Label(composite, SWT.NONE).setText("Existing objects (checked: keep it, unchecked: replace it):");
			conflictTree = new Tree(composite, SWT.CHECK | SWT.BORDER);
			conflictTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			// e.detail is CHECK only for checkbox toggles; item data is the ConflictNode itself,
			// so toggling updates the node that getConflictSolutionValue reads.
			conflictTree.addListener(SWT.Selection, e -> {
				if (e.detail == SWT.CHECK) {
					((ConflictNode) e.item.getData()).setKeep(((TreeItem) e.item).getChecked());
				}
			});

			new Label(composite, SWT.NONE).setText("Cyclic timings (checked: the starting time equals the cycle time):");
			timingTable = new Table(composite, SWT.CHECK | SWT.BORDER);
			timingTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			timingTable.addListener(SWT.Selection, e -> {
				if (e.detail == SWT.CHECK) {
					TableItem item = (TableItem) e.item;
					// The item text is the full path, which is the map key.
					setStartingTimeSolutionValue(item.getText(), item.getChecked());
				}
			});
			setControl(composite);
		}

		@Override
		public void setVisible(boolean visible) {
			// Each showing reruns conflict testing with fresh nodes that default to keep, so
			// earlier keep choices are lost, while starting-time choices persist in the map.
			if (visible) {
				setErrorMessage(null);
				conflictTree.removeAll();
				timingTable.removeAll();
				// An error from read appears on this page, and marking the page incomplete blocks
				// Finish.
				setPageComplete(prepare(this));
				if (importer != null) {
					for (ConflictNode node : importer.getConflictParentNodes()) {
						addConflictItem(new TreeItem(conflictTree, SWT.NONE), node);
					}
					for (DBCFrame frame : importer.getDBCFrames()) {
						// A frame adds its own cyclic timing path, and each signal with a non-null
						// result adds its starting time path.
						if (frame.needToCreateCycleTime(importer)) {
							addTimingItem(frame.computeCyclicTimingFullPath());
						}
						for (DBCSignal signal : frame.getSignals()) {
							if (signal.isRequiredToCreateCycleTime(importer, frame) != null) {
								addTimingItem(signal.computeStartingTimeFullPath());
							}
						}
					}
				}
			}
			super.setVisible(visible);
		}

		private void addConflictItem(TreeItem item, ConflictNode node) {
			ARObject object = node.getARObject();
			// Objects that are not Identifiable are labelled by their class's simple name.
			item.setText(object instanceof Identifiable ? ((Identifiable) object).getShortName() : object.getClass().getSimpleName());
			item.setData(node);
			item.setChecked(node.isKeep());
			for (ConflictNode child : node.getChildren()) {
				addConflictItem(new TreeItem(item, SWT.NONE), child);
			}
			// Children are added before expanding, so the whole subtree opens.
			item.setExpanded(true);
		}

		private void addTimingItem(String cyclicTimingPath) {
			TableItem item = new TableItem(timingTable, SWT.NONE);
			item.setText(cyclicTimingPath);
			// Restores an earlier choice, or leaves the item unchecked when there is none.
			item.setChecked(getStartingTimeSolutionValue(cyclicTimingPath));
		}
	}

	/**
	 * An existing object that the import would make again, and the user's choice to keep it or replace it
	 */
	public static class ConflictNode {
		private ARObject arObject;
		/**
		 * Child nodes are shown as a subtree under this node's tree item.
		 */
		private List<ConflictNode> children = new ArrayList<ConflictNode>();
		/**
		 * The default keep makes every new tree item start checked.
		 */
		private boolean keep = true;

		public ConflictNode(ARObject existingObject) {
			this.arObject = existingObject;
		}

		public ARObject getARObject() {
			return arObject;
		}

		public List<ConflictNode> getChildren() {
			return children;
		}

		public void addChild(ConflictNode child) {
			children.add(child);
		}

		public boolean isKeep() {
			return keep;
		}

		public void setKeep(boolean keep) {
			this.keep = keep;
		}
	}
}
