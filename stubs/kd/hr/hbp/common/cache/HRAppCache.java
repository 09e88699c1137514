// Stand-in for the host platform: one cache of text to text per app, kept in memory.
package kd.hr.hbp.common.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class HRAppCache {
	public static final Map<String, Map<String, String>> CACHES = new LinkedHashMap<>();

	public static Map<String, String> get(String app) {
		return CACHES.computeIfAbsent(app, name -> new LinkedHashMap<>());
	}
}
