/*
 * Dozer custom converter between enum constants and their Integer or String forms. For an Integer
 * or String source, it reflectively calls a static valueOf on the destination class, with int or
 * the source's own class as the parameter type. An enum source becomes its ordinal for an int or
 * Integer destination and its toString text otherwise. A null source yields null, and any other
 * source raises MappingException.
 */
package com.evvato.rms.converter;

import java.lang.reflect.Method;

import org.dozer.CustomConverter;
import org.dozer.MappingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomEnumConverter implements CustomConverter {

  private Logger log = LoggerFactory.getLogger(this.getClass());

  /**
   * Constructor.
   */
  public CustomEnumConverter() {
    log.trace("CustomEnumConverter constructed");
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
    log.debug("Source Class is:  {}", sourceClass.getName());
    log.debug("Dest Class is:  {}", destClass.getName());

    if(source == null) {
      return null;
    }

    if(source instanceof Integer) {
      log.debug("source is an Integer");

      // Get int value, then "find" the enum constant in dest destClass.
      return execute(dest, source, destClass, int.class);
    }

    if(source instanceof String) {
      log.debug("source is a String");

      // Get String value, then "find" the enum constant in dest destClass
      return execute(dest, source, destClass, sourceClass);
    }

    if(sourceClass.isEnum()) {
      log.debug("source is an Enum");

      if(destClass.equals(Integer.class) || destClass.equals(int.class)) {
        log.debug("dest is an int");
        // The third constant (position 2) maps to 2; reordering the constants changes the numbers
        // produced.
        return ((Enum<?>) source).ordinal();
      }

      log.debug("dest is a String");
      // toString equals the constant name unless the enum overrides it, in which case the
      // override's text is produced.
      return ((Enum<?>) source).toString();
    }

    throw new MappingException("CustomEnumConverter used incorrectly.");
  }

  @SuppressWarnings("rawtypes")
  Object execute(Object dest, Object source, Class destClass, Class sourceClass) {
    try {
      Method m = destClass.getMethod("valueOf", sourceClass);

      return m.invoke(null, source);
    } catch(SecurityException e) {
      log.error("SecurityManager disallowing reflective action. ", e);
      throw e;
    } catch(NoSuchMethodException e) {
      log.error("No such method exists", e);
      throw new MappingException("No such method exists.  Bad mapping / custom converter.");
    } catch(Exception e) {
      log.error("Exception occurred during custom convert.", e);
      throw new MappingException("Exception occurred trying to custom convert");
    }
  }

}
