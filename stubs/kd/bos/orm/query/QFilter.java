// Stand-in for the host platform: a condition on one property, with further conditions added by and().
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
	private final String property;

	private final String operator;

	private final Object value;

	private final List<QFilter> ands = new ArrayList<>();

	public QFilter(String property, String operator, Object value) {
		this.property = property;
		this.operator = operator;
		this.value = value;
	}

	public QFilter and(QFilter filter) {
		ands.add(filter);
		return this;
	}

	public boolean test(DynamicObject row) {
		Object actual = row.get(property);
		boolean matches;
		if ("=".equals(operator)) {
			matches = same(actual, value);
		} else if ("!=".equals(operator)) {
			matches = !same(actual, value);
		} else if ("in".equals(operator)) {
			matches = ((Collection<?>) value).stream().anyMatch(item -> same(actual, item));
		} else {
			// This stub handles only =, != and in and throws on any other operator, whereas the
			// platform's QFilter also accepts others such as > and like.
			throw new IllegalArgumentException(operator);
		}
		return matches && ands.stream().allMatch(filter -> filter.test(row));
	}

	/** A referenced object compares by its id, numbers by value. */
	private static boolean same(Object actual, Object expected) {
		if (actual instanceof DynamicObject) {
			actual = ((DynamicObject) actual).get("id");
		}
		if (actual instanceof Number && expected instanceof Number) {
			return ((Number) actual).longValue() == ((Number) expected).longValue();
		}
		return Objects.equals(actual, expected);
	}
}
