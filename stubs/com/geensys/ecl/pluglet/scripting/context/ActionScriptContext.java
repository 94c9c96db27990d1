// Stand-in for AUTOSAR Builder's pluglet API: what the host hands a pluglet, and the menu entry it reads back.
package com.geensys.ecl.pluglet.scripting.context;

public class ActionScriptContext {
	private Object selection;
	private String category;
	private String label;
	private int accelerator;

	public ActionScriptContext(Object selection) {
		this.selection = selection;
	}

	public Object getSelection() {
		return selection;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getAccelerator() {
		return accelerator;
	}

	public void setAccelerator(int accelerator) {
		this.accelerator = accelerator;
	}
}
