/*
 * Checks that two bargraphs with the same settings are treated as equal in a HashSet even when
 * their keys differ.
 */
package com.evvato.rms.model.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AssetParameterBargraphTest {

  private static AssetParameterBargraph bargraph(String key) {
    AssetParameterBargraph b = new AssetParameterBargraph();
    b.setName("Lamp");
    b.setMin(0);
    b.setMax(100);
    b.setKey(key);
    return b;
  }

  @Test
  void equalBargraphsWithOtherKeysAreOneInASet() {
    Set<AssetParameterBargraph> set = new HashSet<>();
    set.add(bargraph("lamp.consumption"));
    set.add(bargraph("lamp.hours"));
    // Only the key differs, so two entries would mean the key counts towards equality.
    assertEquals(1, set.size());
  }
}
