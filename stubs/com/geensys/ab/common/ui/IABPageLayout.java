// Stand-in for AUTOSAR Builder's page layout: the stand-in host shows the AR Packages explorer.
package com.geensys.ab.common.ui;

public interface IABPageLayout {
	static boolean isAATSystemExplorer() {
		return false;
	}

	static boolean isARPackagesExplorer() {
		return true;
	}
}
