/*
 * Checks the legacy data types' wire layout. A user entry written into a MINA buffer reads back
 * field by field, with an unset field read as empty and no bytes left over. A value written as one
 * type is refused when read as another.
 */
package com.evvato.rms.legacy.datatypes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.jupiter.api.Test;

class RMSDataTypeTest {

    @Test
    void userEntryRoundTripsThroughTheWireLayout() throws Exception {
        RMSUserEntry entry = new RMSUserEntry();
        entry.setUserIndex(3);
        entry.setUserID(70000);
        entry.setLoginName("jsmith");
        entry.setEmail_4("j@example.org");

        IoBuffer buffer = IoBuffer.allocate(256);
        entry.write(buffer);
        // write advances the position by exactly the length the entry reports.
        assertEquals(entry.getDataTypeLength(), buffer.position());
        // flip makes the written bytes readable from the start.
        buffer.flip();

        RMSUserEntry read = new RMSUserEntry();
        read.read(buffer, (short) buffer.limit(), 0);
        assertEquals(3, read.getUserIndex());
        assertEquals(70000, read.getUserID());
        assertEquals("jsmith", read.getLoginName());
        assertEquals("", read.getFirstName());
        assertEquals("j@example.org", read.getEmail_4());
        assertEquals(0, buffer.remaining());
    }

    @Test
    void readingAnotherTypeIsRefused() {
        IoBuffer buffer = IoBuffer.allocate(16);
        new RMSCharArray("x").write(buffer);
        buffer.flip();

        DataTypeMismatchException e = assertThrows(DataTypeMismatchException.class,
                () -> new RMSInteger().read(buffer, (short) buffer.limit(), 0));
        // The message gives the code the reader expected, then the code found in the buffer.
        assertEquals("Expected 0xFFE2 but got 0xFFE5", e.getMessage());
    }
}
