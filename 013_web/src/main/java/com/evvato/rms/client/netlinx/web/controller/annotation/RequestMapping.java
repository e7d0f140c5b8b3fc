/*
 * Marks a controller method as a handler for a path and HTTP method; retained at runtime because
 * the REST facade reads it reflectively.
 */
package com.evvato.rms.client.netlinx.web.controller.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(RequestMappingContainer.class)
public @interface RequestMapping {
	String value() default "";
	RequestMethod method() default RequestMethod.GET;
}
