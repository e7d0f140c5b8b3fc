/*
 * Links a ControlMacroMethod to an asset and a location, and any of the three references may be
 * null. The disassociate methods call removeControlMacroMethodMember with this member on the
 * location, the asset or the owning method. disassociateSelf runs all three in order and then
 * nulls the references. Hashing uses only the owning method, so a member must have one while it
 * sits in a hash-based set.
 */
package com.evvato.rms.model.controlmacro;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.location.Location;

import java.io.Serializable;
import java.util.Formatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlMacroMethodMember extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 3566339808534489618L;

	private Logger log = LoggerFactory.getLogger(this.getClass());

	private ControlMacroMethod controlMacroMethod;
	private Asset asset;
	private Location location;

	/**
	 * @param asset the asset to set
	 */
	public void setAsset(Asset asset) {
		this.asset = asset;
	}

	/**
	 * @return the asset
	 */
	public Asset getAsset() {
		return this.asset;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * @return the location
	 */
	public Location getLocation() {
		return this.location;
	}

	/**
	 * @param controlMacroMethod the controlMacroMethod to set
	 */
	public void setControlMacroMethod(ControlMacroMethod controlMacroMethod) {
		this.controlMacroMethod = controlMacroMethod;
	}

	/**
	 * @return the controlMacroMethod
	 */
	public ControlMacroMethod getControlMacroMethod() {
		return this.controlMacroMethod;
	}

	public void disassociateLocations() {
		if (this.getLocation() != null) {
			log.debug("disassociate location({}) -> {}", this.getLocation().getId(), this.getLocation().getName());
			// Only calls the location; this member's own location field is left as that call
			// leaves it.
			this.getLocation().removeControlMacroMethodMember(this);
		}
	}

	public void disassociateAssets() {
		if (this.getAsset() != null) {
			log.debug("disassociate asset({}) -> {}", this.getAsset().getId(), this.getAsset().getName());
			this.getAsset().removeControlMacroMethodMember(this);
		}
	}

	public void disassociateControlMacroMethods() {
		if (this.getControlMacroMethod() != null) {
			log.debug("disassociate controlMacroMethod({}) -> {}", this.getControlMacroMethod().getId(), this.getControlMacroMethod().getName());
			// The shown ControlMacroMethod.removeControlMacroMethodMember also clears this
			// member's controlMacroMethod, so it is null afterwards.
			this.getControlMacroMethod().removeControlMacroMethodMember(this);
		}
	}

	/**
	 * Removes this member from its location, its asset and its control macro
	 * method, then clears the location and asset references. Used to prepare this
	 * object for deletion.
	 */
	public void disassociateSelf() {
		log.debug("disassociateSelf");
		log.debug("macroMethodMember: {}", getId());

		// Saved so each field can be put back after the call that may change it, letting the later
		// steps run with the original asset and location.
		Asset a = getAsset();
		Location l = getLocation();

        disassociateLocations();
        this.location = l;
        disassociateAssets();
        this.asset = a;
        // Runs last, while the owner is still set, because removal from the owner's HashSet needs
        // this member's hash, which reads controlMacroMethod.
        disassociateControlMacroMethods();
        this.location = null;
        this.asset = null;
	}

	@Override
	public int hashCode() {
		int result = 17;
		// Requires a non-null controlMacroMethod; all members of one method share a hash, and
		// equals then tells them apart by asset and location.
		result = 37 * result + this.controlMacroMethod.hashCode();

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;

		if (!(obj instanceof ControlMacroMethodMember)) return false;

		ControlMacroMethodMember other = (ControlMacroMethodMember) obj;
		// A field is compared only if it is set on this side, so a member with null asset and
		// location equals any member of the same method.
		if (this.getControlMacroMethod() != null &&	!this.getControlMacroMethod().equals(other.getControlMacroMethod())) return false;
		if (this.getAsset() != null && !this.getAsset().equals(other.getAsset())) return false;
		if (this.getLocation() != null && !this.getLocation().equals(other.getLocation())) return false;

		return true;
	}

	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("ControlMacroMethodMember.toString()\n");

			f.format(super.toString());

			// Name and id print as null for a missing reference, and %d prints a null id as the
			// text null.
			f.format("%20s = %s(%d)\n", "MacroMethod", this.getControlMacroMethod() != null ? this.getControlMacroMethod().getName() : null,
					this.getControlMacroMethod() != null ? this.getControlMacroMethod().getId() : null);
			f.format("%20s = %s(%d)\n", "Asset",
					this.getAsset() != null ? this.getAsset().getName() : null,
					this.getAsset() != null ? this.getAsset().getId() : null);
			f.format("%20s = %s(%d)\n", "Location", this.getLocation() != null ? this.getLocation().getName() : null,
					this.getLocation() != null ? this.getLocation().getId() : null);

			return f.toString();
		}
	}

}
