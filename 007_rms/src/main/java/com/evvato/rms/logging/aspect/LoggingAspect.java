/*
 * Around advice that logs entry and exit through the target class's logger: arguments and the
 * return value at trace level, only the method signature at debug.
 */
package com.evvato.rms.logging.aspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;

@Order(3)
public class LoggingAspect {

  public Object log(final ProceedingJoinPoint call) throws Throwable {
    Logger log = LoggerFactory.getLogger(call.getTarget().getClass());
    // Trace is checked first, so each call writes at most one entry line.
    if (log.isTraceEnabled()) {
      log.trace("entering method [{}] with param:{}", call.toShortString(), call.getArgs());
    } else if (log.isDebugEnabled()) {
      log.debug("entering method [{}]", call.toShortString());
    }

    // An exception from proceed propagates without any exit line being logged.
    final Object point = call.proceed();
    if (log.isTraceEnabled()) {
      log.trace("exiting method [{}] with return as:{}", call.toShortString(), point);
    } else if (log.isDebugEnabled()) {
      log.debug("exiting method [{}]", call.toShortString());
    }

    return point;
  }

}
