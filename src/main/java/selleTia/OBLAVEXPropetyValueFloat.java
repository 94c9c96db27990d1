package selleTia;

public class OBLAVEXPropetyValueFloat extends OBLAVEXPropetyValue {

	private Double maxV;
	private Double minV;

	public OBLAVEXPropetyValueFloat(Double min, Double max) {
		this.minV = min;
		this.maxV = max;
	}

	public Double getMaxV() {
		return maxV;
	}

	public Double getMinV() {
		return minV;
	}

}
