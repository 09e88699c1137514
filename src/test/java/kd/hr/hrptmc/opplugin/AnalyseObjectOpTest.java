/*
 * Drives saves of hrptmc_analyseobject through OperationHost with ReportAnalyseObjectOp and checks
 * the validator messages that come back. The fixtures are JSON fragments built on each other:
 * OBJECT seeds stored object 1, REPORT_FIELDS adds its report fields and a pivot row, STORED and
 * PIVOT are entities to save, and QUERY_FIELDS is an option. Each run reseeds the store from its
 * fragment, so tests share no writes.
 */
package kd.hr.hrptmc.opplugin;

import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static kd.hr.hbp.business.servicehelper.HRBaseServiceHelper.STORE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.OperationHost;
import java.util.List;
import kd.bos.dataentity.entity.DynamicObject;
import org.junit.jupiter.api.Test;

class AnalyseObjectOpTest {

	private static final String OBJECT = "hrptmc_analyseobject:[{id:1,name:'A',number:'emp_ana',objecttype:'normal',storestatus:'0'}]";

	/**
	 * Report field salary_2024 equals the name a salary pivot on 2024 derives, so it stays covered
	 * only while the saved entity keeps that pivot.
	 */
	private static final String REPORT_FIELDS = OBJECT + ",hrptmc_reportfield:[{id:10,anobj:{id:1},fieldalias:'dept',fieldtype:'dimension'},"
			+ "{id:11,anobj:{id:1},fieldalias:'salary_2024',fieldtype:'index'}],hrptmc_anobjpivot:[{id:20,anobj:{id:1},indexalias:'salary',dimvalue:'2024'}]";

	private static final String STORED = "id:1,name:'A',number:'emp_ana'";

	private static final String PIVOT = STORED + ",pivotdim:'year',pivotdimval:'2024',pivotindex:'salary'";

	private static final String QUERY_FIELDS = "queryFields:[{fieldAlias:'dept'},{fieldAlias:'salary'}]";

	private static List<String> save(String store, String option, String anObj) {
		return OperationHost.run("{store:{" + store + "},entity:'hrptmc_analyseobject',operation:'save',option:{" + option
				+ "},plugins:['kd.hr.hrptmc.opplugin.web.anobj.ReportAnalyseObjectOp'],dataEntities:[{" + anObj + "}]}");
	}

	private static void assertOnly(String named, List<String> errors) {
		assertEquals(1, errors.size(), errors::toString);
		assertTrue(errors.get(0).contains(named), errors::toString);
	}

	@Test
	void syncPolicySaveSetsStoreStatus() {
		// Replacing the closing }] seeds a bare object 2 as well; the asserts then check that
		// object 1 gains storestatus 1 and keeps its name.
		OperationHost.run("{store:{" + OBJECT.replace("}]", "},{id:2}]") + "},entity:'hrptmc_anobjsyncpolicy',operation:'save',"
				+ "plugins:['kd.hr.hrptmc.opplugin.web.anobj.AnObjSyncPolicyOp'],dataEntities:[{anobj:{id:2},isstore:'1'},{anobj:{id:1},isstore:'1'}]}");
		DynamicObject anObj = STORE.get("hrptmc_analyseobject").get(0);
		assertEquals("1", anObj.getString("storestatus"));
		assertEquals("A", anObj.getString("name"));
	}

	@Test
	void saveKeepingReferencedFields() {
		assertEquals(emptyList(), save(REPORT_FIELDS, QUERY_FIELDS, PIVOT));
		assertEquals("salary", STORE.get("hrptmc_analyseobject").get(0).getString("pivotindex"));
		// No error is expected even though dept now appears only as the hrFilterParam of a query
		// field.
		assertEquals(emptyList(), save(REPORT_FIELDS, "queryFields:[{hrFilterParam:'dept'},{fieldAlias:'salary'}]", PIVOT));
	}

	@Test
	void nameIsUniqueAmongTemplatesAndOthersApart() {
		assertEquals(singletonList("名称已存在。"), save(OBJECT, "", "name:'A',number:'emp_new'"));
		assertEquals(emptyList(), save(OBJECT, "", "name:'A',number:'emp_new',objecttype:'template'"));
		assertEquals(emptyList(), save(OBJECT, "", STORED));
	}

	@Test
	void kdhrPrefixIsForKdAlone() {
		System.setProperty("isv", "kd");
		try {
			assertOnly("编码以kdhr_开头", save(OBJECT, "", STORED));
		} finally {
			System.clearProperty("isv");
		}
		assertOnly("编码禁止以kdhr_开头", save(OBJECT, "", "id:1,name:'A',number:'kdhr_emp'"));
	}

	@Test
	void eachDataFilterMessageIsAnError() {
		// The single condition has a param but neither operator nor value, and two errors are
		// expected for it.
		assertEquals(2, save(OBJECT, "", STORED + ",datafilter:'[{param:\"dept\"}]'").size());
	}

	@Test
	void fieldsReferencedByReportsOrPermRulesStay() {
		// A calculated field numbered dept does not keep the dept report field.
		assertOnly("dept字段", save(REPORT_FIELDS, "queryFields:[{fieldAlias:'salary'}],calculateFields:[{fieldNumber:'dept'}]", PIVOT));
		assertOnly("salary_2024字段", save(REPORT_FIELDS, QUERY_FIELDS, STORED));
		// Adds a report field that uses salary itself as an index, which is flagged once salary is
		// pivoted.
		String indexUsed = REPORT_FIELDS.replace("index'}", "index'},{id:12,anobj:{id:1},fieldalias:'salary',fieldtype:'index'}");
		assertOnly("salary指标", save(indexUsed, QUERY_FIELDS, PIVOT));
		// The error names the permission rule's field name, not its alias age.
		String permRule = REPORT_FIELDS + ",hrptmc_anobjpermrule:[{id:30,anobj:{id:1},fieldalias:'age',fieldname:'年龄'}]";
		assertOnly("年龄字段", save(permRule, QUERY_FIELDS, PIVOT));
	}
}
