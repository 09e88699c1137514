/*
 * Blocks deletion of virtual entities that analysis objects reference. On delete it collects every
 * entity's number, asks the service once for the referenced numbers among them, and adds an error
 * naming each referenced entity. Other operations pass unchecked.
 */
package kd.hr.hrptmc.opplugin.validator.repdesign;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrptmc.business.anobj.virtualentity.VirtualEntityService;

@ExcludeFromJacocoGeneratedReport
public class VirtualEntityValidator extends AbstractValidator {

    @Override
    public void validate() {
        String operation = getOperateKey();

        if (HRStringUtils.equals(operation, "delete")) {

            // 禁止删除已被分析对象引用的虚拟实体
            // Entities are keyed by number. If the batch holds duplicate numbers, the last one
            // wins and only that entity receives the error.
            Map<String, ExtendedDataEntity> map = Maps.newHashMapWithExpectedSize(dataEntities.length);
            // The list keeps duplicates and batch order, unlike the map keys.
            List<String> virtualEntityNumbers = Lists.newArrayListWithCapacity(dataEntities.length);
            for (ExtendedDataEntity dataEntity : dataEntities) {
                DynamicObject dyObj = dataEntity.getDataEntity();
                String number = dyObj.getString("number");
                virtualEntityNumbers.add(number);
                map.put(number, dataEntity);
            }
            // One service call covers the whole batch, and each returned number is resolved back
            // to its entity through the map to fetch its name.
            Set<String> refByAnObjVirtualEntityNumbers = VirtualEntityService.getInstance().getRefByAnObjVirtualEntityIds(virtualEntityNumbers);
            if (refByAnObjVirtualEntityNumbers.size() > 0) {
                for (String refByAnObjVirtualEntityNumber : refByAnObjVirtualEntityNumbers) {
                    DynamicObject dyObj = map.get(refByAnObjVirtualEntityNumber).getDataEntity();
                    String name = dyObj.getString("name");
                    addErrorMessage(map.get(refByAnObjVirtualEntityNumber), String.format(ResManager.loadKDString("虚拟实体%s已被分析对象引用，无允许删除。",
                            "VirtualEntityValidator_0", "hrmp-hrptmc-opplugin"), name));
                }
            }
        }
    }
}
