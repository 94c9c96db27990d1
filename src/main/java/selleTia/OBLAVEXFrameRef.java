package selleTia;

import java.math.BigInteger;

public class OBLAVEXFrameRef extends OBLAVEXRef {

	private int frameId;
	public int getFrameId() {
		return frameId;
	}

	public OBLAVEXFrameRef(BigInteger ref) {
		this.frameId= ref.intValue();
	}

}
