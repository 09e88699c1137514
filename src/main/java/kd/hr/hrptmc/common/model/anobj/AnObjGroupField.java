/*
 * Mutable holder of a single number string, null until set.
 */
package kd.hr.hrptmc.common.model.anobj;

/**
 * 分析对象分组字段
 */
public class AnObjGroupField {

	private String number;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
