/*
 * The constructor takes a signal reference and a value but keeps neither, so instances hold no
 * state.
 */
package selleTia;

import java.math.BigInteger;

public class DBCSignalValue
{	
	public DBCSignalValue(DBCSignalRef ref, BigInteger value) {
	}
}
