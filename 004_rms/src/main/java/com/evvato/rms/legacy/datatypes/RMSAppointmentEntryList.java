/*
 * Holds an appointment list on the wire as three header elements (a summary count, an appointment
 * count and a byte array of monthly summaries) followed by that many appointment entries. read
 * rebuilds the entry list from the count it has just read, write emits entries up to the stored
 * count, and setAppointments keeps that count equal to the list size.
 */
package com.evvato.rms.legacy.datatypes;

import java.util.ArrayList;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSAppointmentEntryList extends RMSCompoundDataType {
    private static final String NUM_SUMMARIES = "NUM_SUMMARIES";
    private static final String NUM_APPOINTMENTS = "NUM_APPOINTMENTS";
    private static final String MONTHLY_SUMMARIES = "MONTHLY_SUMMARIES";

    
    /**
     * Entries are kept outside _elements, so length, read and write handle them separately.
     */
    private ArrayList<RMSAppointmentEntry> _appointments = new ArrayList<RMSAppointmentEntry>();

    public RMSAppointmentEntryList() {
        _elements.put(NUM_SUMMARIES, new RMSInteger());
        _elements.put(NUM_APPOINTMENTS, new RMSInteger());
        _elements.put(MONTHLY_SUMMARIES, new RMSByteArray());

    }

    /**
     * Sums the header elements and every held entry; for example an empty summaries array adds 3
     * bytes, its type byte and two length bytes.
     */
    @Override
    public int getDataTypeLength() {
        int dataTypeLength = 0;
        for (RMSDataType element : _elements.values()) {
            dataTypeLength += element.getDataTypeLength();
        }
        for (RMSAppointmentEntry appointmentEntry : _appointments) {
            dataTypeLength += appointmentEntry.getDataTypeLength();
        }
        return dataTypeLength;
    }

    @Override
    public void read(IoBuffer in, short messageLength, int msgBufferPos) throws DataTypeMismatchException {
        _elements.get(NUM_SUMMARIES).read(in, messageLength, msgBufferPos);
        _elements.get(NUM_APPOINTMENTS).read(in, messageLength, msgBufferPos);
        _elements.get(MONTHLY_SUMMARIES).read(in, messageLength, msgBufferPos);
        
        // Clearing first means a reread replaces earlier entries instead of appending to them; a
        // count of zero or less leaves the list empty.
        _appointments.clear();
        int numAppointments = ((RMSInteger)_elements.get(NUM_APPOINTMENTS)).getValue();
        for (int i = 0; i < numAppointments; i++) {
            RMSAppointmentEntry newStruct = new RMSAppointmentEntry();
            newStruct.read(in, messageLength, msgBufferPos);
            _appointments.add(newStruct);            
        }               
    }

    /**
     * Writes entries by the stored count rather than the list size, so the count must not exceed
     * the list; setAppointments keeps the two equal.
     */
    @Override
    public void write(IoBuffer out) {
        _elements.get(NUM_SUMMARIES).write(out);        
        _elements.get(NUM_APPOINTMENTS).write(out);
        _elements.get(MONTHLY_SUMMARIES).write(out);

        int numAppointments = ((RMSInteger)_elements.get(NUM_APPOINTMENTS)).getValue();
        for (int i = 0; i < numAppointments; i++ ) {
            _appointments.get(i).write(out);
        }       
    }

    public int getNumSummaries() {
        return ((RMSInteger)_elements.get(NUM_SUMMARIES)).getValue();
      }
      
     
    public void setNumSummaries(int value) {
        ((RMSInteger)_elements.get(NUM_SUMMARIES)).setValue(value);
    }

    public int getNumAppointments() {
        return ((RMSInteger)_elements.get(NUM_APPOINTMENTS)).getValue();
      }
      
     
    public void setNumAppointments(int value) {
        ((RMSInteger)_elements.get(NUM_APPOINTMENTS)).setValue(value);
    }


    public byte[] getMonthlySummaries() {
        return ((RMSByteArray)_elements.get(MONTHLY_SUMMARIES)).getValue();
    }

   
    public void setMonthlySummaries(byte[] value) {
        ((RMSByteArray)_elements.get(MONTHLY_SUMMARIES)).setValue(value);
    }
    
      
    public RMSAppointmentEntry[] getAppointments() {
        return _appointments.toArray(new RMSAppointmentEntry[_appointments.size()]);
    }
    
    /**
     * Copies the array's references into the list and updates the count; NUM_SUMMARIES is not
     * touched.
     */
    public void setAppointments(RMSAppointmentEntry[] value) {
        _appointments.clear();
        for (int i = 0; i < value.length; i++) {
            _appointments.add(value[i]);
        }
        setNumAppointments(_appointments.size());
    }
    
}
