/*
 * Groups three 16-bit integer fields and reads and writes them in the fixed order year, month,
 * day. The wire layout is therefore three tagged two-byte values, and the inherited length is 3 +
 * 3 + 3 = 9. Each value read back lies between 0 and 65535, because RMSInteger reads unsigned.
 */
package com.evvato.rms.legacy.datatypes;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSDateEntry extends RMSCompoundDataType {

    private static final String START_YEAR = "START_YEAR";
    private static final String START_MONTH = "START_MONTH";
    private static final String START_DAY = "START_DAY";

    public RMSDateEntry() {
        _elements.put(START_YEAR, new RMSInteger());
        _elements.put(START_MONTH, new RMSInteger());
        _elements.put(START_DAY, new RMSInteger());

    }

    @Override
    public void read(IoBuffer in, short messageLength, int msgBufferPos)
            throws DataTypeMismatchException {

        // Reading stops with an exception at the first field whose type byte doesn't match, and
        // the later fields keep their old values.
        _elements.get(START_YEAR).read(in, messageLength, msgBufferPos);
        _elements.get(START_MONTH).read(in, messageLength, msgBufferPos);
        _elements.get(START_DAY).read(in, messageLength, msgBufferPos);

    }

    @Override
    public void write(IoBuffer out) {

        _elements.get(START_YEAR).write(out);
        _elements.get(START_MONTH).write(out);
        _elements.get(START_DAY).write(out);

    }

    /**
     * Values above 65535 keep only their low 16 bits when written.
     */
    public void setStartYear(int value) {
        ((RMSInteger) _elements.get(START_YEAR)).setValue(value);
    }
    public int getStartYear() {
        return ((RMSInteger) _elements.get(START_YEAR)).getValue();
    }

    public void setStartMonth(int value) {
        ((RMSInteger) _elements.get(START_MONTH)).setValue(value);
    }
    public int getStartMonth() {
        return ((RMSInteger) _elements.get(START_MONTH)).getValue();
    }

    public void setStartDay(int value) {
        ((RMSInteger) _elements.get(START_DAY)).setValue(value);
    }
    public int getStartDay() {
        return ((RMSInteger) _elements.get(START_DAY)).getValue();
    }

}
