package com.evvato.rms.model.controlmacro;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;

import java.io.Serializable;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

/**
 * Node in a tree of groups. Each group has an optional parent, child groups, control methods and
 * an optional asset.
 */
public class ControlMethodGroup extends BaseEntity implements Serializable {

  private static final long serialVersionUID = 2117060702504808219L;

  /**
   * Takes part in equals and hashCode, so identity depends on the whole chain of ancestors up to
   * the root.
   */
  private ControlMethodGroup parentControlMethodGroup;
  private String name;

  private Set<ControlMethodGroup> childControlMethodGroups = new HashSet<>(0);
  private Set<ControlMethod> controlMethods = new HashSet<>(0);

  private Asset asset;

  public ControlMethodGroup() {}

  public ControlMethodGroup(String name) {
    this.name = name;
  }



  /**
   * @return the parentControlMethodGroup
   */
  public ControlMethodGroup getParentControlMethodGroup() {
    return parentControlMethodGroup;
  }

  /**
   * @param parentControlMethodGroup the parentControlMethodGroup to set
   */
  public void setParentControlMethodGroup(ControlMethodGroup parentControlMethodGroup) {
    this.parentControlMethodGroup = parentControlMethodGroup;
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
   * @return the controlMethods
   */
  public Set<ControlMethod> getControlMethods() {
    return controlMethods;
  }

  /**
   * @param controlMethods the controlMethods to set
   */
  public void setControlMethods(Set<ControlMethod> controlMethods) {
    this.controlMethods = controlMethods;
  }

  /**
   * @return the childControlMethodGroups
   */
  public Set<ControlMethodGroup> getChildControlMethodGroups() {
    return childControlMethodGroups;
  }

  /**
   * @param childControlMethodGroups the childControlMethodGroups to set
   */
  public void setChildControlMethodGroups(Set<ControlMethodGroup> childControlMethodGroups) {
    this.childControlMethodGroups = childControlMethodGroups;
  }

  /**
   * Parent is set before the add because hashCode includes the parent. Setting it afterwards would
   * leave the child under a stale hash in this set.
   */
  public void addChildControlMethodGroups(ControlMethodGroup childControlMethodGroup) {
    if (childControlMethodGroup == null)
      throw new IllegalArgumentException("Null ControlMethodGroup disallowed!");
    childControlMethodGroup.setParentControlMethodGroup(this);
    childControlMethodGroups.add(childControlMethodGroup);
  }

  /**
   * Remove while the parent is still set, since clearing it first changes the child's hash and
   * remove would miss it.
   */
  public void removeChildControlMethodGroups(ControlMethodGroup childControlMethodGroup) {
    if (childControlMethodGroup == null)
      throw new IllegalArgumentException("Null ControlMethodGroup disallowed!");
    childControlMethodGroups.remove(childControlMethodGroup);
    childControlMethodGroup.setParentControlMethodGroup(null);
  }


  /**
   * Links the method to this group, then adds it, the same order as addChildControlMethodGroups.
   */
  public void addControlMethod(ControlMethod controlMethod) {
    if (controlMethod == null)
      throw new IllegalArgumentException("Null ControlMethod disallowed!");
    controlMethod.setControlMethodGroup(this);
    controlMethods.add(controlMethod);
  }

  public void removeControlMethod(ControlMethod controlMethod) {
    if (controlMethod == null)
      throw new IllegalArgumentException("Null ControlMethod disallowed!");
    controlMethods.remove(controlMethod);
    controlMethod.setControlMethodGroup(null);
  }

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
    return asset;
  }

  /**
   * Hashing recurses through every ancestor, so a cycle in the parent chain never terminates. Name
   * must be non-null. Reparenting or renaming a group held in a HashSet strands the entry.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 37 * result + (getParentControlMethodGroup() == null ? 0 : getParentControlMethodGroup().hashCode());
    result = 37 * result + getName().hashCode();
    return result;
  }

  /**
   * Determines if this ControlMethodGroup is semantically equivalent to a given object.
   * 
   * <p>
   * 
   * The object must be a ControlMethodGroup with the same "name" and an equal (or likewise absent) parent
   * control method group.
   * 
   * <p>
   * 
   * This method may cause the parent ControlMethodGroup of this ControlMethodGroup to be loaded by lazy
   * loading.
   * 
   * @param obj The reference object with which to compare.
   * @return true if this ControlMethodGroup is equivalent to the Object argument, false otherwise.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ControlMethodGroup)) {
      return false;
    }

    final ControlMethodGroup other = (ControlMethodGroup) obj;

    // A group without a parent equals only another root group with the same name, so the
    // comparison is symmetric.
    if (getParentControlMethodGroup() == null) {
      if (other.getParentControlMethodGroup() != null) {
        return false;
      }
    } else if (!getParentControlMethodGroup().equals(other.getParentControlMethodGroup())) {
      return false;
    }
    return getName().equals(other.getName());
  }

  /**
   * Gets a String representation of this ControlMethodGroup.
   * 
   * <p>
   * 
   * The attributes of this ControlMethodGroup included in the String representation are: id, version, Control
   * Method Name, parent group id, and parent group name.
   * 
   * @return The String representation of this ControlMethodGroup.
   */
  @Override
  public String toString() {
    try (Formatter f = new Formatter(new StringBuilder(500))) {
      f.format("ControlMethodGroup.toString()\n");
      f.format("%20s = %d\n", "id", getId());
      f.format("%20s = %d\n", "version", getVersion());
      f.format("%20s = %s\n", "Control Method Name", getName());
      if (parentControlMethodGroup != null) {
        f.format("%20s = %d\n", "parent group id", parentControlMethodGroup.getId());
        f.format("%20s = %s\n", "parent group name", parentControlMethodGroup.getName());
      }

      return f.toString();
    }
  }

}
