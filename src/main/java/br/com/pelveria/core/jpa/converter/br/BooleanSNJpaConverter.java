package br.com.pelveria.core.jpa.converter.br;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

/**
 * Boolean to a one-character column: true is "S" (sim), false is "N" (não); null passes through.
 */
@Converter
public class BooleanSNJpaConverter implements AttributeConverter<Boolean, String> {

    @Override
    public String convertToDatabaseColumn(Boolean attribute) {
        if (attribute == null) {
            return null;
        }
        return attribute ? "S" : "N";
    }

    @Override
    public Boolean convertToEntityAttribute(String dbData) {
        return dbData == null ? null : "S".equals(dbData);
    }
}
