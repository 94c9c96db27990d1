package selleTia;

public class OBLAVEXProperty {

	private OBLAVEXRef relation;
	private String name;
	private String value;

	public OBLAVEXProperty(OBLAVEXRef ref, String name, String value) {
		this.relation= ref;
		this.name= name;
		this.value= value;
	}

	public OBLAVEXRef getRef() {
		return relation;
	}

	public String getName() {
		return name;		
	}
	public String getValue() {
		return value;
	}
}
