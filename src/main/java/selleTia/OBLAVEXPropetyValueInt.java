package selleTia;

public class OBLAVEXPropetyValueInt extends OBLAVEXPropetyValue {

	private int maxV;
	private int minV;

	public OBLAVEXPropetyValueInt(Double min, Double max) {
		this.minV = min.intValue();
		this.maxV = max.intValue();
	}

	public int getMinV() {
		return minV;
	}

	public int getMaxV() {
		return maxV;
	}

}
