/*
 * Dozer custom converter that maps an Attendee to its friendly name string. A null source yields
 * null, which leaves the destination empty. Any other source type raises MappingException because
 * the mapping is configured wrongly.
 */
package com.evvato.rms.converter;

import com.evvato.rms.model.scheduling.Attendee;

import org.dozer.CustomConverter;
import org.dozer.MappingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomAttendeeConverter implements CustomConverter {

  private Logger log = LoggerFactory.getLogger(this.getClass());

  /**
   * Constructor.
   */
  public CustomAttendeeConverter() {
    log.trace("CustomAttendeeConverter constructed");
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.dozer.CustomConverter#convert(java.lang.Object, java.lang.Object,
   * java.lang.Class, java.lang.Class)
   */
  @Override
  public Object convert(Object dest, Object source, Class<?> destClass, Class<?> sourceClass) {
    // The class arguments are read for logging before source is checked, so they must be non-null
    // in every call.
    log.trace("Source Class is:  {}", sourceClass.getName());
    log.trace("Dest Class is:  {}", destClass.getName());

    if(source == null) {
      return null;
    }

    // An attendee is mapped to its friendly name.
    if(source instanceof Attendee) {
      // The mapping runs one way only: only an Attendee is accepted as source, so mapping a String
      // back through this converter ends in the exception below.
      return ((Attendee) source).getFriendlyName();
    } else {
      throw new MappingException("CustomAttendeeConverter used incorrectly");
    }
  }

}
