/*
 * Stores non-empty text as NumberUtils.onlyNumber gives it, leaves null or empty values unchanged,
 * and reads the column back untouched, so the conversion happens only on write.
 */
package br.com.pelveria.core.jpa.converter;

import br.com.pelveria.util.NumberUtils;
import br.com.pelveria.util.StringUtils;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter
public class StringNumberJpaConverter implements AttributeConverter<String, String> {

    @Override
    public String convertToDatabaseColumn(String attribute) {
        if (StringUtils.isNullOrEmpty(attribute)) {
            return attribute;
        }
        return NumberUtils.onlyNumber(attribute);
    }

    @Override
    public String convertToEntityAttribute(String dbData) {
        return dbData;
    }
}
