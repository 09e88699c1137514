// Stand-in for the host platform.
package kd.hr.hbp.common.util;

import java.util.Objects;

import kd.bos.dataentity.utils.StringUtils;

public class HRStringUtils {
	public static boolean equals(String first, String second) {
		return Objects.equals(first, second);
	}

	public static boolean isNotEmpty(String text) {
		return StringUtils.isNotEmpty(text);
	}
}
