// Stand-in for the host platform's rule engine: checks a condition, a JSON array of {"param", "operator", "value"}.
package kd.bos.ext.hr.ruleengine.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.ext.hr.ruleengine.infos.RuleValidateInfo;
import kd.hr.hbp.common.util.HRStringUtils;

public class RuleValidateUtil {
	public static RuleValidateInfo validCondition(String condition, Boolean checkValue) {
		RuleValidateInfo info = new RuleValidateInfo();
		List<JSONObject> items;
		try {
			items = JSON.parseArray(condition, JSONObject.class);
		} catch (RuntimeException e) {
			items = null;
		}
		if (items == null) {
			info.getMsgList().add("条件格式不正确。");
			return info;
		}
		for (JSONObject item : items) {
			if (!HRStringUtils.isNotEmpty(item.getString("param")) || !HRStringUtils.isNotEmpty(item.getString("operator"))) {
				info.getMsgList().add("条件缺少字段或比较符。");
			}
			if (checkValue && !HRStringUtils.isNotEmpty(item.getString("value"))) {
				info.getMsgList().add("条件缺少比较值。");
			}
		}
		return info;
	}
}
