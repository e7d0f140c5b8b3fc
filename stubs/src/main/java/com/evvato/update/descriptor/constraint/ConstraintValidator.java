package com.evvato.update.descriptor.constraint;

import com.evvato.update.descriptor.Prerequisite;

/**
 * Part of the stand-in for the firmware repository library (not served): checks the constraints
 * of type T that a descriptor's prerequisites hold.
 */
public interface ConstraintValidator<T> {
	ConstraintResult onValidate(Prerequisite prerequisite, T constraint);
}
