package com.evvato.update.descriptor.constraint;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the firmware repository library (not served): the failed results of
 * one descriptor validation.
 */
public class ConstraintValidateResults {
	private final List<ConstraintResult> failedConstraintResults = new ArrayList<ConstraintResult>();

	public void add(ConstraintResult result) {
		if (result.isFail()) {
			failedConstraintResults.add(result);
		}
	}

	public boolean isFail() {
		return !failedConstraintResults.isEmpty();
	}

	public List<ConstraintResult> getFailedConstraintResults() {
		return failedConstraintResults;
	}
}
