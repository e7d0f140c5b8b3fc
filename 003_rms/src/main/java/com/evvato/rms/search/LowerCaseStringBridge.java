/*
 * Hibernate Search two-way bridge that writes a String field to the index in lower case and writes
 * an empty string for null.
 */
package com.evvato.rms.search;

import org.hibernate.search.bridge.TwoWayStringBridge;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Indexes string values in lower case.
 */
public class LowerCaseStringBridge implements TwoWayStringBridge {
   private Logger log = LoggerFactory.getLogger(this.getClass()); 
   
   public LowerCaseStringBridge() {
      log.trace("LowerCaseStringBridge() constructed");
   }

   @Override
   public String objectToString(Object obj) {
      log.trace("objectToString() called");
      
      if (obj != null) {
         // Casting to String means a non-String value throws ClassCastException, and toLowerCase
         // applies the default locale.
         return ((String) obj).toLowerCase();
      } else {
         return "";
      }
   }
   
   @Override
   public Object stringToObject(String stringValue) {
      log.trace("stringToObject() called");
      // Returns the indexed text unchanged, so values read back are the lower-cased form.
      return stringValue;
   }
}
