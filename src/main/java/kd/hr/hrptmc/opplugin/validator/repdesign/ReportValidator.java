/*
 * Validates reports for two operations. On save, each report's number, name and id go to a
 * publish-menu service, and any non-null message it returns becomes an error on that report. On
 * delete, each report whose publish status is A is rejected.
 */
package kd.hr.hrptmc.opplugin.validator.repdesign;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrptmc.business.publish.HRReportPublishMenuService;

public class ReportValidator extends AbstractValidator {

	@Override
	public void validate() {
		String operation = getOperateKey();
		
		if(HRStringUtils.equals(operation, "save")) {
			for(ExtendedDataEntity dataEntity : this.dataEntities) {
				DynamicObject dyObj = dataEntity.getDataEntity();
                String name = dyObj.getString("name");
                String number = dyObj.getString("number");
                long id = dyObj.getLong("id");
				HRReportPublishMenuService service = new HRReportPublishMenuService(number, name);
				// A null result means the save passes; any other value, even an empty string, is
				// added as the error text.
				String errMsg = service.checkBeforeSave(id);
				if(errMsg != null) {
					addErrorMessage(dataEntity, errMsg);
				}
			}
		} else if(HRStringUtils.equals(operation, "delete")) {
            for(ExtendedDataEntity dataEntity : this.dataEntities) {
                DynamicObject dyObj = dataEntity.getDataEntity();
                String publishStatus = dyObj.getString("publishstatus");
                // 已发布的报表禁止删除
                if ("A".equals(publishStatus)) {
					addErrorMessage(dataEntity, ResManager.loadKDString("报表已发布，不允许删除。","ReportManageEditPlugin_1", "hrmp-hrptmc-opplugin"));
                }
            }
        }
	}
}
