/*
 * Dozer custom converter that translates in both directions between a nullable Double and the
 * sentinel value -1.0. A null source becomes -1.0, and a source of exactly -1.0 becomes null. Any
 * other Double passes through unchanged, and non-Double sources raise MappingException.
 */
package com.evvato.rms.converter;

import org.dozer.CustomConverter;
import org.dozer.MappingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomConsumptionDoubleConverter implements CustomConverter {

  private Logger log = LoggerFactory.getLogger(this.getClass());

  /**
   * Constructor.
   */
  public CustomConsumptionDoubleConverter() {
    log.trace("CustomDoubleConverter constructed");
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
      // Null maps to -1.0, the same sentinel the branch below maps back to null, so a round trip
      // restores the original null.
      return Double.valueOf(-1.0);
    }

    if(source instanceof Double) {
      Double l = (Double) source;

      // This is an exact floating-point comparison: -1.0 matches, but a computed value such as
      // -0.9999999 passes through as an ordinary Double.
      if(l.doubleValue() == -1.0) {
        log.trace("Special case invoked:  BaseEntity.TRANSIENT is being converted to null.");
        return null;
      }

      log.trace("normal case:  Just returning the given Double value ({}).", l);
      // The same instance is returned; Double is immutable, so the destination cannot alter the
      // source through it.
      return source;
    }

    throw new MappingException("CustomDoubleConverter used incorrectly.");
  }

}
