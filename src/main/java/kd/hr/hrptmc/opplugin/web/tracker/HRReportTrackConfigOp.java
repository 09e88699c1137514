/*
 * After an operation's transaction completes, puts each record's query-tracking window into the
 * HRPTMC application cache. Each record's user, report and begin/end times are packed into an
 * HRQueryTrackConfig that points at the hrptmc_hrrptlog log entity. That config is serialised to
 * JSON and stored under a key made of the report id and the user id.
 */
package kd.hr.hrptmc.opplugin.web.tracker;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.hr.hbp.business.service.complexobj.tracker.HRQueryTrackConfig;
import kd.hr.hbp.common.cache.HRAppCache;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * 启用禁用追踪查询插件
 */
public class HRReportTrackConfigOp extends HRDataBaseOp {

    private static final String HR_REPORT_APP = "HRPTMC";

    private static final String LOG_ENTITY = "hrptmc_hrrptlog";

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        // Each selected config is cached; an empty array caches nothing.
        for (DynamicObject dynamicObject : e.getDataEntities()) {
            // 用户id
            String userId = dynamicObject.getString("user.id");
            // 报表id
            String reportId = dynamicObject.getString("report.id");
            // 追踪起止时间
            Date trackBeginDate = dynamicObject.getDate("begindatetime");
            Date trackEndDate = dynamicObject.getDate("enddatetime");

            // 构建查询追踪信息
            HRQueryTrackConfig trackConfig = new HRQueryTrackConfig();
            trackConfig.setBizDataId(reportId);
            trackConfig.setUserId(userId);
            trackConfig.setBeginDate(trackBeginDate);
            trackConfig.setEndDate(trackEndDate);
            trackConfig.setLogEntity(LOG_ENTITY);

            // The key is reportId:userId, so report 100 and user 7 give "100:7". Running the
            // operation again for the same pair replaces the earlier entry.
            HRAppCache.get(HR_REPORT_APP).put(reportId + ":" + userId, SerializationUtils.toJsonString(trackConfig));
        }
    }
}
