/*
 * Mutable bean for one query field: the alias that getAnalysePivotIndexes matches pivot index
 * aliases against, plus a filter parameter string.
 */
package kd.hr.hrptmc.common.model.anobj;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 分析对象查询字段
 */
public class QueryFieldBo {

	private String fieldAlias;

	private String hrFilterParam;

	public String getFieldAlias() {
		return fieldAlias;
	}

	public void setFieldAlias(String fieldAlias) {
		this.fieldAlias = fieldAlias;
	}

	/**
	 * The explicit name makes fastjson use the key hrFilterParam, which the upper-case HR in the
	 * accessor names would not yield.
	 */
	@JSONField(name = "hrFilterParam")
	public String getHRFilterParam() {
		return hrFilterParam;
	}

	@JSONField(name = "hrFilterParam")
	public void setHRFilterParam(String hrFilterParam) {
		this.hrFilterParam = hrFilterParam;
	}
}
