/*
 * Checks that flattened walks a group tree depth-first, each parent before its children in list
 * order, including leaves whose child list was never set; the tree A with children B (child C) and
 * D yields ABCD.
 */
package com.evvato.rms.dto.location;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class LocationGroupDtoTest {

    @Test
    void flattenedWalksATreeWhoseLeavesHaveNoChildList() {
        // Only the name is given; the other two arguments are null and leaves get no setChildren
        // call.
        LocationGroupDto a = new LocationGroupDto("A", null, null);
        LocationGroupDto b = new LocationGroupDto("B", null, null);
        LocationGroupDto c = new LocationGroupDto("C", null, null);
        b.setChildren(Arrays.asList(c));
        a.setChildren(Arrays.asList(b, new LocationGroupDto("D", null, null)));
        assertEquals("ABCD", a.flattened().map(LocationGroupDto::getName).collect(Collectors.joining()));
    }
}
