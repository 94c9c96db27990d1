/*
 * Names a signal by its frame id and signal name, so a newly built reference can be matched with
 * sameAs against stored ones.
 */
package selleTia;

import java.math.BigInteger;

public class DBCSignalRef extends DBCRef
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

	public DBCSignalRef(BigInteger ref,String sigName) {
		this.sigName= sigName;
		// BigInteger.intValue keeps only the low 32 bits, so an id beyond int range wraps.
		this.frameId= ref.intValue();
	}

	public boolean isSignalRef(){
		return true;
	}

	public boolean sameAs(DBCRef ref) {

		// Rejecting non-signal references first ensures that the cast below cannot fail.
		if (!ref.isSignalRef())
		{
			return false;
		}

		if (	sigName.equals(((DBCSignalRef) ref).getSigName()) &&
				frameId == ref.getFrameId())
		{						
			return true;
		}

		return false;
	}
}
