/*
 * Maps a signal's numeric values to their description texts.
 */
package selleTia;

import java.util.HashMap;
import java.util.List;

public class DBCValueList 
{
	private HashMap<Integer, String> map;	
	private DBCSignalRef ref;

	public DBCValueList(DBCSignalRef signalRef, List<String> list) {
		this.ref = signalRef;
		this.map = new HashMap<Integer, String>();
		// The list alternates key then text, so [0, off, 1, on] gives {0=off, 1=on}; a repeated
		// key keeps the later text, a non-numeric key throws NumberFormatException, and an
		// odd-length list fails on its last get.
		for(int i=0;i<list.size();i=i+2)
		{
			int key = Integer.parseInt(list.get(i));
			map.put(key, list.get(i+1));
		}
	}

	public HashMap<Integer, String> getFields() {
		return map;
	}

	public DBCSignalRef getSignalRef() {
		return ref;
	}

}
