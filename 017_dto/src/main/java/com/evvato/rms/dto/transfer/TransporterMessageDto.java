package com.evvato.rms.dto.transfer;

import com.evvato.rms.dto.BaseDto;

import java.io.Serializable;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 ** File Transfer DTO. Class for transporter message commands.
 */
@XmlRootElement(name = "transporterMessage")
@XmlAccessorType(XmlAccessType.NONE)
public class TransporterMessageDto extends BaseDto implements Serializable
{
    private static final long serialVersionUID = -2197522791333608591L;

    /**
     * command and message are the only bound elements. Both are plain strings, and nothing here
     * limits which command values are accepted.
     */
    @XmlElement(name = "command")
    private String command;

    @XmlElement(name = "message")
    private String message;

    /**
     * Gets the command value.
     * @return the command value.
     */
    public String getCommand()
    {
        return command;
    }

    /**
     * Sets a command value.
     * @param command the new command value.
     */
    public void setCommand(String command)
    {
        this.command = command;
    }

    /**
     * Gets the message text.
     * @return the client message.
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * Sets the message text.
     * @param message the client message.
     */
    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * Rows are labels right-aligned in 20 characters. The text is read before the Formatter
     * closes, which would otherwise make toString throw.
     */
    @Override
    public String toString()
    {
        try (Formatter f = new Formatter(new StringBuilder(500)))
        {
            f.format("TransporterMessageDto.toString()\n");
            f.format(super.toString());
            f.format("%20s = %s\n", "Command", getCommand());
            f.format("%20s = %s\n", "Message", getMessage());

            return f.toString();
        }
    }

}
