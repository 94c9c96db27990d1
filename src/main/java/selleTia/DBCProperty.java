/*
 * Holds one attribute value as read: its name, its text value, and the reference to the node,
 * frame or signal it applies to.
 */
package selleTia;

public class DBCProperty {

	private DBCRef relation;
	private String name;
	private String value;

	public DBCProperty(DBCRef ref, String name, String value) {
		this.relation= ref;
		this.name= name;
		this.value= value;
	}

	public DBCRef getRef() {
		return relation;
	}

	public String getName() {
		return name;		
	}
	public String getValue() {
		return value;
	}
}
