/*
 * Mutable bean for a calculated field: its number, which getAnalysePivotIndexes compares with
 * pivot index aliases, and a selected flag that starts false.
 */
package kd.hr.hrptmc.common.model.calfield;

/**
 * 计算字段
 */
public class CalculateFieldBo {

	private String fieldNumber;

	private boolean selected;

	public String getFieldNumber() {
		return fieldNumber;
	}

	public void setFieldNumber(String fieldNumber) {
		this.fieldNumber = fieldNumber;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
