package selleTia;

public abstract class OBLAVEXRef {

	public boolean isSignalRef()
	{
		return false;
	}

	public boolean isFrameRef()
	{
		return false;
	}

	public boolean isECURef()
	{
		return false;
	}

	public boolean sameAs(OBLAVEXRef ref) {
		return false;
	}

	public int getFrameId()
	{
		return -1;
	}

}
