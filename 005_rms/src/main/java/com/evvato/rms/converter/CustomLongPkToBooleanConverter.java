package com.evvato.rms.converter;

import org.dozer.CustomConverter;
import org.dozer.MappingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converter for Boolean-like attributes of an object. In a DTO representation, a boolean
 * may be used, while the corresponding persistence model may have an Id (Long value).
 * 
 * <p>
 * Presence of an Id value means TRUE; a null or transient (-1) Id means FALSE.
 * </p>
 */
public class CustomLongPkToBooleanConverter implements CustomConverter {

  private Logger log = LoggerFactory.getLogger(this.getClass());

  /**
   * Constructor.
   */
  public CustomLongPkToBooleanConverter() {
    log.trace("CustomLongPkToBooleanConverter constructed");
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.dozer.CustomConverter#convert(java.lang.Object, java.lang.Object,
   * java.lang.Class, java.lang.Class)
   */
  @Override
  public Object convert(Object dest, Object source, Class<?> destClass, Class<?> sourceClass) {
    // Both class arguments must be non-null.
    log.trace("Source Class is:  {}", sourceClass.getName());
    log.trace("Dest Class is:  {}", destClass.getName());

    if(source == null) {
      log.debug("Special case invoked:  Source object reference is null, convert to FALSE.");
      return Boolean.FALSE;
    }

    // Every Long except -1 maps to TRUE. For example, 0L and -5L give TRUE, while -1L gives FALSE.
    if(source instanceof Long) {
      Long l = (Long) source;

      if(l.longValue() == -1L) {
        log.trace("Special case invoked:  BaseEntity.TRANSIENT is being converted to FALSE.");
        return Boolean.FALSE;
      }

      log.trace("normal case:  Source object is being converted to TRUE.");
      return Boolean.TRUE;
    }

    // One-way: a Boolean source going back to an id is not accepted and fails here.
    throw new MappingException("CustomLongPkToBooleanConverter used incorrectly.");
  }

}
