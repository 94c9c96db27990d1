// Stand-in for AUTOSAR Builder's AUTOSAR 2.1 model (autosar21), which can't be had outside the host.
package autosar21.ecuresource;

public enum HWPortDirectionEnum {
	IN, OUT, INOUT
}
