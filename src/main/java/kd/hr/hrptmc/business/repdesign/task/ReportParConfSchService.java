/*
 * Copies each parameter configuration's cron and enable flag into its schedule row, looking the
 * row up by configuration id and creating one when none is found, so saving a configuration again
 * updates its row instead of adding another.
 */
package kd.hr.hrptmc.business.repdesign.task;

import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 报表参数配置调度服务
 */
public class ReportParConfSchService {

	public void handleSchedule(DynamicObject[] paramConfigs) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("hrptmc_paramconfsch");
		for (DynamicObject paramConfig : paramConfigs) {
			Object configId = paramConfig.get("id");
			String cron = paramConfig.getString("cron");
			boolean enable = paramConfig.getBoolean("enable");
			// An enabled configuration without a cron throws and ends the loop, so configurations
			// before it have already gone to saveOne and later ones are skipped; a disabled one
			// may have an empty cron.
			if (enable && !HRStringUtils.isNotEmpty(cron)) {
				throw new IllegalArgumentException(String.format(Locale.ROOT, ResManager.loadKDString("参数配置%s已启用，但未设置调度周期。",
						"ReportParConfSchService_0", "hrmp-hrptmc-business"), configId));
			}
			DynamicObject schedule = helper.queryOne("paramconfig,cron,enable", new QFilter[]{new QFilter("paramconfig", "=", configId)});
			if (schedule == null) {
				schedule = helper.generateEmptyDynamicObject();
				schedule.set("paramconfig", configId);
			}
			schedule.set("cron", cron);
			schedule.set("enable", enable);
			helper.saveOne(schedule);
		}
	}
}
