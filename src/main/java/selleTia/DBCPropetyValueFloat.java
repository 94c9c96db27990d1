/*
 * Float value type that keeps the minimum and maximum it is given and passes value text through
 * unchanged.
 */
package selleTia;

public class DBCPropetyValueFloat extends DBCPropetyValue {

	private Double maxV;
	private Double minV;

	public DBCPropetyValueFloat(Double min, Double max) {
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
