/*
 * Checks an analysis object when the operation key is save, and only the first entity in the batch
 * is examined. It rejects a name already used by another object of the same template or
 * non-template kind, enforces the kdhr_ number prefix rule in one of two directions, and validates
 * the data filter condition. It then refuses the save when fields still used by referencing
 * reports or by permission rules are no longer enabled. The enabled field lists arrive through
 * operation option variables as JSON strings.
 */
package kd.hr.hrptmc.opplugin.validator.anobj;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.ext.hr.ruleengine.infos.RuleValidateInfo;
import kd.bos.ext.hr.ruleengine.utils.RuleValidateUtil;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrptmc.business.anobj.AnObjPermRuleService;
import kd.hr.hrptmc.business.anobj.AnalyseObjectService;
import kd.hr.hrptmc.common.constant.anobj.AnalyseObjectConstants;
import kd.hr.hrptmc.common.model.anobj.AnObjGroupField;
import kd.hr.hrptmc.common.model.anobj.PivotIndexFieldBo;
import kd.hr.hrptmc.common.model.anobj.QueryFieldBo;
import kd.hr.hrptmc.common.model.calfield.CalculateFieldBo;
import kd.hr.hrptmc.common.util.ReportCommonUtils;

/**
 * 分析对象保存校验器
 */
@ExcludeFromJacocoGeneratedReport
public class ReportAnalyseObjectValidator extends AbstractValidator implements AnalyseObjectConstants {

	@Override
	public void validate() {
		String operation = getOperateKey();
		if (HRStringUtils.equals(operation, "save")) {

			// 分析对象校验
			ExtendedDataEntity anObjDy = this.getDataEntities()[0];
			String number = anObjDy.getDataEntity().getString("number");

			// 名称校验
			validateDuplicateName(anObjDy);

			// 编码是否以kdhr_开头
			if (ReportCommonUtils.validateNumberByISVIsKD()) {
				// When the ISV check returns true the number must start with kdhr_, otherwise it
				// must not; so a number such as kdhr_emp passes only in the first case.
				if (!number.startsWith("kdhr_")) {
					addErrorMessage(anObjDy,
							String.format(Locale.ROOT,
									ResManager.loadKDString("编码以%s开头，仅支持英文大小写、数字与下划线。",
											"ReportAnalyseObjectValidator_1", "hrmp-hrptmc-opplugin"),
									"kdhr_"));
				}
			} else {
				if (number.startsWith("kdhr_")) {
					addErrorMessage(anObjDy,
							String.format(Locale.ROOT,
									ResManager.loadKDString("编码禁止以%s开头，仅支持英文大小写、数字与下划线。",
											"ReportAnalyseObjectValidator_2", "hrmp-hrptmc-opplugin"),
									"kdhr_"));
				}
			}

			// 过滤条件校验
			String dataFilter = anObjDy.getDataEntity().getString("datafilter");
			if (StringUtils.isNotEmpty(dataFilter)) {
				// Each message from a failed condition check becomes its own error on the same
				// entity, so one bad filter can yield several errors.
				RuleValidateInfo info = RuleValidateUtil.validCondition(dataFilter, Boolean.TRUE);
				if (!info.isSuccess()) {
					for (String msg : info.getMsgList()) {
						this.addErrorMessage(anObjDy, msg);
					}
				}
			}

			// 是否有报表引用该分析对象所启用的字段
			validateFieldRefByReport(anObjDy);

			// 是否有分析对象权限规则引用该分析对象所启用的字段
			validateFieldRefByAnObjPermRule(anObjDy);
		}
	}

	/**
	 * 分析对象名称查重校验
	 *
	 * @param anObjDy 分析对象
	 */
	private void validateDuplicateName(ExtendedDataEntity anObjDy) {
		ILocaleString name = anObjDy.getDataEntity().getLocaleString("name");
		String objType = anObjDy.getDataEntity().getString("objecttype");
		QFilter qFilter;
		// Templates are checked for name clashes only against other templates, and every other
		// type only against non-templates, so a template and a regular object may share a name.
		if (HRStringUtils.equals(objType, "template")) {
			// The name is compared only by its value in the current locale.
			qFilter = new QFilter("name", "=", name.getLocaleValue())
					.and(new QFilter("objecttype", "=", "template"));
		} else {
			qFilter = new QFilter("name", "=", name.getLocaleValue())
					.and(new QFilter("objecttype", "!=", "template"));
		}

		// An object loaded from the database is excluded by its own id, so re-saving it under an
		// unchanged name does not count as a duplicate.
		if (anObjDy.getDataEntity().getDataEntityState().getFromDatabase()) {
			qFilter.and(new QFilter("id", "!=", anObjDy.getBillPkId()));
		}
		HRBaseServiceHelper helper = new HRBaseServiceHelper("hrptmc_analyseobject");
		if (helper.isExists(qFilter)) {
			addErrorMessage(anObjDy, ResManager.loadKDString("名称已存在。",
					"ReportAnalyseObjectValidator_5", "hrmp-hrptmc-opplugin"));
		}
	}

	/**
	 * 验证是否有报表引用了该分析对象所启用的字段
	 *
	 * @param anObjDy 当前分析对象
	 */
	private void validateFieldRefByReport(ExtendedDataEntity anObjDy) {
		// A missing or zero id leaves no stored object to look up references for, so the check is
		// skipped.
		Long anObjId = (Long) anObjDy.getBillPkId();
		if (anObjId == null || anObjId == 0) {
			return;
		}
		// 引用分析对象的所有报表字段
		Set<String> refByReportFieldAliasCollection = AnalyseObjectService.getInstance()
				.getRefByReportFieldAliasCollection(anObjId);
		if (refByReportFieldAliasCollection.isEmpty()) {
			return;
		}

		// Absent variables default to empty strings, which leave the matching list empty; a
		// referenced alias is then matched by nothing from that source.
		String queryFieldsStr = getOption().getVariableValue("queryFields", "");
		String calFieldsStr = getOption().getVariableValue("calculateFields", "");
		String groupFieldStr = getOption().getVariableValue("cache_group_fields", "");
		List<QueryFieldBo> queryFields = Collections.emptyList();
		List<CalculateFieldBo> calculatedFields = Collections.emptyList();
		List<AnObjGroupField> anObjGroupFields = Collections.emptyList();
		if (HRStringUtils.isNotEmpty(queryFieldsStr)) {
			queryFields = JSON.parseArray(queryFieldsStr, QueryFieldBo.class);
		}
		if (HRStringUtils.isNotEmpty(calFieldsStr)) {
			calculatedFields = JSON.parseArray(calFieldsStr, CalculateFieldBo.class);
		}
		if (HRStringUtils.isNotEmpty(groupFieldStr)) {
			anObjGroupFields = JSON.parseArray(groupFieldStr, AnObjGroupField.class);
		}
		List<PivotIndexFieldBo> pivotIndexList = Lists.newArrayListWithCapacity(10);
		String pivotDim = anObjDy.getDataEntity().getString("pivotdim");
		String pivotDimVal = anObjDy.getDataEntity().getString("pivotdimval");
		String pivotIndex = anObjDy.getDataEntity().getString("pivotindex");
		if (HRStringUtils.isNotEmpty(pivotIndex)) {
			Set<String> refReportUseFieldAliasList = AnalyseObjectService.getInstance()
					.getRefReportUseFieldAliasList(anObjId);
			// pivotindex is a comma-separated list; every entry also used by a referencing report
			// is collected and the trailing comma removed, e.g. a,b,c with b and c in use reports
			// b,c.
			String[] pivotIndexes = pivotIndex.split(",");
			StringBuilder indexSb = new StringBuilder();
			for (String index : pivotIndexes) {
				if (refReportUseFieldAliasList.contains(index)) {
					indexSb.append(index).append(",");
				}
			}
			if (indexSb.length() > 0) {
				addErrorMessage(anObjDy, String.format(Locale.ROOT, ResManager.loadKDString("当前分析对象下有报表引用了%s指标，不允许转置该指标。",
						"ReportAnalyseObjectValidator_4", "hrmp-hrptmc-opplugin"), indexSb.substring(0, indexSb.length() - 1)));
			}
		}
		// Pivot index fields count as enabled only when dimension, dimension value and index are
		// all set; otherwise pivotIndexList stays empty.
		if (HRStringUtils.isNotEmpty(pivotDim) && HRStringUtils.isNotEmpty(pivotDimVal) && HRStringUtils.isNotEmpty(pivotIndex)) {
			DynamicObject[] anObjPivotDys = AnalyseObjectService.getInstance().queryAnObjPivotDys(anObjId);
			pivotIndexList = AnalyseObjectService.getInstance().getAnalysePivotIndexes(anObjPivotDys, queryFields, calculatedFields, false);
		}

		// A report-referenced alias fails when it matches none of these: a query field alias or
		// filter parameter, a selected calculated field number, a pivot index alias, or a group
		// field number. For example, an alias present only as an unselected calculated field still
		// gets an error, one error per alias.
		for (String refFieldAlias : refByReportFieldAliasCollection) {

			// 判断该字段是否被引用（若不在当前分析对象的查询字段、计算字段、多维分析指标、分组中且被启用，即是被引用了）
			boolean isRef = queryFields.stream().noneMatch(field -> HRStringUtils.equals(field.getFieldAlias(), refFieldAlias)
					|| HRStringUtils.equals(field.getHRFilterParam(), refFieldAlias)) &&
					calculatedFields.stream().noneMatch(field -> HRStringUtils.equals(field.getFieldNumber(), refFieldAlias)
							&& field.getSelected()) &&
					pivotIndexList.stream().noneMatch(field -> HRStringUtils.equals(field.getFieldAlias(), refFieldAlias)) &&
					anObjGroupFields.stream().noneMatch(field -> HRStringUtils.equals(field.getNumber(), refFieldAlias));

			if (isRef) {
				addErrorMessage(anObjDy, String.format(Locale.ROOT,
						ResManager.loadKDString("当前分析对象下有报表引用了%s字段，不允许移除该字段。",
								"ReportAnalyseObjectValidator_3", "hrmp-hrptmc-opplugin"), refFieldAlias));
			}
		}
	}

	/**
	 * 验证是否有分析对象权限规则引用了该分析对象所启用的字段
	 *
	 * @param anObjDy 当前分析对象
	 */
	private void validateFieldRefByAnObjPermRule(ExtendedDataEntity anObjDy) {
		Long anObjId = (Long) anObjDy.getBillPkId();
		if (anObjId == null || anObjId == 0) {
			return;
		}
		// 引用分析对象的所有分析对象权限规则字段
		Map<String, String> refAnObjFieldAliasMap = AnObjPermRuleService.getInstance()
				.getPermRuleRefAnObjFieldAliasList(anObjId);
		if (refAnObjFieldAliasMap.isEmpty()) {
			return;
		}

		// Only query fields are considered here; calculated, pivot and group fields do not satisfy
		// a permission rule reference.
		String queryFieldsStr = getOption().getVariableValue("queryFields", "");
		List<QueryFieldBo> queryFields;
		if (HRStringUtils.isNotEmpty(queryFieldsStr)) {
			queryFields = JSON.parseArray(queryFieldsStr, QueryFieldBo.class);
		} else {
			queryFields = Collections.emptyList();
		}
		// Map keys are aliases matched against query fields, while values are the names shown in
		// the error message.
		refAnObjFieldAliasMap.forEach((fieldAlias, fieldName) -> {

			// 判断该字段是否被引用（若不在当前分析对象的查询字段中，即是被引用了）
			boolean isRef = queryFields.stream()
					.noneMatch(field -> HRStringUtils.equals(field.getFieldAlias(), fieldAlias));

			if (isRef) {
				addErrorMessage(anObjDy, String.format(Locale.ROOT,
						ResManager.loadKDString("分析对象控权规则引用了%s字段，不允许移除该字段。",
								"ReportAnalyseObjectValidator_6", "hrmp-hrptmc-opplugin"), fieldName));
			}
		});
	}
}
