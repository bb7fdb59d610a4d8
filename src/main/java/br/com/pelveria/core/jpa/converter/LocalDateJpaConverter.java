/*
 * Maps LocalDate attributes to java.sql.Date columns and back through Date.valueOf and
 * toLocalDate, so the year, month and day read back are the ones written.
 */
package br.com.pelveria.core.jpa.converter;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.sql.Date;
import java.time.LocalDate;

/**
 * LocalDate to a date column and back; null passes through.
 */
@Converter
public class LocalDateJpaConverter implements AttributeConverter<LocalDate, Date> {

    @Override
    public Date convertToDatabaseColumn(LocalDate attribute) {
        return attribute == null ? null : Date.valueOf(attribute);
    }

    @Override
    public LocalDate convertToEntityAttribute(Date dbData) {
        return dbData == null ? null : dbData.toLocalDate();
    }
}
