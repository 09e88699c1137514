/*
 * On save, passes the operation's data entities to ReportParConfSchService, which handles their
 * scheduling inside the operation transaction.
 */
package kd.hr.hrptmc.opplugin.web.repdesign;

import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.hr.hrptmc.business.repdesign.task.ReportParConfSchService;

/**
 * @description 处理报表参数配置的操作插件，保存时处理调度
 */
public class ReportParamConfigOp extends HRDataBaseOp {

    private static final Log LOGGER = LogFactory.getLog(ReportParamConfigOp.class);

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        // A failure while scheduling is logged and swallowed, so it does not stop the save. Other
        // operation keys do nothing here, and this override does not call the parent hook.
        if ("save".equals(e.getOperationKey())) {
            try {
                ReportParConfSchService service = new ReportParConfSchService();
                service.handleSchedule(e.getDataEntities());
            } catch (Exception exception) {
                LOGGER.error("ReportParamConfigOp_handleSchedule_error");
                LOGGER.error(exception);
            }
        }
    }
}
