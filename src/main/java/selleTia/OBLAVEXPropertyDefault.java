package selleTia;

public class OBLAVEXPropertyDefault {
	
	private String name;
	private String valueDef;

	public String getName() {
		return name;
	}

	public String getValueDef() {
		return valueDef;
	}

	public OBLAVEXPropertyDefault(String name, String value) {
		this.name= name;
		this.valueDef= value;
	}

}
