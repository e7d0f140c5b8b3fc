/*
 * Dozer custom converter between java.util.Date and DateTimeDto, working in the application
 * timezone taken from the ConfigurationManager. Date to DTO fills the calendar fields, the epoch
 * millis, and a medium date text and a short time text formatted for the current thread's locale.
 * DTO to Date rebuilds the instant from the field values alone. A null source gives null, and
 * other types raise MappingException.
 */
package com.evvato.rms.converter;

import com.evvato.rms.dto.misc.DateTimeDto;
import com.evvato.rms.service.misc.ConfigurationManager;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.dozer.CustomConverter;
import org.dozer.MappingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;

public class DateToDateTimeDtoConverter implements CustomConverter {

  private Logger log = LoggerFactory.getLogger(this.getClass());

  /**
   * Set through the setter; convert dereferences it for every non-null source, so it must be set
   * before first use.
   */
  private ConfigurationManager configurationManager;

  /*
   * (non-Javadoc)
   * 
   * @see org.dozer.CustomConverter#convert(java.lang.Object, java.lang.Object,
   * java.lang.Class, java.lang.Class)
   */
  @Override
  public Object convert(Object dest, Object source, Class<?> destClass, Class<?> sourceClass) {
    log.debug("Source Class is:  {}", sourceClass.getName());
    log.debug("Dest Class is:  {}", destClass.getName());

    if(source == null) {
      return null;
    }

    if(source instanceof Date) {
      log.debug("source is a Date");

      Date date = (Date) source;

      // Calendar in the application timezone.
      Calendar calendar = Calendar.getInstance(this.configurationManager
              .getApplicationTimeZone());
      calendar.setTime(date);

      DateTimeDto dateTimeDto = new DateTimeDto();

      // Calendar.MONTH is zero-based, so January is stored as 0, and the reverse branch expects
      // the same.
      dateTimeDto.setMonth(calendar.get(Calendar.MONTH));
      dateTimeDto.setDay(calendar.get(Calendar.DAY_OF_MONTH));
      dateTimeDto.setYear(calendar.get(Calendar.YEAR));
      dateTimeDto.setHour(calendar.get(Calendar.HOUR_OF_DAY));
      dateTimeDto.setMinute(calendar.get(Calendar.MINUTE));
      dateTimeDto.setSecond(calendar.get(Calendar.SECOND));
      // Millis is the absolute instant and, unlike the fields above, does not depend on the
      // timezone.
      dateTimeDto.setMillis(date.getTime());

      // LocaleContextHolder returns the locale bound to the current thread, or the JVM default
      // when none is bound.
      Locale userLocale = LocaleContextHolder.getLocale();

      DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, userLocale);
      // Setting the calendar makes the formatter use the application timezone instead of the JVM
      // default. For example, 23:30 UTC with an application zone two hours ahead prints as the
      // next day at 01:30.
      dateFormat.setCalendar(calendar);
      dateTimeDto.setDateText(dateFormat.format(calendar.getTime()));

      DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, userLocale);
      timeFormat.setCalendar(calendar);
      dateTimeDto.setTimeText(timeFormat.format(calendar.getTime()));

      return dateTimeDto;
    }

    if(source instanceof DateTimeDto) {
      log.debug("source is a DateDto");

      DateTimeDto dateDto = (DateTimeDto) source;

      // getInstance starts from the current time, so MILLISECOND would keep the current time's
      // milliseconds unless cleared below.
      Calendar calendar = Calendar.getInstance(this.configurationManager
              .getApplicationTimeZone());
      calendar.set(Calendar.MONTH, dateDto.getMonth());
      calendar.set(Calendar.DAY_OF_MONTH, dateDto.getDay());
      calendar.set(Calendar.YEAR, dateDto.getYear());
      calendar.set(Calendar.HOUR_OF_DAY, dateDto.getHour());
      calendar.set(Calendar.MINUTE, dateDto.getMinute());
      calendar.set(Calendar.SECOND, dateDto.getSecond());
      calendar.set(Calendar.MILLISECOND, 0);

      // The DTO's millis field is ignored in this direction. The calendar is lenient, so an
      // out-of-range field such as day 32 rolls into the following month.
      return calendar.getTime();
    }

    throw new MappingException("DateToDateTimeDtoConverter used incorrectly.");
  }

  /**
   * @return the configurationManager
   */
  public ConfigurationManager getConfigurationManager() {
    return configurationManager;
  }

  /**
   * @param configurationManager the configurationManager to set
   */
  public void setConfigurationManager(ConfigurationManager configurationManager) {
    this.configurationManager = configurationManager;
  }

}
