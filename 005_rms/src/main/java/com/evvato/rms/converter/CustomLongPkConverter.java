/*
 * Dozer custom converter that translates in both directions between a nullable Long key and the
 * sentinel -1, so a mapping and its reverse can both use this class. A null source becomes -1, and
 * a source of -1 becomes null. Any other Long passes through unchanged, and non-Long sources raise
 * MappingException.
 */
package com.evvato.rms.converter;

import org.dozer.CustomConverter;
import org.dozer.MappingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomLongPkConverter implements CustomConverter {

  private Logger log = LoggerFactory.getLogger(this.getClass());

  /**
   * Constructor.
   */
  public CustomLongPkConverter() {
    log.trace("CustomLongPkConverter constructed");
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.dozer.CustomConverter#convert(java.lang.Object, java.lang.Object,
   * java.lang.Class, java.lang.Class)
   */
  @Override
  @SuppressWarnings("rawtypes")
  public Object convert(Object dest, Object source, Class destClass, Class sourceClass) {
    log.trace("Source Class is:  {}", sourceClass.getName());
    log.trace("Dest Class is:  {}", destClass.getName());

    if(source == null) {
      log.debug("Special case invoked:  Source object reference is null, convert to BaseEntity.TRANSIENT.");
      // Returns the literal -1, which must stay equal to the value tested below for a null to
      // survive a round trip.
      return Long.valueOf(-1L);
    }

    if(source instanceof Long) {
      Long l = (Long) source;

      if(l.longValue() == -1L) {
        log.trace("Special case invoked:  BaseEntity.TRANSIENT is being converted to null.");
        return null;
      }

      log.trace("normal case:  Just returning the given Long value ({}).", l);
      // For example, 42 maps to 42. Only the exact value -1 is special, so other negative ids pass
      // through unchanged.
      return source;
    }

    throw new MappingException("CustomLongPkConverter used incorrectly.");
  }

}
