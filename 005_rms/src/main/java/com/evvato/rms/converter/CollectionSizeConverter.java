/*
 * Dozer custom converter that maps a collection field to its element count, so a destination can
 * hold a number instead of the collection. A null source maps to 0. Any source that is not a
 * collection raises MappingException, which signals a misconfigured mapping rather than bad data.
 */
package com.evvato.rms.converter;

import java.util.Collection;

import org.dozer.CustomConverter;
import org.dozer.MappingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectionSizeConverter implements CustomConverter {

  private Logger log = LoggerFactory.getLogger(this.getClass());

  /**
   * Constructor.
   */
  public CollectionSizeConverter() {
    log.trace("CollectionSizeConverter constructed");
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.dozer.CustomConverter#convert(java.lang.Object, java.lang.Object,
   * java.lang.Class, java.lang.Class)
   */
  @Override
  public Object convert(Object destination, Object source, Class<?> destinationClass,
          Class<?> sourceClass) {
    // Both class arguments are dereferenced here, so they must be non-null even when source is
    // null.
    log.trace("Source Class is:  {}", sourceClass.getName());
    log.trace("Dest Class is:  {}", destinationClass.getName());

    if(source == null) {
      // Null counts as empty: a missing list yields 0 rather than null.
      return 0;
    }

    if(source instanceof Collection) {
      int size = ((Collection<?>) source).size();
      log.debug("Size of collection is {}", size);

      return size;
    }

    throw new MappingException("CollectionSizeConverter used incorrectly.");
  }

}
