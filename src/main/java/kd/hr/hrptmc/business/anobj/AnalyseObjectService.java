/*
 * Reads, for one analysis object, the field aliases its report fields use and its pivot rows, and
 * turns pivot rows into the index field names they produce. Both alias lookups go through
 * queryReportFieldAliases and differ only in whether the filter also requires fieldtype index.
 * Rows from queryAnObjPivotDys carry the indexalias and dimvalue that getAnalysePivotIndexes
 * reads, so they can be passed to it directly.
 */
package kd.hr.hrptmc.business.anobj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrptmc.common.model.anobj.PivotIndexFieldBo;
import kd.hr.hrptmc.common.model.anobj.QueryFieldBo;
import kd.hr.hrptmc.common.model.calfield.CalculateFieldBo;

/**
 * 分析对象服务
 */
public class AnalyseObjectService {

	private static final AnalyseObjectService INSTANCE = new AnalyseObjectService();

	public static AnalyseObjectService getInstance() {
		return INSTANCE;
	}

	public Set<String> getRefByReportFieldAliasCollection(Long anObjId) {
		return queryReportFieldAliases(new QFilter("anobj", "=", anObjId));
	}

	public Set<String> getRefReportUseFieldAliasList(Long anObjId) {
		return queryReportFieldAliases(new QFilter("anobj", "=", anObjId).and(new QFilter("fieldtype", "=", "index")));
	}

	private Set<String> queryReportFieldAliases(QFilter filter) {
		DynamicObject[] reportFields = new HRBaseServiceHelper("hrptmc_reportfield").query("fieldalias", new QFilter[]{filter});
		// Collecting into a set drops aliases repeated across reports and keeps no order.
		return Arrays.stream(reportFields).map(field -> field.getString("fieldalias")).collect(Collectors.toSet());
	}

	public DynamicObject[] queryAnObjPivotDys(Long anObjId) {
		return new HRBaseServiceHelper("hrptmc_anobjpivot").query("indexalias,dimvalue",
				new QFilter[]{new QFilter("anobj", "=", anObjId)});
	}

	/**
	 * @param keepIndex 是否同时保留转置前的指标字段
	 */
	public List<PivotIndexFieldBo> getAnalysePivotIndexes(DynamicObject[] anObjPivotDys, List<QueryFieldBo> queryFields,
			List<CalculateFieldBo> calculatedFields, boolean keepIndex) {
		List<PivotIndexFieldBo> pivotIndexes = new ArrayList<>();
		for (DynamicObject pivotDy : anObjPivotDys) {
			String indexAlias = pivotDy.getString("indexalias");
			// A pivot row counts only if its index alias equals a query field alias or a
			// calculated field number; a row for any other alias adds nothing.
			boolean isField = queryFields.stream().anyMatch(field -> HRStringUtils.equals(field.getFieldAlias(), indexAlias))
					|| calculatedFields.stream().anyMatch(field -> HRStringUtils.equals(field.getFieldNumber(), indexAlias));
			if (!isField) {
				continue;
			}
			if (keepIndex) {
				pivotIndexes.add(new PivotIndexFieldBo(indexAlias));
			}
			// For index salary and dimension value 2024 this adds salary_2024, after salary itself
			// when keepIndex is true.
			pivotIndexes.add(new PivotIndexFieldBo(indexAlias + "_" + pivotDy.getString("dimvalue")));
		}
		return pivotIndexes;
	}
}
