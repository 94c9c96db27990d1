// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.genericstructure.commonpatterns.enumerations;

public enum ByteOrderEnum {
	MOST_SIGNIFICANT_BYTE_FIRST, MOST_SIGNIFICANT_BYTE_LAST
}
