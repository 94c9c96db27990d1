/*
 * Pairs an attribute name with its default value text; both are set at construction and only read
 * afterwards.
 */
package selleTia;

public class DBCPropertyDefault {
	
	private String name;
	private String valueDef;

	public String getName() {
		return name;
	}

	public String getValueDef() {
		return valueDef;
	}

	public DBCPropertyDefault(String name, String value) {
		this.name= name;
		this.valueDef= value;
	}

}
