/*
 * Base unchecked exception that defers its text to a Spring MessageSource: constructors store a
 * key and arguments, and getMessage or getLocalizedMessage resolve them on each call. When no
 * source or key is set, the plain RuntimeException message is returned.
 */
package com.evvato.rms;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

public class RmsException extends RuntimeException {

  private static final long serialVersionUID = -8629889268395505265L;
  private Logger log = LoggerFactory.getLogger(getClass());

  /**
   * Transient, so it is not serialized; after deserialization it is null and both getters fall
   * back to the superclass message, which is null for key-built instances.
   */
  protected transient MessageSource messageSource;
  protected String key;
  protected Object[] args;

  public RmsException(MessageSource messageSource, String key) {
    this.messageSource = messageSource;
    this.key = key;
  }

  public RmsException(MessageSource messageSource, String key, Object... args) {
    this.messageSource = messageSource;
    this.key = key;
    this.args = args;
  }

  public RmsException(String message) {
    super(message);
  }

  public RmsException(String message, Throwable cause) {
    super(message, cause);
  }

  @Override
  public String getMessage() {
    if (messageSource != null && key != null) {
      // Always resolved with the US locale, so this text does not depend on the caller's locale.
      return messageSource.getMessage(key, args, Locale.US);
    } else {
      return super.getMessage();
    }
  }

  @Override
  public String getLocalizedMessage() {
    log.debug("getting localized <{}> exception message", LocaleContextHolder.getLocale());
    if (messageSource != null && key != null) {
      // Uses the locale Spring has bound to the current thread.
      return messageSource.getMessage(key, args, LocaleContextHolder.getLocale());
    } else {
      return super.getLocalizedMessage();
    }
  }

  public String getKey() {
    return key;
  }

  public Object[] getArgs() {
    return args;
  }

}
