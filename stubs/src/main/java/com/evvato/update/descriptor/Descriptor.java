/*
 * Keeps a release's devices, properties, prerequisites and per-scope validators.
 * validateConstraints passes each constraint of that scope's prerequisites to every validator of
 * the same scope whose ConstraintValidator type argument, found by reflection, it matches; a
 * validator with no such argument matches everything, and failFast returns at the first failure.
 */
package com.evvato.update.descriptor;

import com.evvato.update.descriptor.constraint.ConstraintResult;
import com.evvato.update.descriptor.constraint.ConstraintValidateResults;
import com.evvato.update.descriptor.constraint.ConstraintValidator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the firmware repository library (not served): a firmware release's
 * descriptor.xml (see DescriptorReader). Validators are registered per scope; each checks the
 * constraints of the type it is declared for.
 */
public class Descriptor {
	private final Release release;
	private final List<Device> devices = new ArrayList<Device>();
	private final Map<String, String> properties = new LinkedHashMap<String, String>();
	private final List<Prerequisite> prerequisites = new ArrayList<Prerequisite>();
	private final List<Object[]> validators = new ArrayList<Object[]>();

	public Descriptor(Release release) {
		this.release = release;
	}

	public Release getRelease() {
		return release;
	}

	public List<Device> getDevices() {
		return devices;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public List<Prerequisite> getPrerequisites() {
		return prerequisites;
	}

	public void clearConstraintValidators() {
		validators.clear();
	}

	public void addConstraintValidator(ConstraintValidator<?> validator, PrerequisiteScope scope) {
		validators.add(new Object[] { validator, scope, constraintType(validator.getClass()) });
	}

	/** Checks every constraint of the scope's prerequisites; failFast stops at the first failure. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ConstraintValidateResults validateConstraints(PrerequisiteScope scope, boolean failFast) {
		ConstraintValidateResults results = new ConstraintValidateResults();
		for (Prerequisite p : prerequisites) {
			if (p.getScope() != scope) {
				continue;
			}
			for (Object constraint : p.getConstraints()) {
				for (Object[] v : validators) {
					if (v[1] == scope && ((Class<?>) v[2]).isInstance(constraint)) {
						ConstraintResult r = ((ConstraintValidator) v[0]).onValidate(p, constraint);
						results.add(r);
						if (failFast && r.isFail()) {
							return results;
						}
					}
				}
			}
		}
		return results;
	}

	private static Class<?> constraintType(Class<?> c) {
		for (; c != null; c = c.getSuperclass()) {
			for (Type t : c.getGenericInterfaces()) {
				if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ConstraintValidator.class) {
					Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
					if (arg instanceof Class) {
						return (Class<?>) arg;
					}
				}
			}
		}
		return Object.class;
	}
}
