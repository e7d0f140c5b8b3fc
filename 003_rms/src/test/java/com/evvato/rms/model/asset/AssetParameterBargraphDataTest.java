/*
 * Checks how bargraph segments compare when added to and removed from a bargraph. Segments with
 * the same range count as one, and removal works on an equal copy.
 */
package com.evvato.rms.model.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AssetParameterBargraphDataTest {

  /**
   * Each segment gets the range 0 to 75, so two results differ only in colour.
   */
  private static AssetParameterBargraphData segment(String color) {
    AssetParameterBargraphData d = new AssetParameterBargraphData();
    d.setLow(0);
    d.setHigh(75);
    d.setColor(color);
    return d;
  }

  @Test
  void equalSegmentsWithOtherColorsAreOneInTheBargraph() {
    AssetParameterBargraph bargraph = new AssetParameterBargraph();
    bargraph.setName("Lamp");
    bargraph.addAssetParameterBargraphData(segment("green"));
    bargraph.addAssetParameterBargraphData(segment("red"));
    // Adding a red segment after a green one with the same range is expected to leave one entry,
    // so colour does not count towards equality.
    assertEquals(1, bargraph.getAssetParameterBargraphData().size());
  }

  @Test
  void removingAnEqualCopyOfASegmentTakesItOutOfTheBargraph() {
    AssetParameterBargraph bargraph = new AssetParameterBargraph();
    bargraph.setName("Lamp");
    bargraph.addAssetParameterBargraphData(segment("green"));
    AssetParameterBargraphData copy = segment("green");
    // The copy gets the same bargraph, so removal must match by equality, not by identity.
    copy.setAssetParameterBargraph(bargraph);
    bargraph.removeAssetParameterBargraphData(copy);
    assertTrue(bargraph.getAssetParameterBargraphData().isEmpty());
  }
}
