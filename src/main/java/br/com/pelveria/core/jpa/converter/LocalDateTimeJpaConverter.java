/*
 * Maps LocalDateTime attributes to java.sql.Timestamp columns and back through Timestamp.valueOf
 * and toLocalDateTime, which keep the date, the time fields and the nanoseconds unchanged when a
 * value is written and read again.
 */
package br.com.pelveria.core.jpa.converter;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.sql.Timestamp;
import java.time.LocalDateTime;

/**
 * LocalDateTime to a timestamp column and back; null passes through.
 */
@Converter
public class LocalDateTimeJpaConverter implements AttributeConverter<LocalDateTime, Timestamp> {

    @Override
    public Timestamp convertToDatabaseColumn(LocalDateTime attribute) {
        return attribute == null ? null : Timestamp.valueOf(attribute);
    }

    @Override
    public LocalDateTime convertToEntityAttribute(Timestamp dbData) {
        return dbData == null ? null : dbData.toLocalDateTime();
    }
}
