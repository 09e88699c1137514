/*
 * Checks that no other report already uses the number and name given at construction, returning
 * the clash message, or null when both are free.
 */
package kd.hr.hrptmc.business.publish;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 报表发布菜单服务：报表的编码与名称即其发布菜单的编码与名称
 */
public class HRReportPublishMenuService {

	private final String number;

	private final String name;

	public HRReportPublishMenuService(String number, String name) {
		this.number = number;
		this.name = name;
	}

	public String checkBeforeSave(long id) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("hrptmc_reportmanage");
		// Leaving out the report's own id lets an existing report be saved again with its
		// unchanged number and name.
		QFilter otherReport = new QFilter("id", "!=", id);
		if (helper.isExists(new QFilter("number", "=", number).and(otherReport))) {
			return ResManager.loadKDString("报表编码已存在。", "HRReportPublishMenuService_0", "hrmp-hrptmc-business");
		}
		// Number is tested first, so when both clash only the number message is returned.
		if (helper.isExists(new QFilter("name", "=", name).and(otherReport))) {
			return ResManager.loadKDString("报表名称已存在。", "HRReportPublishMenuService_1", "hrmp-hrptmc-business");
		}
		return null;
	}
}
