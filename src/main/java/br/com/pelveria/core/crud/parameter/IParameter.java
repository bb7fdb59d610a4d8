/*
 * Contract for one parameter bean: its identity (system, key, category), screen texts and layout,
 * a typed value, and the value columns from IParameterValue that BaseParameterService copies. By
 * default a parameter is per tenant, not internal, and in the general category.
 */
package br.com.pelveria.core.crud.parameter;

import br.com.pelveria.core.model.IFieldType;
import br.com.pelveria.core.util.BundleUtils;

import java.util.Collection;

public interface IParameter<T> extends IParameterValue, IFieldType {

	Long getId();

	void setId(Long id);

	String system();

	String key();

	default String category (){
		return BundleUtils.messageBundle("label.geral");
	}

	String description();

	String explanation();

	T getValue();

	void setValue(T value);

	default boolean isMultiTenant() {
		return true;
	};

	void valid();

	Collection<?> getList();

	boolean isShortDescription();

	void save();

	void reload();

	default boolean isInternal() {
		return false;
	}

	String labelLegend();

	String valueLegend();

	String getMenu();

	void setMenu(String menu);

	String getTab();

	void setTab(String tab);

	String getFieldSet();

	void setFieldSet(String fieldSet);

	String getErroSave();

	void setErroSave(String erroSave);

	default int getColspanLabel(){
		return 8;
	}

	/**
	 * Fills the rest of a 12-column row: the default label of 8 leaves 4, and a label of 12 or
	 * more gives the value the full 12.
	 */
	default int getColspanValue (){
		if (getColspanLabel() > 11){
			return 12;
		}
		return 12 - getColspanLabel();
	}


}
