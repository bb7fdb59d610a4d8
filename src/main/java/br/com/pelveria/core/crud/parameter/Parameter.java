/*
 * Holds one parameter's value slots and screen metadata, and tells the UI how to show it by
 * comparing getType() with FieldType constants and by inspecting the first type argument the
 * concrete subclass passes to Parameter. The injected service fills the bean from storage right
 * after construction, again on reload(), and after every save(), so the fields show what the
 * service last loaded. The description and explanation fields override description() and
 * explanation() only when set.
 */
package br.com.pelveria.core.crud.parameter;

import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Collections;

/**
 * Abstract class that holds the values and methods used in the Parameters
 */

public abstract class Parameter<T, S extends BaseParameterService<?, ?>>
		implements IParameter<T> {

	/**
	 * Injected by the container; it is null when the object is built with new, which is why
	 * loadData checks it before use.
	 */
	@Inject
	private S service;
	private Long id;
	private BigInteger valueInteger;
	private BigDecimal valueDecimal;
	private LocalDateTime valueDateTime;
	private String valueString;
	private String valueMemo;
	private byte[] valueBinary;
	private String valueOtherInformation;

	private String description;
	private String explanation;
	private String menu;
	private String tab;
	private String fieldSet;
	/**
	 * ParameterEjb.save sets this to null on success or to the exception message on failure.
	 */
	private String erroSave;

	/**
	 * Runs after injection, so the service is already in place when the first load happens.
	 */
	@PostConstruct
	private void init() {
		loadData();
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String key() {
		// The key is the simple class name only, so subclasses with the same simple name in
		// different packages produce the same key.
		return getClass().getSimpleName();
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	public void valid() {
		// Do nothing
	}

	@Override
	public BigInteger getValueInteger() {
		return valueInteger;
	}

	@Override
	public void setValueInteger(BigInteger valueInteger) {
		this.valueInteger = valueInteger;
	}

	@Override
	public BigDecimal getValueDecimal() {
		return valueDecimal;
	}

	@Override
	public void setValueDecimal(BigDecimal valueDecimal) {
		this.valueDecimal = valueDecimal;
	}

	@Override
	public LocalDateTime getValueDateTime() {
		return valueDateTime;
	}

	@Override
	public void setValueDateTime(LocalDateTime valueDateTime) {
		this.valueDateTime = valueDateTime;
	}

	@Override
	public String getValueString() {
		return valueString;
	}

	@Override
	public void setValueString(String valueString) {
		this.valueString = valueString;
	}

	@Override
	public String getValueMemo() {
		return valueMemo;
	}

	@Override
	public void setValueMemo(String valueMemo) {
		this.valueMemo = valueMemo;
	}

	@Override
	public byte[] getValueBinary() {
		return valueBinary;
	}

	@Override
	public void setValueBinary(byte[] valueBinary) {
		this.valueBinary = valueBinary;
	}

	@Override
	public String getValueOtherInformation() {
		return this.valueOtherInformation;
	}

	@Override
	public void setValueOtherInformation(String valueOtherInformation) {
		this.valueOtherInformation = valueOtherInformation;
	}

	@Override
	public Collection<?> getList() {
		return Collections.emptyList();
	}

	@Override
	public boolean isDate() {
		// For a DATE parameter exactly one of isDate and isLocalDate holds: a type argument of
		// LocalDate (Parameter<LocalDate, S>) makes this false and isLocalDate true, while any
		// other class, such as java.util.Date, makes this true.
		return FieldType.DATE.equals(getType())
				&& !LocalDate.class.isAssignableFrom(
						ReflectionUtils.getGenericClass(this.getClass(), 0));
	}

	@Override
	public boolean isDateTime() {
		// Same split as isDate for DATE_TIME: a LocalDateTime type argument goes to
		// isLocalDateTime, any other class comes here.
		return FieldType.DATE_TIME.equals(getType())
				&& !LocalDateTime.class.isAssignableFrom(
						ReflectionUtils.getGenericClass(this.getClass(), 0));
	}

	@Override
	public boolean isLocalDate() {
		return FieldType.DATE.equals(getType())
				&& LocalDate.class.isAssignableFrom(
						ReflectionUtils.getGenericClass(this.getClass(), 0));
	}

	@Override
	public boolean isLocalDateTime() {
		return FieldType.DATE_TIME.equals(getType())
				&& LocalDateTime.class.isAssignableFrom(
						ReflectionUtils.getGenericClass(this.getClass(), 0));
	}

	@Override
	public boolean isChips() {
		return FieldType.CHIPS.equals(getType());
	}

	@Override
	public String getMask() {
		return IParameter.super.getMask();
	}

	@Override
	public boolean isCep() {
		return FieldType.CEP.equals(getType());
	}

	@Override
	public boolean isCnpj() {
		return FieldType.CNPJ.equals(getType());
	}

	@Override
	public boolean isCnpjBase() {
		return FieldType.CNPJ_BASE.equals(getType());
	}

	@Override
	public boolean isCpfCnpj() {
		return FieldType.CPFCNPJ.equals(getType());
	}

	@Override
	public boolean isCode() {
		return FieldType.CODE.equals(getType());
	}

	@Override
	public boolean isMonthYear() {
		return FieldType.MONTH_YEAR.equals(getType());
	}

	@Override
	public boolean isCpf() {
		return FieldType.CPF.equals(getType());
	}

	@Override
	public boolean isDescriptionNameGeneric() {
		return IParameter.super.isDescriptionNameGeneric();
	}

	@Override
	public boolean isDescriptionNameGenericSmall() {
		return IParameter.super.isDescriptionNameGenericSmall();
	}

	@Override
	public boolean isPassword() {
		return FieldType.PASSWORD.equals(getType());
	}

	@Override
	public boolean isEmail() {
		return FieldType.EMAIL.equals(getType());
	}

	@Override
	public boolean isHour() {
		return FieldType.HOUR.equals(getType());
	}

	@Override
	public boolean isIm() {
		return FieldType.IM.equals(getType());
	}

	@Override
	public boolean isMemoRich() {
		return FieldType.MEMO_RICH.equals(getType());
	}

	@Override
	public boolean isMemoSimple() {
		return FieldType.MEMO_SIMPLE.equals(getType());
	}

	@Override
	public boolean isM2() {
		return FieldType.M2.equals(getType());
	}

	@Override
	public boolean isNumber() {
		// QUANTITY is shown the same way as NUMBER.
		return FieldType.NUMBER.equals(getType()) || FieldType.QUANTITY.equals(getType());
	}

	@Override
	public boolean isMoney() {
		return FieldType.MONEY.equals(getType());
	}

	@Override
	public boolean isPercentage() {
		return FieldType.PERCENTAGE.equals(getType());
	}

	@Override
	public boolean isRate() {
		return FieldType.RATE.equals(getType());
	}

	@Override
	public boolean isShortDescription() {
		return FieldType.SHORT_DESCRIPTION.equals(getType());
	}

	@Override
	public boolean isDecimals() {
		return IParameter.super.isDecimals();
	}

	@Override
	public boolean isRg() {
		return FieldType.RG.equals(getType());
	}

	@Override
	public boolean isTelephone() {
		return IParameter.super.isTelephone();
	}

	@Override
	public boolean isBoolean() {
		return FieldType.BOOLEAN.equals(getType());
	}

	@Override
	public boolean isEntity() {
		return FieldType.ENTITY.equals(getType());
	}

	@Override
	public boolean isBinary() {
		return FieldType.BINARY.equals(getType());
	}

	@Override
	public boolean isEnumerated() {
		return FieldType.ENUMERATED.equals(getType());
	}

	@Override
	public boolean isCollection() {
		// The concrete class must extend Parameter directly with type arguments; this cast runs
		// before the try, so a ClassCastException from it is not caught.
		Type type = ((ParameterizedType) this.getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];

		try {
			// A plain class argument such as String is not a ParameterizedType and gives false;
			// List<String> is one, and its raw type List is a Collection, so it gives true.
			if (!ParameterizedType.class.isAssignableFrom(type.getClass())) {
				return false;
			}
			ParameterizedType parameterizedType = (ParameterizedType) type;
			return Collection.class.isAssignableFrom((Class<?>) parameterizedType.getRawType());
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return false;
		}
	}

	@Override
	public boolean isString() {
		return IParameter.super.isString();
	}

	@Override
	public boolean isCurrency() {
		return IParameter.super.isCurrency();
	}

	@Override
	public boolean isTime() {
		return IParameter.super.isTime();
	}

	@Override
	public boolean isArray() {
		try {
			Type type = ((ParameterizedType) this.getClass()
					.getGenericSuperclass()).getActualTypeArguments()[0];
			// The name checks stop collection types before the cast; a parameterized type like
			// List<String> returns false here, byte[] gives true, and any other non-Class type
			// makes the cast throw and is caught below as false.
			return !type.toString().contains("Collection")
					&& !type.toString().contains("List")
					&& !type.toString().contains("Set")
					&& ((Class<?>) type).isArray();
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return false;
		}
	}

	@Override
	public void save() {
		// Reloading after the save refreshes the fields from what the service now holds.
		this.service.save(this);
		loadData();
	}

	@Override
	public void reload() {
		loadData();
	}

	private void loadData() {
		// Without a service, loading is skipped and the fields keep their current values.
		if (this.service != null) {
			this.service.configBeanFromEntity(this);
		}
	}

	@Override
	public String labelLegend() {
		return "";
	}

	@Override
	public String valueLegend() {
		return "";
	}

	@Override
	public String getDescription() {
		// A null field falls back to description(); a null result from both becomes an empty
		// string.
		var result = this.description == null ? this.description() : this.description;

		if (result == null) {
			return "";
		}

		// A value wrapped in "???" is a bundle key: "???param.label???" becomes
		// messageBundle("param.label"). Every "???" in the value is removed, not just the outer
		// pair.
		return (result.startsWith("???") && result.endsWith("???"))
				? BundleUtils.messageBundle(result.replace("???", ""))
				: result;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getExplanation() {
		// Unlike getDescription, there is no bundle lookup here, and null is returned when both
		// the field and explanation() are null.
		return this.explanation == null ? this.explanation() : this.explanation;
	}

	@Override
	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	@Override
	public String getMenu() {
		return menu;
	}

	@Override
	public void setMenu(String menu) {
		this.menu = menu;
	}

	@Override
	public String getTab() {
		return tab;
	}

	@Override
	public void setTab(String tab) {
		this.tab = tab;
	}

	@Override
	public String getFieldSet() {
		return fieldSet;
	}

	@Override
	public void setFieldSet(String fieldSet) {
		this.fieldSet = fieldSet;
	}

	@Override
	public String getErroSave() {
		return erroSave;
	}

	@Override
	public void setErroSave(String erroSave) {
		this.erroSave = erroSave;
	}

	@Override
	public int getColspanLabel() {
		return IParameter.super.getColspanLabel();
	}

	@Override
	public int getColspanValue() {
		return IParameter.super.getColspanValue();
	}
}
