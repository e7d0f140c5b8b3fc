/*
 * Request message carrying only the REQUEST_CONNECTLINX_FILE command, with no fields added beyond
 * the base class.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.enumeration.MessageCommand;

public class RequestConnectLinxFileMessage extends BaseSystemManagerMessage {
    static final long serialVersionUID = -2460179543952877601L;

    public RequestConnectLinxFileMessage() {
        super();
        super.setMessageCommand(MessageCommand.REQUEST_CONNECTLINX_FILE.convert());
    }
}
