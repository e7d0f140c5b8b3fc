/*
 * Models one step of a control macro: a named method at a position (ordinal) within its macro,
 * linked to a control method, to a set of members that tie it to assets and locations, and to an
 * ordered set of argument values. The add and remove methods keep both sides of each link in step
 * by setting or clearing the back-reference on the child. The two disassociate methods null every
 * child's back-reference and empty the collections. Ordering uses macro id then ordinal, while
 * equality and hashing use macro, name and ordinal.
 */
package com.evvato.rms.model.controlmacro;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The control macro method represents a macro method.
 */
public class ControlMacroMethod extends BaseEntity implements Serializable, Comparable<ControlMacroMethod> {


	private static final long serialVersionUID = 3639636535867433208L;

	private Logger log = LoggerFactory.getLogger(this.getClass());

	private ControlMacro controlMacro;
	private String name;
	private int ordinal;
	private String fingerprint;

	/**
	 * Kept in a HashSet, and each member's hash reads its controlMacroMethod, so that reference
	 * must be set before a member is added and must not change while it is in the set.
	 */
	private Set<ControlMacroMethodMember> controlMacroMethodMembers = new HashSet<ControlMacroMethodMember>(0);

	/**
	 * Kept in a TreeSet ordered by ControlMacroMethodArgumentValue.compareTo, which reads the
	 * owning method's id, so each value needs its owner set before insertion.
	 */
	private SortedSet<ControlMacroMethodArgumentValue> argumentValues = new TreeSet<ControlMacroMethodArgumentValue>();


	private ControlMethod controlMethod;


	public ControlMacroMethod() {
		super();
	}

	/**
	 * @param controlMacro
	 * @param ordinal
	 * @param name
	 */
	public ControlMacroMethod(ControlMacro controlMacro, int ordinal, String name) {
		super();
		this.name = name;
		this.controlMacro = controlMacro;
		this.ordinal = ordinal;
	}

	/**
	 * @return the controlMacro
	 */
	public ControlMacro getControlMacro() {
		return this.controlMacro;
	}

	/**
	 * @param controlMacro the controlMacro to set
	 */
	public void setControlMacro(ControlMacro controlMacro) {
		this.controlMacro = controlMacro;
	}

	/**
	 * @return the ordinal
	 */
	public int getOrdinal() {
		return this.ordinal;
	}

	/**
	 * @param ordinal the ordinal to set
	 */
	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param controlMethod the controlMethod to set
	 */
	public void setControlMethod(ControlMethod controlMethod) {
		this.controlMethod = controlMethod;
	}

	/**
	 * @return the controlMethod
	 */
	public ControlMethod getControlMethod() {
		return this.controlMethod;
	}

	/**
	 * @param controlMacroMethodMembers the controlMacroMethodMembers to set
	 */
	public void setControlMacroMethodMembers(Set<ControlMacroMethodMember> controlMacroMethodMembers) {
		// Replaces the set reference itself; the members passed in are not given this method as
		// their owner.
		this.controlMacroMethodMembers = controlMacroMethodMembers;
	}

	/**
	 * @param fingerprint
	 */
	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	public String getFingerprint() {
		return fingerprint;
	}

	/**
	 * @return the controlMacroMethodMembers
	 */
	public Set<ControlMacroMethodMember> getControlMacroMethodMembers() {
		return this.controlMacroMethodMembers;
	}

	/**
	 * @param argumentValues the argumentValues to set
	 */
	public void setArgumentValues(SortedSet<ControlMacroMethodArgumentValue> argumentValues) {
		// Replaces the sorted set wholesale; back-references on the values stay as the caller set
		// them.
		this.argumentValues = argumentValues;
	}

	/**
	 * @return the argumentValues
	 */

	public SortedSet<ControlMacroMethodArgumentValue> getArgumentValues() {
		return argumentValues;
	}

	/**
	 * Adds a control macro method member to the set of members.
	 *
	 * @param controlMacroMethodMember
	 */
	public void addControlMacroMethodMember(ControlMacroMethodMember controlMacroMethodMember) {
		if (controlMacroMethodMember == null) {
			throw new IllegalArgumentException("Null ControlMacroMethodMember disallowed!");
		}

		// The owner is set before add because the member's hashCode dereferences its
		// controlMacroMethod.
		controlMacroMethodMember.setControlMacroMethod(this);
		this.controlMacroMethodMembers.add(controlMacroMethodMember);
	}

	public void removeControlMacroMethodMember(ControlMacroMethodMember controlMacroMethodMember) {
		if (controlMacroMethodMember == null) {
			throw new IllegalArgumentException("Null ControlMacroMethodMember disallowed!");
		}

		// Removed while the back-reference is still set, so the member hashes the same way it did
		// when stored; a false result is only logged, and the back-reference is cleared either
		// way.
		boolean removed = this.controlMacroMethodMembers.remove(controlMacroMethodMember);
		if (!removed) {
			log.error("FAILED TO REMOVE: {}", controlMacroMethodMember);
		}
		controlMacroMethodMember.setControlMacroMethod(null);

	}

	public void removeArgumentValue(ControlMacroMethodArgumentValue argumentValue) {
		if (argumentValue == null) {
			throw new IllegalArgumentException("Null ControlMacroMethodArgumentValue disallowed!");
		}

		// Removal comes before clearing the owner because the TreeSet finds the value through
		// compareTo, which reads the owner's id.
		this.argumentValues.remove(argumentValue);
		argumentValue.setControlMacroMethod(null);
	}

	public void addArgumentValue(ControlMacroMethodArgumentValue argumentValue) {
		if (argumentValue == null) {
			throw new IllegalArgumentException("Null ControlMacroMethodArgumentValue disallowed!");
		}

		// Owner first, so compareTo can read its id when the TreeSet places the value.
		argumentValue.setControlMacroMethod(this);
		this.argumentValues.add(argumentValue);
	}

	/**
	 * Detaches every member from its location, its asset and this method, then
	 * clears the member set. Used to prepare this object for deletion.
	 */
	public void disassociateControlMacroMethodMembers() {
		log.debug("disassociateControlMacroMembers");
		// The loop only changes fields on the members and never the set, so no iterator removal is
		// needed; clear() afterwards drops every entry without hashing them again.
		Iterator<ControlMacroMethodMember> iter = getControlMacroMethodMembers().iterator();
		while (iter.hasNext()) {
			ControlMacroMethodMember member = iter.next();
			log.debug("macroMethodMember: {}", member.getId());
			member.disassociateLocations();
			member.disassociateAssets();
			member.setControlMacroMethod(null);
		}

		this.controlMacroMethodMembers.clear();
	}

	public void disassociateArgumentValues() {
		log.debug("disassociateArgumentValues");
		Iterator<ControlMacroMethodArgumentValue> iter = getArgumentValues().iterator();
		while (iter.hasNext()) {
			ControlMacroMethodArgumentValue argval = iter.next();
			log.debug("argvalue: {}", argval.getId());
			argval.setControlMacroMethod(null);
		}

		// Clearing after the loop empties the set without calling compareTo on values whose owner
		// is now null.
		this.argumentValues.clear();
	}

	/**
	 * Sort order is:
	 * <ul>
	 * <li>Macro id
	 * <li>ordinal
	 * </ul>
	 */
	@Override
	public int compareTo(ControlMacroMethod obj) {
		// Example: methods in macros with ids 3 and 5 give -1 whatever their ordinals; within one
		// macro, ordinals 2 and 1 give 1. Both macros must be non-null.
		if (this.getControlMacro().getId() < obj.getControlMacro().getId()) return -1;
		if (this.getControlMacro().getId() > obj.getControlMacro().getId()) return 1;

		if (this.ordinal < obj.getOrdinal()) return -1;
		if (this.ordinal > obj.getOrdinal()) return 1;

		return 0;
	}

	@Override
	public int hashCode() {
		// Combines macro, name and ordinal, the same fields equals compares, with the 17/37
		// multiply-add, and int overflow simply wraps. Requires a non-null macro and name.
		int result = 17;
		result = 37 * result + getControlMacro().hashCode();
		result = 37 * result + getName().hashCode();
		result = 37 * result + this.getOrdinal();

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;

		if (!(obj instanceof ControlMacroMethod)) return false;

		ControlMacroMethod other = (ControlMacroMethod) obj;
		if (!this.getControlMacro().equals(other.getControlMacro())) return false;

		if (!this.getName().equals(other.getName())) return false;

		if (this.getOrdinal() != other.getOrdinal()) return false;

		return true;
	}

	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(1000))) {
			f.format("ControlMacroMethod.toString()\n");

			f.format(super.toString());

			// With no macro it prints id -1 and an empty name instead of failing.
			f.format("%20s = %d\n", "Control Macro id ", this.controlMacro != null ? this.controlMacro.getId() : -1L);
			f.format("%20s = %s\n", "Control Macro name ", this.controlMacro != null ? this.controlMacro.getName() : "");
			f.format("%20s = %s\n", "Control Macro Method name", this.getName());
			f.format("%20s = %d\n", "Ordinal", this.getOrdinal());

			for (ControlMacroMethodMember mmm : this.controlMacroMethodMembers) {
				f.format("   %20s = %s\n", "MMM", mmm);
			}

			// A null argument set and an empty one both print a count of 0.
			if (this.argumentValues != null && this.argumentValues.size() != 0) {
				f.format("%20s = %d\n", "Arguments", this.argumentValues.size());
				for (ControlMacroMethodArgumentValue val : this.argumentValues) {
					f.format("   %20s = %d\n", "Val Ord ", val.getOrdinal());
					f.format("   %20s = %s\n", "Val Val ", val.getValue());
				}
			}
			else {
				f.format("%20s = %d\n", "Arguments", 0);
			}
			return f.toString();
		}
	}

}
