/*
 * Class-level check that a bean's start value comes before its end value. isValid reads both by
 * the field names on the annotation through ReflectionUtils and keeps them in instance fields. It
 * then picks one of three comparison helpers, for Date, ChronoLocalDate or YearMonth. Because the
 * helpers read that shared state, isValid is synchronized so concurrent validations cannot mix
 * their values.
 */
package br.com.pelveria.core.annotation.constraint;

import br.com.pelveria.core.annotation.PelveRiaValidPeriod;
import br.com.pelveria.util.ReflectionUtils;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.time.YearMonth;
import java.time.chrono.ChronoLocalDate;
import java.util.Date;

public class PeriodConstraint implements ConstraintValidator<PelveRiaValidPeriod, Object> {

  private PelveRiaValidPeriod annotation;

  private Object periodBegin;

  private Object perdiodEnd;

  @Override
  public void initialize(final PelveRiaValidPeriod value) {
    this.annotation = value;
  }

  @Override
  public synchronized boolean isValid(final Object value, final ConstraintValidatorContext constraintValidatorContext) {
    this.periodBegin = ReflectionUtils.getValueByName(value, this.annotation.fieldBegin());
    this.perdiodEnd = ReflectionUtils.getValueByName(value, this.annotation.fieldEnd());
    // A missing start or end leaves the period unchecked and valid.
    if (this.periodBegin == null || this.perdiodEnd == null) {
      return true;
    }

    // Only the start value's type picks the helper; the end value must be of the same kind, as the
    // helper casts it.
    if (Date.class.isAssignableFrom(this.periodBegin.getClass())) {
      return this.validDate();
    }

    else if (ChronoLocalDate.class.isAssignableFrom(this.periodBegin.getClass())) {
      return this.validLocalDate();
    }

    else if (YearMonth.class.isAssignableFrom(this.periodBegin.getClass())) {
      return this.validYearMonth();
    }

    // Any other start type, for example a String or an Instant, is reported invalid.
    return false;
  }

  private boolean validYearMonth() {
    final YearMonth yearMonthBegin = (YearMonth) this.periodBegin;
    final YearMonth yearMonthEnd = (YearMonth) this.perdiodEnd;
    // Strictly before: a start and end in the same month fail, as do equal dates in the other
    // helpers.
    return yearMonthBegin.isBefore(yearMonthEnd);
  }

  private boolean validLocalDate() {
    final ChronoLocalDate dateBegin = (ChronoLocalDate) this.periodBegin;
    final ChronoLocalDate dateEnd = (ChronoLocalDate) this.perdiodEnd;
    return dateBegin.isBefore(dateEnd);
  }

  private boolean validDate() {
    final Date dateBegin = (Date) this.periodBegin;
    final Date dateEnd = (Date) this.perdiodEnd;
    return dateBegin.before(dateEnd);
  }
}
