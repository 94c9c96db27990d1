/*
 * Base for references to a node, frame or signal; it answers false to every kind test and to
 * sameAs, and -1 as frame id, unless a subclass overrides these.
 */
package selleTia;

public abstract class DBCRef {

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

	public boolean sameAs(DBCRef ref) {
		return false;
	}

	public int getFrameId()
	{
		return -1;
	}

}
