/*
 * Registers VirtualEntityValidator after the parent's validators for every operation this plugin
 * is bound to, with no check on the operation key.
 */
package kd.hr.hrptmc.opplugin.web.repdesign;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.hr.hrptmc.opplugin.validator.repdesign.VirtualEntityValidator;

/**
 * @description 报表虚实体操作插件
 */
public class ReportVirtualEntityOp extends HRDataBaseOp {
    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        // 校验器
        args.addValidator(new VirtualEntityValidator());
    }
}
