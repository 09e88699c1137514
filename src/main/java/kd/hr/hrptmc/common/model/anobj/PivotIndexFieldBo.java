/*
 * Immutable holder of one field alias, which getAnalysePivotIndexes fills with either an index
 * alias or its alias_dimvalue form.
 */
package kd.hr.hrptmc.common.model.anobj;

/**
 * 分析对象转置后的指标字段
 */
public class PivotIndexFieldBo {

	private final String fieldAlias;

	public PivotIndexFieldBo(String fieldAlias) {
		this.fieldAlias = fieldAlias;
	}

	public String getFieldAlias() {
		return fieldAlias;
	}
}
