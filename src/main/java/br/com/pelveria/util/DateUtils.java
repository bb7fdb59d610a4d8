package br.com.pelveria.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

/**
 * Formatação e conversão de datas. Every format method gives "" for null. A {@link Date} is read
 * in the system time zone (java.sql.Date and Timestamp included).
 */
public final class DateUtils {

    private static final String PATTERN_DD_MM_YYYY = "dd/MM/yyyy";
    private static final String PATTERN_DD_MM_YYYY_HH_MM = "dd/MM/yyyy HH:mm";
    private static final String PATTERN_DD_MM_YYYY_HH_MM_SS_SSS = "dd/MM/yyyy HH:mm:ss.SSS";
    private static final String PATTERN_MM_YYYY = "MM/yyyy";
    private static final String PATTERN_HH_MM = "HH:mm";

    private static final DateTimeFormatter DD_MM_YYYY = DateTimeFormatter.ofPattern(PATTERN_DD_MM_YYYY);
    private static final DateTimeFormatter DD_MM_YYYY_HH_MM = DateTimeFormatter.ofPattern(PATTERN_DD_MM_YYYY_HH_MM);
    private static final DateTimeFormatter DD_MM_YYYY_HH_MM_SS_SSS = DateTimeFormatter.ofPattern(PATTERN_DD_MM_YYYY_HH_MM_SS_SSS);
    private static final DateTimeFormatter MM_YYYY = DateTimeFormatter.ofPattern(PATTERN_MM_YYYY);
    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern(PATTERN_HH_MM);

    private DateUtils() {
        super();
    }

    /**
     * dd/MM/yyyy
     */
    public static String formatddMMyyyy(Date date) {
        return format(toLocalDateTime(date), DD_MM_YYYY);
    }

    /**
     * dd/MM/yyyy
     */
    public static String formatddMMyyyy(LocalDate date) {
        return format(date, DD_MM_YYYY);
    }

    /**
     * dd/MM/yyyy HH:mm
     */
    public static String formatddMMyyyyHHmm(Date date) {
        return format(toLocalDateTime(date), DD_MM_YYYY_HH_MM);
    }

    /**
     * dd/MM/yyyy HH:mm
     */
    public static String formatddMMyyyyHHmm(LocalDateTime dateTime) {
        return format(dateTime, DD_MM_YYYY_HH_MM);
    }

    /**
     * dd/MM/yyyy HH:mm:ss.SSS
     */
    public static String formatddMMyyyyHHmmssSSS(LocalDateTime dateTime) {
        return format(dateTime, DD_MM_YYYY_HH_MM_SS_SSS);
    }

    /**
     * MM/yyyy
     */
    public static String formatMMyyyy(Date date) {
        return format(toLocalDateTime(date), MM_YYYY);
    }

    /**
     * MM/yyyy
     */
    public static String formatMMyyyy(LocalDate date) {
        return format(date, MM_YYYY);
    }

    /**
     * MM/yyyy
     */
    public static String formatMMyyyy(YearMonth yearMonth) {
        return format(yearMonth, MM_YYYY);
    }

    /**
     * HH:mm
     */
    public static String formatHHmm(LocalTime time) {
        return format(time, HH_MM);
    }

    /**
     * Converte para {@link Date} no fuso horário do sistema; null gives null.
     */
    public static Date toDate(LocalDateTime dateTime) {
        if (dateTime == null) {
            return null;
        }
        return Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    // Date in the system time zone; null gives null.
    private static LocalDateTime toLocalDateTime(Date date) {
        if (date == null) {
            return null;
        }
        // getTime() instead of toInstant(): java.sql.Date does not support toInstant().
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
    }

    /**
     * Início do dia (00:00) da data; null gives null.
     */
    public static LocalDateTime toLocalDateTimeStartOfDay(LocalDate date) {
        return date == null ? null : date.atStartOfDay();
    }

    private static String format(TemporalAccessor value, DateTimeFormatter formatter) {
        return value == null ? "" : formatter.format(value);
    }
}
