/*
 * Integer value type; intValue truncates the Double bounds toward zero, so 2.9 becomes 2 and -2.9
 * becomes -2.
 */
package selleTia;

public class DBCPropetyValueInt extends DBCPropetyValue {

	private int maxV;
	private int minV;

	public DBCPropetyValueInt(Double min, Double max) {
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
