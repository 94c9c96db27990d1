/*
 * Describes one attribute definition: its name, a class key that says which kind of object it
 * applies to, and a value type that interprets raw value text.
 */
package selleTia;

public class DBCPropertyModel {
	
	private String name;
	/**
	 * Key 0 marks node attributes, 1 frame attributes and 2 signal attributes; any other key
	 * answers false to all three tests, and a null key fails when unboxed for comparison.
	 */
	private Integer classKey;
	private DBCPropetyValue value;

	public DBCPropertyModel(Integer classKey, String name, DBCPropetyValue type) {
		this.classKey= classKey;
		this.name= name;		
		this.value= type;
	}

	public String getName() {
		return name;
	}

	public boolean isSignalProperty() {
		if (classKey == 2)
		{
			return true;
		}
		return false;
	}

	public boolean isFrameProperty() {
		if (classKey == 1)
		{
			return true;
		}
		return false;
	}

	public boolean isECUProperty() {
		if (classKey == 0)
		{
			return true;
		}
		return false;
	}

	public String interprete(String eStr) {
		return value.interprete(eStr);
	}

}
