// Stand-in for the host platform: the base of the validators that an operation runs.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {

	protected ExtendedDataEntity[] dataEntities;

	private String operateKey;

	private final Option option = new Option();

	private final List<String> errorMessages = new ArrayList<>();

	public abstract void validate();

	public void initialize(String operateKey, ExtendedDataEntity[] dataEntities, Map<String, String> options) {
		this.operateKey = operateKey;
		this.dataEntities = dataEntities;
		option.putAll(options);
	}

	public String getOperateKey() {
		return operateKey;
	}

	public ExtendedDataEntity[] getDataEntities() {
		return dataEntities;
	}

	public Option getOption() {
		return option;
	}

	/**
	 * The entity argument is ignored and messages form one flat list, whereas the platform's
	 * validator records each message against the entity passed.
	 */
	public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
		errorMessages.add(message);
	}

	public List<String> getErrorMessages() {
		return errorMessages;
	}

	public static class Option extends HashMap<String, String> {
		public String getVariableValue(String name, String defaultValue) {
			return getOrDefault(name, defaultValue);
		}
	}
}
