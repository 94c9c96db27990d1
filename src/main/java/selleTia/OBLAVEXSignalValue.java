package selleTia;

import java.math.BigInteger;

public class OBLAVEXSignalValue
{	
	/**
	 * The value is a BigInteger, so it is not limited to 64 bits.
	 */
	public OBLAVEXSignalValue(OBLAVEXSignalRef ref, BigInteger value) {
	}
}
