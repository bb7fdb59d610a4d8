package br.com.pelveria.core.crud.parameter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDateTime;

/**
 * The stored form of a parameter, shared by the Parameter bean and its entity row: one column per
 * value kind, plus the description and the explanation.
 */
public interface IParameterValue {

	BigInteger getValueInteger();

	void setValueInteger(BigInteger valueInteger);

	BigDecimal getValueDecimal();

	void setValueDecimal(BigDecimal valueDecimal);

	LocalDateTime getValueDateTime();

	void setValueDateTime(LocalDateTime valueDateTime);

	String getValueString();

	void setValueString(String valueString);

	String getValueMemo();

	void setValueMemo(String valueMemo);

	byte[] getValueBinary();

	void setValueBinary(byte[] valueBinary);

	String getValueOtherInformation();

	void setValueOtherInformation(String valueOtherInformation);

	String getDescription();

	void setDescription(String description);

	String getExplanation();

	void setExplanation(String explanation);
}
