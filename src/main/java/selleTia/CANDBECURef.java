/*
 * Keeps one name string, set only by the constructor.
 */
package selleTia;

public class CANDBECURef extends DBCRef
{
	private String ref;
	public CANDBECURef(String name) {
		this.ref= name;
	}
	/**
	 * Returns the constructor argument as given, null included.
	 */
	public String getRef() {
		return ref;
	}

}
