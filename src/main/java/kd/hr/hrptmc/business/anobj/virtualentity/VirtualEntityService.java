/*
 * Finds which of the given virtual entity numbers are referenced by analysis object entity rows.
 */
package kd.hr.hrptmc.business.anobj.virtualentity;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 虚拟实体服务
 */
public class VirtualEntityService {

	private static final VirtualEntityService INSTANCE = new VirtualEntityService();

	public static VirtualEntityService getInstance() {
		return INSTANCE;
	}

	/**
	 * 被分析对象引用的虚拟实体编码
	 */
	public Set<String> getRefByAnObjVirtualEntityIds(List<String> virtualEntityNumbers) {
		// Only matching numbers come back, each once however many analysis objects use it; for
		// ve_emp referenced and ve_org not, the result is {ve_emp}.
		return Arrays.stream(new HRBaseServiceHelper("hrptmc_anobjentity").query("entitynumber",
				new QFilter[]{new QFilter("entitynumber", "in", virtualEntityNumbers)}))
				.map(anObjEntity -> anObjEntity.getString("entitynumber")).collect(Collectors.toSet());
	}
}
