package com.evvato.rms.model.controlmacro;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Formatter;

/**
 * One allowed value of a ControlMethodArgument, held in that argument's enumeration set and placed
 * by ordinal.
 */
public class ControlMethodArgumentEnumeration extends BaseEntity implements Serializable {


  private static final long serialVersionUID = -8181366517541517928L;
  private ControlMethodArgument controlMethodArgument;
  private String value;
  private int ordinal;

  public ControlMethodArgumentEnumeration() {}

  public ControlMethodArgumentEnumeration(ControlMethodArgument controlMethodArgument, String value, int ordinal) {
    this.controlMethodArgument = controlMethodArgument;
    this.value = value;
    this.ordinal = ordinal;
  }



  /**
   * @return the controlMethodArgument
   */
  public ControlMethodArgument getControlMethodArgument() {
    return controlMethodArgument;
  }

  /**
   * @param controlMethodArgument the controlMethodArgument to set
   */
  public void setControlMethodArgument(ControlMethodArgument controlMethodArgument) {
    this.controlMethodArgument = controlMethodArgument;
  }

  /**
   * @return the value
   */
  public String getValue() {
    return value;
  }

  /**
   * @param value the value to set
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * @return the ordinal
   */
  public int getOrdinal() {
    return ordinal;
  }

  /**
   * @param ordinal the ordinal to set
   */
  public void setOrdinal(int ordinal) {
    this.ordinal = ordinal;
  }


  /**
   * Hash is built from the parent argument's hash (its name and control method) and this value.
   * Changing any of them while this sits in the parent's HashSet strands the entry. A null value
   * counts as 0 here.
   */
  public int hashCode() {
    int result = 17;
    result = 37 * result + (getControlMethodArgument() == null ? 0 : getControlMethodArgument().hashCode());
    result = 37 * result + (getValue() == null ? 0 : getValue().hashCode());
    return result;
  }

  /**
   * Determines if this ControlMethodArgumentEnumeration is semantically equivalent to a given object.
   * 
   * <p>
   * 
   * The object must be a ControlMethodArgumentEnumeration with the same "value". Both must have equal
   * controlMethodArguments, or both must have none.
   * 
   * <p>
   * 
   * This method may cause the ControlMethodArgument object to which this ControlMethodArgumentEnumeration is
   * associated to be loaded by lazy loading.
   * 
   * @param object The reference object with which to compare.
   * @return true if this ControlMethodArgumentEnumeration is equivalent to the Object argument, false
   * otherwise.
   */
  public boolean equals(Object object) {
    if (this == object)
      return true;
    if (!(object instanceof ControlMethodArgumentEnumeration))
      return false;

    final ControlMethodArgumentEnumeration other = (ControlMethodArgumentEnumeration) object;

    // Unlike hashCode, a null value throws NullPointerException here. Without a parent argument,
    // the other must have none either.
    return getValue().equals(other.getValue())
        && (getControlMethodArgument() == null ? other.getControlMethodArgument() == null : getControlMethodArgument().equals(
        other.getControlMethodArgument()));
  }

  /**
   * Gets a String representation of this ControlMethodArgumentEnumeration.
   * 
   * <p>
   * 
   * The attributes of this ControlMethodArgumentEnumeration included in the String representation are:
   * id, ordinal and enumeration value.
   * 
   * @return The String representation of this ControlMethodArgumentEnumeration.
   */
  public String toString() {
    try (Formatter f = new Formatter(new StringBuilder(500));) {
      f.format("ControlMethodArgumentEnumeration.toString()\n");
      // A null id is printed as "null" by %d rather than failing.
      f.format("%20s = %d\n", "id", getId());
      f.format("%20s = %d\n", "ordinal", getOrdinal());
      f.format("%20s = %s\n", "value", getValue());

      return f.toString();
    }
  }
}
