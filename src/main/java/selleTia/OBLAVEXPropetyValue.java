package selleTia;

public class OBLAVEXPropetyValue {

	public OBLAVEXPropetyValue() {
	}

	public String interprete(String eStr) {
		return eStr;
	}

}
