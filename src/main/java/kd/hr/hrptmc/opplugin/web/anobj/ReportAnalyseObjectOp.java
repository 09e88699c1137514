/*
 * Operation plug-in that keeps its parent's validators and then registers
 * ReportAnalyseObjectValidator, so the operations it is bound to also run that check.
 */
package kd.hr.hrptmc.opplugin.web.anobj;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.hr.hrptmc.opplugin.validator.anobj.ReportAnalyseObjectValidator;

/**
 * @description 分析对象操作插件
 */
public class ReportAnalyseObjectOp extends HRDataBaseOp {
    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        args.addValidator(new ReportAnalyseObjectValidator());
    }
}
