/*
 * Holds one parsed DBC comment: a reference to what it describes, or null for the whole network,
 * and its text, both fixed at construction.
 */
package oblaVex;

import selleTia.DBCRef;

/**
 * This class is an intermediate memory model of a <code>CM_</code> in CAN DB
 */
public class DBCComment {
	private DBCRef ref;
	private String description;

	/**
	 * Constructor
	 * 
	 * @param commentRef  the commented ECU, frame or signal; null for the network
	 * @param text        the comment's text
	 */
	public DBCComment(DBCRef commentRef, String text) {
		this.ref = commentRef;
		this.description = text;
	}

	public DBCRef getRef() {
		return ref;
	}

	public String getDescription() {
		return description;
	}
}
