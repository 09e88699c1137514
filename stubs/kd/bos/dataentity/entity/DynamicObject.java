// Stand-in for the host platform: an entity's data, a map of property to value; a dotted name reads through a reference.
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Unlike the platform's DynamicObject, this is a plain map with no entity type behind it, so any
 * property name can be set.
 */
public class DynamicObject extends LinkedHashMap<String, Object> {

	private final DataEntityState dataEntityState = new DataEntityState();

	@Override
	public Object get(Object name) {
		String path = (String) name;
		int dot = path.indexOf('.');
		if (dot < 0) {
			return super.get(path);
		}
		DynamicObject ref = getDynamicObject(path.substring(0, dot));
		return ref == null ? null : ref.get(path.substring(dot + 1));
	}

	public void set(String name, Object value) {
		put(name, value);
	}

	public String getString(String name) {
		Object value = get(name);
		return value == null ? null : value.toString();
	}

	public long getLong(String name) {
		Object value = get(name);
		return value == null ? 0L : Long.parseLong(value.toString());
	}

	public boolean getBoolean(String name) {
		return Boolean.parseBoolean(getString(name));
	}

	public Date getDate(String name) {
		return (Date) get(name);
	}

	public DynamicObject getDynamicObject(String name) {
		return (DynamicObject) get(name);
	}

	public ILocaleString getLocaleString(String name) {
		return () -> getString(name);
	}

	public DataEntityState getDataEntityState() {
		return dataEntityState;
	}

	public static class DataEntityState {
		private boolean fromDatabase;

		public boolean getFromDatabase() {
			return fromDatabase;
		}

		public void setFromDatabase(boolean fromDatabase) {
			this.fromDatabase = fromDatabase;
		}
	}
}
