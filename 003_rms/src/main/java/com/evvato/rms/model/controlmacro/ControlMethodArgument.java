package com.evvato.rms.model.controlmacro;

import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

/**
 * Entity for one argument of a ControlMethod. Equality and hashing use name and control method,
 * but natural order uses only ordinal, so two unequal arguments with the same ordinal compare as
 * 0.
 */
public class ControlMethodArgument extends BaseEntity implements Serializable, Comparable<ControlMethodArgument> {

  private static final long serialVersionUID = 3064397261669884667L;
  
  private ControlMethod controlMethod;
  private ParameterDataType parameterDataType;
  private String name;
  private String description;
  private Integer min;
  private Integer max;
  private Integer step;
  private String defaultValue;
  private Long connectLinxArgumentId;
  private int ordinal;

  private Set<ControlMethodArgumentEnumeration> controlMethodArgumentEnumerations = new HashSet<>(0);

  /**
   * Transient, so it is not serialized and is null after deserialization. It has no part in equals
   * or hashCode.
   */
  private transient String argumentValue;

  public ControlMethodArgument() {}

  public ControlMethodArgument(ControlMethod controlMethod, ParameterDataType parameterDataType, String name, int ordinal) {
    this.controlMethod = controlMethod;
    this.parameterDataType = parameterDataType;
    this.name = name;
    this.ordinal = ordinal;
  }



  /**
   * @return the controlMethod
   */
  public ControlMethod getControlMethod() {
    return controlMethod;
  }

  /**
   * @param controlMethod the controlMethod to set
   */
  public void setControlMethod(ControlMethod controlMethod) {
    this.controlMethod = controlMethod;
  }

  /**
   * @return the parameterDataType
   */
  public ParameterDataType getParameterDataType() {
    return parameterDataType;
  }

  /**
   * @param parameterDataType the parameterDataType to set
   */
  public void setParameterDataType(ParameterDataType parameterDataType) {
    this.parameterDataType = parameterDataType;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @param name the name to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description the description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * @return the min
   */
  public Integer getMin() {
    return min;
  }

  /**
   * @param min the min to set
   */
  public void setMin(Integer min) {
    this.min = min;
  }

  /**
   * @return the max
   */
  public Integer getMax() {
    return max;
  }

  /**
   * @param max the max to set
   */
  public void setMax(Integer max) {
    this.max = max;
  }

  /**
   * @return the step
   */
  public Integer getStep() {
    return step;
  }

  /**
   * @param step the step to set
   */
  public void setStep(Integer step) {
    this.step = step;
  }

  /**
   * @return the defaultValue
   */
  public String getDefaultValue() {
    return defaultValue;
  }

  /**
   * @param defaultValue the defaultValue to set
   */
  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  /**
   * @return the connectLinxArgumentId
   */
  public Long getConnectLinxArgumentId() {
    return connectLinxArgumentId;
  }

  /**
   * @param connectLinxArgumentId the connectLinxArgumentId to set
   */
  public void setConnectLinxArgumentId(Long connectLinxArgumentId) {
    this.connectLinxArgumentId = connectLinxArgumentId;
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
   * @return the controlMethodArgumentEnumerations
   */
  public Set<ControlMethodArgumentEnumeration> getControlMethodArgumentEnumerations() {
    return controlMethodArgumentEnumerations;
  }

  /**
   * @param controlMethodArgumentEnumerations the controlMethodArgumentEnumerations to set
   */
  public void setControlMethodArgumentEnumerations(
      Set<ControlMethodArgumentEnumeration> controlMethodArgumentEnumerations) {
    this.controlMethodArgumentEnumerations = controlMethodArgumentEnumerations;
  }

  /**
   * The back-reference must be set before the add. The enumeration's hashCode includes this
   * argument's hash, so setting it afterwards would leave the entry under a stale hash.
   */
  public void addControlMethodArgumentEnumeration(ControlMethodArgumentEnumeration controlMethodArgumentEnumeration) {
    if (controlMethodArgumentEnumeration == null)
      throw new IllegalArgumentException("Null ControlMethodArgumentEnumeration disallowed!");
    controlMethodArgumentEnumeration.setControlMethodArgument(this);
    controlMethodArgumentEnumerations.add(controlMethodArgumentEnumeration);
  }

  /**
   * Remove while the back-reference is still set. Clearing it first changes the enumeration's
   * hash, and remove would then miss the entry.
   */
  public void removeControlMethodArgumentEnumeration(ControlMethodArgumentEnumeration controlMethodArgumentEnumeration) {
    if (controlMethodArgumentEnumeration == null)
      throw new IllegalArgumentException("Null ControlMethodArgumentEnumeration disallowed!");
    controlMethodArgumentEnumerations.remove(controlMethodArgumentEnumeration);
    controlMethodArgumentEnumeration.setControlMethodArgument(null);
  }

  public void setArgumentValue(String argumentValue) {
    this.argumentValue = argumentValue;
  }

  public String getArgumentValue() {
    return this.argumentValue;
  }

  /**
   * Name must be non-null or this throws NullPointerException. Changing name or control method
   * while this is held in a HashSet, including an enumeration's hash, strands the entry.
   */
  public int hashCode() {
    int result = 17;
    result = 37 * result + getName().hashCode();
    result = 37 * result + (getControlMethod() == null ? 0 : getControlMethod().hashCode());
    return result;
  }

  /**
   * Determines if this ControlMethodArgument is semantically equivalent to a given object.
   * 
   * <p>
   * 
   * The object must be a ControlMethodArgument with the same "name". Both must have equal controlMethods, or
   * both must have none.
   * 
   * <p>
   * 
   * This method may cause the ControlMethod object to which this ControlMethodArgument is associated to be
   * loaded by lazy loading.
   * 
   * @param object The reference object with which to compare.
   * @return true if this ControlMethodArgument is equivalent to the Object argument, false otherwise.
   */
  public boolean equals(Object object) {
    if (this == object)
      return true;
    if (!(object instanceof ControlMethodArgument))
      return false;

    final ControlMethodArgument other = (ControlMethodArgument) object;

    // Without a control method, the other must have none either. A null name throws
    // NullPointerException.
    return getName().equals(other.getName())
        && (getControlMethod() == null ? other.getControlMethod() == null : getControlMethod().equals(other.getControlMethod()));
  }

  /**
   * Gets a String representation of this ControlMethodArgument.
   * 
   * <p>
   * 
   * The String representation includes the base entity representation followed by name and ordinal.
   * 
   * @return The String representation of this ControlMethodArgument.
   */
  public String toString() {
    try (Formatter f = new Formatter(new StringBuilder(500));) {
      f.format("ControlMethodArgument.toString()\n");
      // The base text is used as a format pattern, so any '%' in it is read as a conversion
      // specifier.
      f.format(super.toString());
      f.format("%20s = %s\n", "Name", getName());
      f.format("%20s = %d\n", "Ordinal", getOrdinal());

      return f.toString();
    }
  }

  /**
   * Compares this ControlMethodArgument with the specified ControlMethodArgument by ordinal.
   * 
   * @param o The ControlMethodArgument against which to compare this ControlMethodArgument.
   * @return negative, zero, or positive if this ControlMethodArgument is less than, equal to, or greater than
   * the specified ControlMethodArgument.
   */
  public int compareTo(ControlMethodArgument o) {
    // Boxed compare rather than subtraction, so extreme ordinals cannot overflow. A null argument
    // throws NullPointerException.
    return Integer.valueOf(ordinal).compareTo(o.getOrdinal());
  }
}
