/*
 * Dozer custom converter that produces a timezone's offset from UTC, in milliseconds, as an
 * Integer. The offset is computed at the moment of conversion, so the same id can give different
 * results on either side of a daylight-saving change. The fallback zone comes from the
 * ConfigurationManager set through the setter. Sources that are neither null nor a String raise
 * MappingException.
 */
package com.evvato.rms.converter;

import com.evvato.rms.service.misc.ConfigurationManager;

import java.util.TimeZone;

import org.dozer.CustomConverter;
import org.dozer.MappingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class CustomTimezoneToOffsetConverter implements CustomConverter {

  private Logger log = LoggerFactory.getLogger(this.getClass());

  /**
   * Read only in the null and blank branches, so a converter without it still works for non-blank
   * ids.
   */
  private ConfigurationManager configurationManager;

  /**
   * Constructor.
   */
  public CustomTimezoneToOffsetConverter() {
    log.trace("CustomTimezoneToOffsetConverter constructed");
  }

  /**
   * Converts a timezone id into its current offset from UTC in milliseconds. A null or
   * blank id falls back to the application timezone of the ConfigurationManager, which
   * must be set before convert() is called.
   */
  @Override
  public Object convert(Object dest, Object source, Class<?> destClass, Class<?> sourceClass) {
    log.trace("Source Class is:  {}", sourceClass.getName());
    log.trace("Dest Class is:  {}", destClass.getName());

    if(source == null) {
      TimeZone appTz = this.configurationManager.getApplicationTimeZone();
      // getOffset includes any daylight saving in effect at the given instant: a zone at UTC-5
      // gives -18000000 in winter and -14400000 during its summer time.
      int offset = appTz.getOffset(System.currentTimeMillis());
      log.debug(
              "Source object ref is null.  Using application timezone {} to calculate offset {}.",
              appTz.getID(), offset);
      return Integer.valueOf(offset);
    }

    if(source instanceof String) {
      TimeZone locTz = null;

      String tzId = (String) source;
      // The trim only tests for blank; the untrimmed id is passed to getTimeZone as is.
      if(StringUtils.hasLength(tzId.trim())) {
        // TimeZone.getTimeZone returns GMT for an id it does not recognise, so a misspelled id
        // yields an offset of 0 rather than an error.
        locTz = TimeZone.getTimeZone(tzId);
      } else {
        locTz = this.configurationManager.getApplicationTimeZone();
      }

      int offset = locTz.getOffset(System.currentTimeMillis());
      log.debug(
              "Source object ref is a String.  Using location's timezone {} to calculate offset {}.",
              locTz.getID(), offset);
      return Integer.valueOf(offset);
    }

    throw new MappingException("CustomTimezoneToOffsetConverter used incorrectly.");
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
