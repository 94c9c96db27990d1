/*
 * Holds a DBC frame reference as an int frame id, taken from a BigInteger.
 */
package selleTia;

import java.math.BigInteger;

public class DBCFrameRef extends DBCRef {

	private int frameId;
	public int getFrameId() {
		return frameId;
	}

	public DBCFrameRef(BigInteger ref) {
		this.frameId= ref.intValue();
	}

}
