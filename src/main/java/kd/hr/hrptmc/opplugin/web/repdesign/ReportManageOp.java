/*
 * Operation plug-in that keeps its parent's validators and then registers ReportValidator for the
 * report management operations it is bound to, such as save and delete.
 */
package kd.hr.hrptmc.opplugin.web.repdesign;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.hr.hrptmc.opplugin.validator.repdesign.ReportValidator;

/**
 * @description 报表管理操作插件
 */
public class ReportManageOp extends HRDataBaseOp {
    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        args.addValidator(new ReportValidator());
    }
}
