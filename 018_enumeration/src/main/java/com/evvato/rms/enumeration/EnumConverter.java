/*
 * Lets an enum constant turn itself into a raw value of type T.
 */
package com.evvato.rms.enumeration;

public interface EnumConverter<T> {

    public T convert();

}
