/*
 * Static helper that compares the isv system property with kd exactly, so an unset or differently
 * cased value gives false.
 */
package kd.hr.hrptmc.common.util;

/**
 * 报表通用工具
 */
public class ReportCommonUtils {

	private static final String ISV_KD = "kd";

	private ReportCommonUtils() {
	}

	/**
	 * 当前部署的开发商是否为KD，开发商标识取系统属性 isv
	 */
	public static boolean validateNumberByISVIsKD() {
		return ISV_KD.equals(System.getProperty("isv"));
	}
}
