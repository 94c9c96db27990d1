/*
 * String value type that adds nothing, so value text is returned unchanged.
 */
package selleTia;

public class DBCPropetyValueString extends DBCPropetyValue {

	public DBCPropetyValueString() {
	}

}
