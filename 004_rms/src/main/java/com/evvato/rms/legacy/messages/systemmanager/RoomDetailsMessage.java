/*
 * Holds room details, a text prestige level and an int seat count, as field objects in the
 * inherited _fields store, tagged with the ROOM_DETAILS command. The accessors look up each key
 * and cast to the type put by the constructor.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class RoomDetailsMessage extends BaseSystemManagerMessage {
    
    static final long serialVersionUID = -7983321331151701427L;

    private static final String ROOM_PRESTIGE_LEVEL = "ROOM_PRESTIGE_LEVEL";
    private static final String NUMBER_OF_SEATS = "NUMBER_OF_SEATS";
    
    public RoomDetailsMessage() {
        super();
        super.setMessageCommand(MessageCommand.ROOM_DETAILS.convert());
        
        _fields.put(ROOM_PRESTIGE_LEVEL, new RMSCharArray());
        _fields.put(NUMBER_OF_SEATS, new RMSInteger());  
    }

    public String getRoomPrestigeLevel() {
        return ((RMSCharArray)_fields.get(ROOM_PRESTIGE_LEVEL)).getValue();
    }

    public void setRoomPrestigeLevel(String value) {
        ((RMSCharArray)_fields.get(ROOM_PRESTIGE_LEVEL)).setValue(value);
    }
    



    /**
     * Seat count as an int; nothing here rejects zero or negative values.
     */
    public int getNumberOfSeats() {
        return ((RMSInteger)_fields.get(NUMBER_OF_SEATS)).getValue();
    }

    public void setNumberOfSeats(int value) {
        ((RMSInteger)_fields.get(NUMBER_OF_SEATS)).setValue(value);
    }
}
