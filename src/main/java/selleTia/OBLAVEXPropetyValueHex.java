package selleTia;

import java.math.BigInteger;

public class OBLAVEXPropetyValueHex extends OBLAVEXPropetyValue {

	public OBLAVEXPropetyValueHex(BigInteger min, BigInteger max) {
	}

}
