/*
 * Hex value type whose constructor keeps nothing; value text passes through unchanged.
 */
package selleTia;

import java.math.BigInteger;

public class DBCPropetyValueHex extends DBCPropetyValue {

	public DBCPropetyValueHex(BigInteger min, BigInteger max) {
	}

}
