/*
 * Base value type whose interprete returns the text unchanged; subclasses may override it.
 */
package selleTia;

public class DBCPropetyValue {

	public DBCPropetyValue() {
	}

	public String interprete(String eStr) {
		return eStr;
	}

}
