/*
 * Ping message, tagged with the PING command. It holds one text field under KLUDGE_FIELD_1, which
 * no accessor in this class reads or writes.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class PingMessage extends BaseSystemManagerMessage {
    
    static final long serialVersionUID = -2306958070845199953L;
    
    private static final String KLUDGE_FIELD_1 = "KLUDGE_FIELD_1";
    
    public PingMessage() {
        super();
        super.setMessageCommand(MessageCommand.PING.convert());
        
        _fields.put(KLUDGE_FIELD_1,      new RMSCharArray());        
    }
}
