/*
 * Models a bargraph definition, named and bounded by min and max, that owns a set of
 * AssetParameterBargraphData segments. Segments enter and leave through the add and remove
 * methods, which keep each segment's back-reference to its bargraph in step with the set. Identity
 * for equals and hashCode rests on name, min and max alone. The segment set's hashing and equality
 * lean on that identity through the back-reference, so those three fields should not change while
 * segments sit in a hash-based collection.
 */
package com.evvato.rms.model.asset;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

public class AssetParameterBargraph extends BaseEntity implements Serializable {

  private static final long serialVersionUID = -3970279948234492732L;
  private String name;
  private String description;
  private boolean percentBased;
  private int min;
  private int max;
  private String key;
  /**
   * Starts empty with capacity 0 and grows on the first add. The getter hands out this same set,
   * so a caller's changes go straight into it.
   */
  private Set<AssetParameterBargraphData> assetParameterBargraphData = new HashSet<>(0);

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public void setPercentBased(boolean percentBased) {
    this.percentBased = percentBased;
  }

  public boolean isPercentBased() {
    return percentBased;
  }

  public void setMin(int min) {
    this.min = min;
  }

  public int getMin() {
    return min;
  }

  public void setMax(int max) {
    this.max = max;
  }

  public int getMax() {
    return max;
  }

  /**
   * Swaps in the given set as is, so segments in it keep whatever back-reference they had, unlike
   * segments added one by one.
   */
  public void setAssetParameterBargraphData(Set<AssetParameterBargraphData>
      assetParameterBargraphData) {
    this.assetParameterBargraphData = assetParameterBargraphData;
  }

  public Set<AssetParameterBargraphData> getAssetParameterBargraphData() {
    return assetParameterBargraphData;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  /**
   * Sets the segment's back-reference to this bargraph before adding it, keeping both sides
   * linked. A null segment throws IllegalArgumentException.
   */
  public void addAssetParameterBargraphData(AssetParameterBargraphData assetParameterBargraphDataSegment) {
    if (assetParameterBargraphDataSegment == null) {
      throw new IllegalArgumentException("Null AssetParameterBargraphData disallowed!");
    }
    // Linking before adding matters because the set's duplicate check calls the segment's equals,
    // which reads this back-reference. A segment with the same low and high as one already held is
    // not added, yet it still points here afterwards.
    assetParameterBargraphDataSegment.setAssetParameterBargraph(this);
    assetParameterBargraphData.add(assetParameterBargraphDataSegment);
  }

  public void removeAssetParameterBargraphData(AssetParameterBargraphData assetBargraphDataSegment) {
    if (assetBargraphDataSegment == null) {
      throw new IllegalArgumentException("Null AssetParameterBargraphData disallowed!");
    }
    // Clears the back-reference after removal, as equals compares it. The set finds the segment
    // by its hash, so low and high must be unchanged since it was added.
    assetParameterBargraphData.remove(assetBargraphDataSegment);

    assetBargraphDataSegment.setAssetParameterBargraph(null);
  }

  @Override
  public int hashCode() {
    // name must be non-null here, or hashing throws NullPointerException.
    int result = 17;
    // Data segments are left out of the hash, so the bargraph's hash does not depend on its
    // segments.
    result = 37 * result + name.hashCode();
    result = 37 * result + min;
    result = 37 * result + max;
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AssetParameterBargraph)) {
      return false;
    }
    AssetParameterBargraph other = (AssetParameterBargraph) obj;

    if (!getName().equals(other.getName())) {
      return false;
    }
    if (min != other.getMin()) {
      return false;
    }
    if (max != other.getMax()) {
      return false;
    }

    return true;
  }

  @Override
  public String toString() {
    try (Formatter f = new Formatter(new StringBuilder(500));) {
      f.format("AssetParameterBargraph.toString()\n");
      f.format(super.toString());
      f.format("%20s = %s\n", "Name", getName());
      f.format("%20s = %s\n", "Description", description);
      f.format("%20s = %s\n", "PercentBased", percentBased);
      f.format("%20s = %d\n", "Min", min);
      f.format("%20s = %d\n", "Max", max);

      f.format("%20s = %d\n", "DataCount", assetParameterBargraphData.size());
      // Only the segments are printed under the bargraph. A segment's toString does not print its
      // bargraph back, so the mutual link cannot loop here.
      for (AssetParameterBargraphData data : assetParameterBargraphData) {
        f.format("%s\n", data.toString());
      }

      return f.toString();
    }
  }
}
