package selleTia;

public class OBLAVEXPropetyValueString extends OBLAVEXPropetyValue {

	public OBLAVEXPropetyValueString() {
	}

}
