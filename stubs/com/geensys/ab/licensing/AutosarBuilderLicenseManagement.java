// Stand-in for AUTOSAR Builder's licence manager: it has no licence server, so every checkout is refused.
package com.geensys.ab.licensing;

public class AutosarBuilderLicenseManagement {
	private static final AutosarBuilderLicenseManagement DEFAULT = new AutosarBuilderLicenseManagement();

	public static AutosarBuilderLicenseManagement getDefault() {
		return DEFAULT;
	}

	public Token getToken(String feature) {
		return new Token();
	}

	public static class Token {
		public final boolean checkout;

		private Token() {
			checkout = false;
		}
	}
}
