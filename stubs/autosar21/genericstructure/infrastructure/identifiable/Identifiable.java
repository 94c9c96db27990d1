// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.genericstructure.infrastructure.identifiable;

import autosar21.genericstructure.commonpatterns.multilanguagedata.MlData2;
import autosar21.genericstructure.commonpatterns.multilanguagedata.MlData4;
import autosar21.genericstructure.infrastructure.ARObject;

public abstract class Identifiable extends ARObject {
	private String shortName;

	/**
	 * Only stores the name here, while generated EMF model setters also notify any attached
	 * adapters of the change.
	 */
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getShortName() {
		return shortName;
	}

	private String uuid;

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	private MlData4 longName;

	public void setLongName(MlData4 longName) {
		this.longName = longName;
	}

	private MlData2 desc;

	public void setDesc(MlData2 desc) {
		this.desc = desc;
	}

	public MlData2 getDesc() {
		return desc;
	}
}
