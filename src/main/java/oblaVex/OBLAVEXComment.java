package oblaVex;

import selleTia.OBLAVEXRef;

/**
 * This class is an intermediate memory model of a <code>CM_</code> in CAN DB
 */
public class OBLAVEXComment {
	private OBLAVEXRef ref;
	private String description;

	/**
	 * Constructor
	 * 
	 * @param commentRef  the commented ECU, frame or signal; null for the network
	 * @param text        the comment's text
	 */
	public OBLAVEXComment(OBLAVEXRef commentRef, String text) {
		this.ref = commentRef;
		this.description = text;
	}

	public OBLAVEXRef getRef() {
		return ref;
	}

	public String getDescription() {
		return description;
	}
}
