package selleTia;

import java.math.BigInteger;

public class OBLAVEXSignalRef extends OBLAVEXRef
{
	private int frameId;
	private String sigName;

	public String getSigName()
	{
		return sigName;
	}

	public int getFrameId()
	{
		return frameId;
	}

	public OBLAVEXSignalRef(BigInteger ref,String sigName) {
		this.sigName= sigName;
		this.frameId= ref.intValue();
	}

	public boolean isSignalRef(){
		return true;
	}

	public boolean sameAs(OBLAVEXRef ref) {

		if (!ref.isSignalRef())
		{
			return false;
		}

		if (	sigName.equals(((OBLAVEXSignalRef) ref).getSigName()) &&
				frameId == ((OBLAVEXSignalRef) ref).getFrameId())
		{						
			return true;
		}

		return false;
	}
}
