/*
 * Binds the <readers> root element, whose repeated <reader> children are plain strings. The list
 * is created on first access, so getReaders never returns null, and a document with no reader
 * elements gives an empty list.
 */
package com.evvato.rms.dto.rfid.clientdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The addresses of the RFID readers that a client has, sent to synchronize the server's list.
 */
@XmlRootElement(name = "readers")
@XmlAccessorType(XmlAccessType.NONE)
public class RfidClientReaderSync implements Serializable {

    private static final long serialVersionUID = 327928550003530528L;

    private List<String> readers;

    public RfidClientReaderSync() {
    }

    @XmlElement(name = "reader")
    public List<String> getReaders() {
        if (readers == null) {
            readers = new ArrayList<>();
        }
        return readers;
    }

    public void setReaders(List<String> readers) {
        this.readers = readers;
    }
}
