/*
 * Reads the permission rules stored against one analysis object and returns a map from each rule's
 * field alias to its field name, in the order the query yields the rows; an object with no rules
 * gives an empty map.
 */
package kd.hr.hrptmc.business.anobj;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 分析对象控权规则服务
 */
public class AnObjPermRuleService {

	private static final AnObjPermRuleService INSTANCE = new AnObjPermRuleService();

	public static AnObjPermRuleService getInstance() {
		return INSTANCE;
	}

	/**
	 * 控权规则引用的分析对象字段：字段别名 - 字段名称
	 */
	public Map<String, String> getPermRuleRefAnObjFieldAliasList(Long anObjId) {
		DynamicObject[] ruleFields = new HRBaseServiceHelper("hrptmc_anobjpermrule").query("fieldalias,fieldname",
				new QFilter[]{new QFilter("anobj", "=", anObjId)});
		// A repeated alias keeps its first position in the map but takes the later row's name.
		Map<String, String> fieldAliasMap = new LinkedHashMap<>();
		for (DynamicObject ruleField : ruleFields) {
			fieldAliasMap.put(ruleField.getString("fieldalias"), ruleField.getString("fieldname"));
		}
		return fieldAliasMap;
	}
}
