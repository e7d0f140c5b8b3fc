package com.evvato.rms.service.audit.impl;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation provides specific information about the audit action 
 * of a method.  The default audit action is "modified".
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Auditable 
{
	// Stored as the audit action. Id-based records prepend a qualifier, which may be empty, to
	// this text.
	String action() default "modified";
	
	/*
	 * Optional name of the DAO that defines the target object.
	 */
	String daoName() default "";
}
