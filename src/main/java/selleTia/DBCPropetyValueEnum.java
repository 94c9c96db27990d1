/*
 * Interprets enumeration attribute values: text equal to a field name is returned as is, and any
 * other text is parsed as a number and used as a zero-based index.
 */
package selleTia;

import java.util.List;

public class DBCPropetyValueEnum extends DBCPropetyValue
{
	private List<String> fields;

	public DBCPropetyValueEnum(List<String> enumFields) {
		fields = enumFields;
	}

	public String interprete(String eStr) {
		for(String str:fields){
			if (str.equals(eStr))
			{                    
				return eStr;
			}
		}

		// not a field name: treat the value as an index into the fields
		int index = (int) Double.parseDouble(eStr);
		// With fields [cyclic, spontan], "1" or "1.0" gives spontan, while "2" or "-1" gives null;
		// non-numeric text throws NumberFormatException.
		if (index >= 0 && index < fields.size())
		{
			return fields.get(index);
		}
		return null;
	}

}
