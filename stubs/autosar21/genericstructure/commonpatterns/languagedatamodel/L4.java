// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.genericstructure.commonpatterns.languagedatamodel;

public class L4 {
	private String text;

	public void setText(String text) {
		this.text = text;
	}
}
