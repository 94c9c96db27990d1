// Stand-in for AUTOSAR Builder's pluglet API: the interface of a pluglet that the host shows as a menu action.
package com.geensys.ecl.pluglet.scripting.iscript;

import com.geensys.ecl.pluglet.scripting.context.ActionScriptContext;

public interface IActionScript {
	void initialize(ActionScriptContext sc);

	boolean isActivable(ActionScriptContext sc);

	void release(ActionScriptContext sc);

	boolean run(ActionScriptContext sc);
}
