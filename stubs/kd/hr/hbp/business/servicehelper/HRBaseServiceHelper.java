// Stand-in for the host platform's data access: rows per entity name, kept in memory.
package kd.hr.hbp.business.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

	public static final Map<String, List<DynamicObject>> STORE = new LinkedHashMap<>();

	private static long lastId;

	private final String entityName;

	public HRBaseServiceHelper(String entityName) {
		this.entityName = entityName;
	}

	/**
	 * Ids here are one above the largest id seen so far, and that count carries over even after
	 * STORE is cleared. The platform's ids come from its own id generator instead.
	 */
	public static long newId() {
		STORE.values().forEach(rows -> rows.forEach(row -> lastId = Math.max(lastId, row.getLong("id"))));
		return ++lastId;
	}

	public boolean isExists(QFilter filter) {
		return rows().stream().anyMatch(filter::test);
	}

	public DynamicObject queryOne(String properties, QFilter[] filters) {
		DynamicObject[] found = query(properties, filters);
		return found.length == 0 ? null : found[0];
	}

	public DynamicObject[] query(String properties, QFilter[] filters) {
		return rows().stream().filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row))).map(row -> {
			DynamicObject found = new DynamicObject();
			found.set("id", row.get("id"));
			for (String property : properties.split(",")) {
				found.set(property.trim(), row.get(property.trim()));
			}
			return found;
		}).toArray(DynamicObject[]::new);
	}

	public DynamicObject generateEmptyDynamicObject() {
		return new DynamicObject();
	}

	/** Writes the object's properties onto the stored row with its id, or adds it under a new id. */
	public void saveOne(DynamicObject dynamicObject) {
		if (dynamicObject.getLong("id") == 0) {
			dynamicObject.set("id", newId());
		}
		DynamicObject row = rows().stream().filter(stored -> stored.getLong("id") == dynamicObject.getLong("id"))
				.findFirst().orElseGet(() -> {
					DynamicObject added = new DynamicObject();
					rows().add(added);
					return added;
				});
		row.putAll(dynamicObject);
	}

	private List<DynamicObject> rows() {
		return STORE.computeIfAbsent(entityName, name -> new ArrayList<>());
	}
}
