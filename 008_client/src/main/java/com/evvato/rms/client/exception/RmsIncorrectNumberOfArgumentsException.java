package com.evvato.rms.client.exception;

/**
 * Thrown when a command is given an invalid number of arguments.
 */
public class RmsIncorrectNumberOfArgumentsException extends RuntimeException 
{
    private static final long serialVersionUID = 1L;

    public RmsIncorrectNumberOfArgumentsException() {
        // Both constructors share this prefix, trailing space included, so the details read as a
        // second sentence.
        super("Invalid number of command arguments. ");
    }
    
    public RmsIncorrectNumberOfArgumentsException(String details) {
        super("Invalid number of command arguments. " + details);
    }
}
