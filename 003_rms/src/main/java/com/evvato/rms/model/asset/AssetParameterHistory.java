/*
 * Records one observed value of an AssetParameter, with its previous value, change amount,
 * creation time, location and a summarized flag. The created Date is copied wherever it is set or
 * read, so no caller shares the stored instance. Equality spans value, previousValue, deltaChange,
 * created, location and summarized but leaves out the parameter. Hashing uses only value and
 * created.
 */
package com.evvato.rms.model.asset;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.location.Location;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

public class AssetParameterHistory extends BaseEntity implements Serializable {

  private static final long serialVersionUID = -872785843882027452L;

  private AssetParameter assetParameter;
  private Location location;
  private String value;
  private String previousValue;
  private Double deltaChange;
  private Date created;
  private boolean summarized;

  public AssetParameterHistory() {
  }

  /**
   * Leaves deltaChange, created, location and previousValue null and summarized false.
   */
  public AssetParameterHistory(AssetParameter assetParameter, String newValue) {
    this.assetParameter = assetParameter;
    this.value = newValue;
  }

  public AssetParameterHistory(AssetParameter assetParameter, String newValue,
      Double deltaChange, Date created) {
    this.assetParameter = assetParameter;
    this.value = newValue;
    this.deltaChange = deltaChange;
    // Cloned so later changes to the caller's Date cannot alter this record's timestamp; null
    // stays null.
    this.created = created != null ? (Date)created.clone() : null;
  }

  public AssetParameter getAssetParameter() {
    return assetParameter;
  }

  public void setAssetParameter(AssetParameter assetParameter) {
    this.assetParameter = assetParameter;
  }

  public Location getLocation() {
    return location;
  }

  public void setLocation(Location location) {
    this.location = location;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public Double getDeltaChange() {
    return deltaChange;
  }

  public void setDeltaChange(Double deltaChange) {
    this.deltaChange = deltaChange;
  }

  public Date getCreated() {
    // Returns a copy, so callers who change the result do not change the stored time.
    return this.created != null ? (Date)this.created.clone() : null;
  }

  public void setCreated(Date created) {
    this.created = created != null ? (Date)created.clone() : null;
  }

  public void setPreviousValue(String previousValue) {
    this.previousValue = previousValue;
  }

  public String getPreviousValue() {
    return previousValue;
  }

  public boolean isSummarized() {
    return summarized;
  }

  public void setSummarized(boolean summarized) {
    this.summarized = summarized;
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Only fields compared in equals are hashed; a null value or created adds 0.
    result = 37 * result + (value == null ? 0 : value.hashCode());
    result = 37 * result + (created == null ? 0 : created.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Uses an exact class match rather than instanceof, so an instance of a subclass never equals
    // a plain AssetParameterHistory, even when every field matches.
    if (getClass() != obj.getClass()) {
      return false;
    }
    // The assetParameter reference is not compared, so two histories for different parameters are
    // equal when all the compared fields match.
    AssetParameterHistory other = (AssetParameterHistory) obj;
    if (created == null) {
      if (other.created != null) {
        return false;
      }
    } else if (!created.equals(other.created)) {
      return false;
    }
    // deltaChange is a boxed Double, so null and 0.0 are distinct here: a record holding null
    // never equals one holding 0.0.
    if (deltaChange == null) {
      if (other.deltaChange != null) {
        return false;
      }
    } else if (!deltaChange.equals(other.deltaChange)) {
      return false;
    }
    if (location == null) {
      if (other.location != null) {
        return false;
      }
    } else if (!location.equals(other.location)) {
      return false;
    }
    if (previousValue == null) {
      if (other.previousValue != null) {
        return false;
      }
    } else if (!previousValue.equals(other.previousValue)) {
      return false;
    }
    if (summarized != other.summarized) {
      return false;
    }
    if (value == null) {
      if (other.value != null) {
        return false;
      }
    } else if (!value.equals(other.value)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    try (Formatter f = new Formatter(new StringBuilder(500));) {
      f.format("AssetParameterHistory.toString()\n");
      f.format(super.toString());
      f.format("%20s = %s\n", "Value", getValue());
      // A missing parameter or location prints -1 as its ID, and a missing parameter prints an
      // empty name, so toString still works on a partly built record.
      f.format("%20s = %d\n", "Parameter ID", assetParameter != null ? assetParameter.getId() : -1L);
      f.format("%20s = %d\n", "Location ID", location != null ? location.getId() : -1L);
      f.format("%20s = %s\n", "Parameter Name", assetParameter != null ?  assetParameter.getName() : "");
      f.format("%20s = %b\n", "Summarized", isSummarized());

      return f.toString();
    }
  }

}
