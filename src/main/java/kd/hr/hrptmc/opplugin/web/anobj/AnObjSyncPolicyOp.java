/*
 * During a save operation's transaction, copies each saved record's isstore value into the
 * storestatus field of the analyse object that the record references, then writes that object
 * back. The loop in beginOperationTransaction reads the reference, queryAnObj loads the target row
 * by id and saveAnObj persists it, so each record costs one query and one save.
 */
package kd.hr.hrptmc.opplugin.web.anobj;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.hr.hrptmc.common.constant.anobj.AnalyseObjectConstants;

/**
 * On save, copies the store flag from each data entity onto its analyse object.
 */
public class AnObjSyncPolicyOp extends HRDataBaseOp implements AnalyseObjectConstants {

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);

        // Other operation keys get only the parent behaviour.
        if (HRStringUtils.equals(args.getOperationKey(), "save")) {
            for (DynamicObject dataEntity : args.getDataEntities()) {
                String isStore = dataEntity.getString("isstore");
                Object anObjId = dataEntity.getDynamicObject("anobj").get("id");

                DynamicObject anObjDy = queryAnObj(anObjId);
                anObjDy.set("storestatus",isStore);

                saveAnObj(anObjDy);
            }
        }
    }

    private DynamicObject queryAnObj(Object anObjId){
        HRBaseServiceHelper helper = new HRBaseServiceHelper("hrptmc_analyseobject");
        // Selects just the storestatus field of the row whose id matches.
        return helper.queryOne("storestatus",new QFilter[]{new QFilter("id","=",anObjId)});
    }

    private void saveAnObj(DynamicObject anObjDy){
        HRBaseServiceHelper helper = new HRBaseServiceHelper("hrptmc_analyseobject");
        helper.saveOne(anObjDy);
    }
}
