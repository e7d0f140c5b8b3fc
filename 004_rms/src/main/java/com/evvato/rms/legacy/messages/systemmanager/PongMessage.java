/*
 * Pong message carrying only the PONG command, with no fields added beyond what the base class
 * holds.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.enumeration.MessageCommand;

public class PongMessage extends BaseSystemManagerMessage {
    
    static final long serialVersionUID = -7579780572113498042L;
    
    public PongMessage() {
        super();
        super.setMessageCommand(MessageCommand.PONG.convert());    
    }
}
