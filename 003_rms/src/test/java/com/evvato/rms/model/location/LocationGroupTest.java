/*
 * Checks that a child location group can be removed from its parent after it is renamed.
 */
package com.evvato.rms.model.location;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LocationGroupTest {

    @Test
    void renamedChildGroupIsRemovedFromItsParent() {
        LocationGroup parent = new LocationGroup("Building");
        LocationGroup child = new LocationGroup("Floor 1");
        parent.addLocationGroup(child);
        // Renaming after adding is the case tested: removal must still find the child.
        child.setName("First floor");
        parent.removeLocationGroup(child);
        assertTrue(parent.getChildLocationGroups().isEmpty());
    }
}
