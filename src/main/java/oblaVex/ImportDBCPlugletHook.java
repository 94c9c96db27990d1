/*
 * Adds an Import action, bound to Ctrl+K, that opens the DBC import wizard on a selected
 * ARPackage. Both initialize and isActivable relabel the action from whether the "DBC" license
 * token checks out. isActivable also enables the action only in the AAT system explorer or the
 * ARPackages explorer, and only while an ARPackage is selected. run checks the license again:
 * without it, run shows an error dialog and returns false. With it, run starts the wizard and
 * returns false when the dialog is cancelled, true otherwise.
 */
package oblaVex;

import autosar21.genericstructure.infrastructure.autosar.ARPackage;

import com.geensys.ab.common.ui.IABPageLayout;
import com.geensys.ab.licensing.AutosarBuilderLicenseManagement;
import com.geensys.ecl.pluglet.scripting.context.ActionScriptContext;
import com.geensys.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class ImportDBCPlugletHook implements IActionScript {
  static String oldPath = null;

  @Override
  public void initialize( ActionScriptContext sc ) {
    sc.setCategory( "Import" );
    if( !AutosarBuilderLicenseManagement.getDefault().getToken( "DBC" ).checkout ) {
      sc.setLabel( "OblaVex (no license)" );
    } else {
      sc.setLabel( "OblaVex" );
    }
    // Ctrl+K
    sc.setAccelerator( SWT.CTRL | 'k' );
  }

  @Override
  public boolean isActivable( ActionScriptContext sc ) {
    // The label is refreshed on every activability query, so it follows a license that is checked
    // out or released after initialize.
    if( !AutosarBuilderLicenseManagement.getDefault().getToken( "DBC" ).checkout ) {
      sc.setLabel( "OblaVex (no license)" );
    } else {
      sc.setLabel( "OblaVex" );
    }
    if( !isAATSystemExplorer() && !isARPackagesExplorer() )
      return false;

    // Any other selection, including none, leaves the action disabled, so run is reached only with
    // an ARPackage selected.
    if( sc.getSelection() instanceof ARPackage ) {
      return true;
    }
    return false;
  }

  @Override
  public void release( ActionScriptContext sc ) {
  }

  @Override
  public boolean run( ActionScriptContext sc ) {
    ARPackage selection = ( ARPackage ) sc.getSelection();
    // The license is checked again here because it may have been released since the action was
    // enabled.
    if( !AutosarBuilderLicenseManagement.getDefault().getToken( "DBC" ).checkout ) {
      MessageDialog.openError( new Shell(), "DBCImport", "No license for this feature!" );
      return false;
    }
    ImportDBCWizard wizard = null;
    if( sc.getSelection() instanceof ARPackage ) {
      wizard = new ImportDBCWizard( selection );
    }
    int result = wizard.start();
    // WizardDialog.open returns CANCEL when the dialog is closed without a successful finish.
    if( result == WizardDialog.CANCEL ) {
      System.out.println( "The import was canceled by the user." );
      return false;
    }
    System.out.println( "Autosar translation done" );

    return true;
  }

  private boolean isAATSystemExplorer() {
    return IABPageLayout.isAATSystemExplorer();
  }

  private boolean isARPackagesExplorer() {
    return IABPageLayout.isARPackagesExplorer();
  }

}
