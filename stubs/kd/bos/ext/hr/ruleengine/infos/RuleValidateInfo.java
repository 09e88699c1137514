// Stand-in for the host platform's rule engine: the outcome of a condition check.
package kd.bos.ext.hr.ruleengine.infos;

import java.util.ArrayList;
import java.util.List;

public class RuleValidateInfo {
	private final List<String> msgList = new ArrayList<>();

	public boolean isSuccess() {
		return msgList.isEmpty();
	}

	public List<String> getMsgList() {
		return msgList;
	}
}
