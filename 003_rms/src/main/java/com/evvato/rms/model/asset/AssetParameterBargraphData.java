/*
 * Holds one coloured band of a bargraph, running from low to high, with a back-reference to its
 * owning AssetParameterBargraph. Equality needs that back-reference to be set, since equals
 * compares owners through their name, min and max.
 */
package com.evvato.rms.model.asset;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Formatter;

public class AssetParameterBargraphData extends BaseEntity implements Serializable {

  private static final long serialVersionUID = -9132813562590972174L;
  private AssetParameterBargraph assetParameterBargraph;
  private int low;
  private int high;
  private String color;

  public void setAssetParameterBargraph(AssetParameterBargraph assetParameterBargraph) {
    this.assetParameterBargraph = assetParameterBargraph;
  }

  public AssetParameterBargraph getAssetParameterBargraph() {
    return assetParameterBargraph;
  }

  public void setLow(int low) {
    this.low = low;
  }

  public int getLow() {
    return low;
  }

  public void setHigh(int high) {
    this.high = high;
  }

  public int getHigh() {
    return high;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public String getColor() {
    return color;
  }

  @Override
  public int hashCode() {
    // Hashes only low and high, a subset of what equals compares, so equal segments still hash
    // alike. For example, low 0 and high 50 give (17*37+0)*37+50 = 23323.
    int result = 17;
    result = 37 * result + low;
    result = 37 * result + high;
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AssetParameterBargraphData)) {
      return false;
    }
    AssetParameterBargraphData other = (AssetParameterBargraphData) obj;

    // This is called on this segment's own owner, so the segment must be linked first. Segments
    // under different but equal bargraphs compare as equal.
    if (!getAssetParameterBargraph().equals(other.getAssetParameterBargraph())) {
      return false;
    }
    if (low != other.getLow()) {
      return false;
    }
    if (high != other.getHigh()) {
      return false;
    }

    return true;
  }

  @Override
  public String toString() {
    try (Formatter f = new Formatter(new StringBuilder(500));) {
      f.format("AssetParameterBargraphData.toString()\n");
      f.format(super.toString());
      // The owner is left out of this printout, which keeps the bargraph's own toString from
      // recursing through its segments.
      f.format("%20s = %d\n", "Low", low);
      f.format("%20s = %d\n", "High", high);
      f.format("%20s = %s\n", "Color", color);

      return f.toString();
    }
  }
}
