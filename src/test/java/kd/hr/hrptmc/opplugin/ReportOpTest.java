/*
 * Runs report management, virtual entity, parameter configuration and tracking configuration
 * operations through OperationHost with their plug-ins, then checks the returned messages and the
 * store or cache the operation left. REPORTS and PARAM_CONFIGS stop partway, so each test appends
 * its operation key or data entities and the closing braces.
 */
package kd.hr.hrptmc.opplugin;

import static host.OperationHost.run;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static kd.hr.hbp.business.servicehelper.HRBaseServiceHelper.STORE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.util.List;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.cache.HRAppCache;
import org.junit.jupiter.api.Test;

class ReportOpTest {

	private static final String REPORTS = "{store:{hrptmc_reportmanage:[{id:1,number:'rpt_emp',name:'R1',publishstatus:'A'},"
			+ "{id:2,number:'rpt_sal',name:'R2',publishstatus:'B'}]},entity:'hrptmc_reportmanage',"
			+ "plugins:['kd.hr.hrptmc.opplugin.web.repdesign.ReportManageOp'],operation:";

	private static final String PARAM_CONFIGS = "{store:{hrptmc_paramconfsch:[{id:10,paramconfig:1,cron:'0 0 1 * * ?',enable:true}]},"
			+ "entity:'hrptmc_paramconfig',operation:'save',plugins:['kd.hr.hrptmc.opplugin.web.repdesign.ReportParamConfigOp'],dataEntities:";

	@Test
	void reportSaveAndDelete() {
		assertEquals(emptyList(), run(REPORTS + "'save',dataEntities:[{number:'rpt_new',name:'R3'}]}"));
		assertEquals(3, STORE.get("hrptmc_reportmanage").size());
		// Report 1 with status A is refused with a message, while report 2 with status B is
		// deleted below.
		assertEquals(singletonList("报表已发布，不允许删除。"), run(REPORTS + "'delete',dataEntities:[{id:1,publishstatus:'A'}]}"));
		assertEquals(emptyList(), run(REPORTS + "'delete',dataEntities:[{id:2,publishstatus:'B'}]}"));
		// One row remains, not two, because run reseeds the store with both reports before
		// deleting report 2.
		assertEquals(1, STORE.get("hrptmc_reportmanage").size());
	}

	@Test
	void reportNumberAndNameAreUniqueAmongOtherReports() {
		assertEquals(singletonList("报表编码已存在。"), run(REPORTS + "'save',dataEntities:[{number:'rpt_emp',name:'R3'}]}"));
		assertEquals(singletonList("报表名称已存在。"), run(REPORTS + "'save',dataEntities:[{number:'rpt_new',name:'R2'}]}"));
		// Report 2 saving its own number and name passes, as its own id is left out of the check.
		assertEquals(emptyList(), run(REPORTS + "'save',dataEntities:[{id:2,number:'rpt_sal',name:'R2'}]}"));
	}

	@Test
	void virtualEntityReferencedByAnObjIsKept() {
		String delete = "{store:{hrptmc_virtualentity:[{id:1,number:'ve_emp',name:'V1'},{id:2,number:'ve_org',name:'V2'}],"
				+ "hrptmc_anobjentity:[{id:10,anobj:{id:5},entitynumber:'ve_emp'}]},entity:'hrptmc_virtualentity',operation:'delete',"
				+ "plugins:['kd.hr.hrptmc.opplugin.web.repdesign.ReportVirtualEntityOp'],dataEntities:[{id:1,number:'ve_emp',name:'V1'},"
				+ "{id:2,number:'ve_org',name:'V2'}]}";
		// One message names V1 only, and since errors return before the delete step, neither
		// entity is removed.
		assertEquals(singletonList("虚拟实体V1已被分析对象引用，无允许删除。"), run(delete));
		// With the reference moved to ve_pos, both entities are deleted.
		assertEquals(emptyList(), run(delete.replace("entitynumber:'ve_emp'", "entitynumber:'ve_pos'")));
		assertTrue(STORE.get("hrptmc_virtualentity").isEmpty());
	}

	@Test
	void paramConfigSaveSchedulesEachConfigOnce() {
		// The first config is new and gets an id from the host on save; config 1 already has
		// schedule 10, which is updated rather than duplicated.
		run(PARAM_CONFIGS + "[{cron:'0 0 2 * * ?',enable:true},{id:1,cron:'0 0 1 * * ?',enable:false}]}");
		List<DynamicObject> schedules = STORE.get("hrptmc_paramconfsch");
		assertEquals(2, schedules.size());
		// Schedule 10 stays first with enable now false, and the new config's schedule is appended
		// second.
		assertEquals(false, schedules.get(0).get("enable"));
		DynamicObject added = schedules.get(1);
		assertEquals(STORE.get("hrptmc_paramconfig").get(0).get("id"), added.get("paramconfig"));
		assertEquals("0 0 2 * * ?", added.getString("cron"));
		assertEquals(true, added.get("enable"));
	}

	@Test
	void enabledParamConfigWithoutCronIsSavedUnscheduled() {
		// No error is expected: the config is stored and no schedule beyond the seeded one is
		// added.
		assertEquals(emptyList(), run(PARAM_CONFIGS + "[{enable:true}]}"));
		assertEquals(1, STORE.get("hrptmc_paramconfig").size());
		assertEquals(1, STORE.get("hrptmc_paramconfsch").size());
	}

	@Test
	void trackConfigSaveCachesConfigPerReportAndUser() {
		run("{entity:'hrptmc_querytrack',operation:'save',plugins:['kd.hr.hrptmc.opplugin.web.tracker.HRReportTrackConfigOp'],"
				+ "dataEntities:[{user:{id:42},report:{id:1001},begindatetime:'2026-12-01 08:00:00',enddatetime:'2026-12-31 18:00:00'},{user:{id:7},report:{id:1002}}]}");
		// Entries sit in the HRPTMC cache under report id:user id, and the second is cached
		// despite having no begin or end time.
		assertEquals("7", JSON.parseObject(HRAppCache.get("HRPTMC").get("1002:7")).getString("userId"));
		JSONObject config = JSON.parseObject(HRAppCache.get("HRPTMC").get("1001:42"));
		assertEquals("1001", config.getString("bizDataId"));
		assertEquals("42", config.getString("userId"));
		assertEquals("hrptmc_hrrptlog", config.getString("logEntity"));
		// The host turns the date texts into Date values, so the begin and end times compare as
		// dates.
		assertTrue(config.getDate("beginDate").before(config.getDate("endDate")));
	}
}
