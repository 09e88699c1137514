// Stand-in for the host platform: runs one operation through the op plug-ins, as the host does, from a JSON file.
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.HRAppCache;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

public class OperationHost {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static void main(String[] args) throws Exception {
		List<String> errors = run(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
		if (!errors.isEmpty()) {
			errors.forEach(System.out::println);
			return;
		}
		System.out.println("done");
		Map<String, Object> state = new LinkedHashMap<>();
		state.put("store", HRBaseServiceHelper.STORE);
		state.put("caches", HRAppCache.CACHES);
		System.out.println(JSON.toJSONStringWithDateFormat(state, DATE_FORMAT, SerializerFeature.PrettyFormat));
	}

	/** Runs the operation that the JSON describes; gives back the validators' error messages, none when it went through. */
	public static List<String> run(String json) {
		JSONObject operation = JSON.parseObject(json, Feature.OrderedField);
		HRBaseServiceHelper.STORE.clear();
		HRAppCache.CACHES.clear();
		JSONObject store = operation.getJSONObject("store");
		if (store != null) {
			store.forEach((name, rows) -> HRBaseServiceHelper.STORE.put(name, toRows((JSONArray) rows)));
		}
		String entity = operation.getString("entity");
		String operationKey = operation.getString("operation");
		HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
		List<DynamicObject> dataEntities = toRows(operation.getJSONArray("dataEntities"));
		Map<String, String> options = new LinkedHashMap<>();
		JSONObject option = operation.getJSONObject("option");
		if (option != null) {
			option.forEach((name, value) -> options.put(name, value instanceof String ? (String) value : JSON.toJSONString(value)));
		}
		List<HRDataBaseOp> plugins = new ArrayList<>();
		for (Object name : operation.getJSONArray("plugins")) {
			try {
				plugins.add((HRDataBaseOp) Class.forName((String) name).newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(e);
			}
		}

		AddValidatorsEventArgs validatorArgs = new AddValidatorsEventArgs();
		plugins.forEach(plugin -> plugin.onAddValidators(validatorArgs));
		dataEntities.forEach(dataEntity -> dataEntity.getDataEntityState().setFromDatabase(helper.isExists(new QFilter("id", "=", dataEntity.get("id")))));
		ExtendedDataEntity[] extended = dataEntities.stream().map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new);
		List<String> errors = new ArrayList<>();
		for (AbstractValidator validator : validatorArgs.getValidators()) {
			validator.initialize(operationKey, extended, options);
			validator.validate();
			errors.addAll(validator.getErrorMessages());
		}
		if (!errors.isEmpty()) {
			return errors;
		}

		boolean save = "save".equals(operationKey);
		if (save) {
			dataEntities.stream().filter(dataEntity -> dataEntity.getLong("id") == 0)
					.forEach(dataEntity -> dataEntity.set("id", HRBaseServiceHelper.newId()));
		}
		DynamicObject[] array = dataEntities.toArray(new DynamicObject[0]);
		BeginOperationTransactionArgs beginArgs = new BeginOperationTransactionArgs(operationKey, array);
		// Only this event, onAddValidators and afterExecuteOperationTransaction reach the plug-ins
		// here. The platform also raises onPreparePropertys, beforeExecuteOperationTransaction and
		// endOperationTransaction. It runs this step inside a database transaction that rolls back
		// on failure, which the in-memory store here does not.
		plugins.forEach(plugin -> plugin.beginOperationTransaction(beginArgs));
		if (save) {
			dataEntities.forEach(helper::saveOne);
		} else if ("delete".equals(operationKey)) {
			HRBaseServiceHelper.STORE.getOrDefault(entity, new ArrayList<>()).removeIf(row -> dataEntities.stream().anyMatch(new QFilter("id", "=", row.get("id"))::test));
		}
		AfterOperationArgs afterArgs = new AfterOperationArgs(operationKey, array);
		plugins.forEach(plugin -> plugin.afterExecuteOperationTransaction(afterArgs));
		return errors;
	}

	private static List<DynamicObject> toRows(JSONArray rows) {
		return rows.stream().map(row -> (DynamicObject) toValue(row)).collect(Collectors.toList());
	}

	/** A nested object becomes a referenced DynamicObject, a whole number a Long, a date text a Date. */
	private static Object toValue(Object value) {
		if (value instanceof JSONObject) {
			DynamicObject dynamicObject = new DynamicObject();
			((JSONObject) value).forEach((name, property) -> dynamicObject.set(name, toValue(property)));
			return dynamicObject;
		}
		if (value instanceof Integer) {
			return ((Integer) value).longValue();
		}
		if (value instanceof String && ((String) value).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
			return new SimpleDateFormat(DATE_FORMAT).parse((String) value, new ParsePosition(0));
		}
		return value;
	}
}
