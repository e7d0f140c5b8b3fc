package com.evvato.rms.client.management;

import com.evvato.rms.client.event.RmsRFIDEventListener;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.model.RmsRfidReaderStatus;
import com.evvato.rms.client.model.RmsRfidTag;
import com.evvato.rms.client.service.RmsRequestResult;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Reports RFID readers, reader status and tag events to the RMS server. initialize declares
 * RmsConnectionStateException, so it depends on the connection. Reader and tag methods return
 * RmsRequestResult or throw connection and IO exceptions. Tag methods declare plain Exception, so
 * callers must catch Exception. Each tag event has two overloads, one taking an RmsRfidTag and one
 * taking the separate fields, and tagLost takes no signal strength or frequency.
 */
public interface RmsRfidManager extends ObservableManager {

    //--------------------------------------------------------------------------
    //    LIFECYCLE METHODS
    //--------------------------------------------------------------------------

	void initialize() throws RmsConnectionStateException;

	/**
	 * Reports whether initialize has completed. It declares no checked exceptions.
	 */
	boolean isInitialized();
	
    //--------------------------------------------------------------------------
    //    READER METHODS
    //--------------------------------------------------------------------------

    /**
     * Registers assigned RFID readers with RMS server.
     * Sends default statuses available on device.
     */
    RmsRequestResult readerRegister(String[] readerNames)
    		throws RmsConnectionStateException, IOException;

    /**
     * Registers assigned RFID readers with RMS server.
     * Sends default statuses available on device.
     */
    RmsRequestResult readerRegister(List readerNames)
    		throws RmsConnectionStateException, IOException;


    /**
     * Updates RFID reader status.
     * If no status type exists, creates status type on RMS server.
     * Stores hierarchical string of status.
     */
    RmsRequestResult readerStatusUpdate(String readerName, RmsRfidReaderStatus readerStatus)
    		throws RmsConnectionStateException, IOException;

    /**
     * Updates RFID reader status.
     * If no status type exists, creates status type on RMS server.
     * Stores hierarchical string of status.
     * 
     * @param readerName  Name of RFID reader; assumes that device is managing device with RMS server.
     * @param statusType  Status type.
     * @param statusValue  Status value.
     */
    RmsRequestResult readerStatusUpdate(String readerName, String statusType, String statusValue)
    		throws RmsConnectionStateException, IOException;


    /**
     * Registers tags with RMS server.
     */
    RmsRequestResult readerRegisterTags(String readerName, RmsRfidTag[] tags)
    		throws RmsConnectionStateException, IOException;

    /**
     * Processes tag acquired.
     * Retrieves tag information from RMS server (if available) and forwards to 
     * client application.
     * 
     * @param readerName  Name of RFID reader.
     * @param tag  RFID tag.
     */
    void tagAcquired(String readerName, RmsRfidTag tag) throws RmsConnectionStateException, Exception;

    /**
     * Processes tag acquired.
     * Retrieves tag information from RMS server (if available) and forwards to 
     * client application.
     * 
     * @param readerName  Name of RFID reader.
     * @param tagId  ID of tag.
     * @param tagType  Type of tag.
     * @param tagValue  Value of tag.
     * @param timestampValue  Timestamp of tag event.
     * @param signalStrength  Signal strength, based on frequency.
     * @param frequency  Frequency, based on signal strength.
     */
    void tagAcquired(String readerName, String tagId, String tagType, String tagValue, Date timestampValue, int signalStrength, int frequency) throws RmsConnectionStateException, Exception;

    /**
     * Processes tag lost.
     * Retrieves tag information from RMS server (if available) and forwards to 
     * client application.
     * 
     * @param readerName  Name of RFID reader.
     * @param tagId  ID of tag.
     * @param tagType  Type of tag.
     * @param tagValue  Value of tag.
     * @param timestampValue  Timestamp of tag event.
     */
    void tagLost(String readerName, String tagId, String tagType, String tagValue, Date timestampValue) throws RmsConnectionStateException, Exception;

    /**
     * Processes tag lost.
     * Retrieves tag information from RMS server (if available) and forwards to 
     * client application.
     * 
     * @param readerName  Name of RFID reader.
     * @param tag  RFID tag.
     */
    void tagLost(String readerName, RmsRfidTag tag) throws RmsConnectionStateException, Exception;


    /**
     * Processes tag update.
     * Retrieves tag information from RMS server (if available) and forwards to 
     * client application.
     * 
     * @param readerName  Name of RFID reader.
     * @param tagId  ID of tag.
     * @param tagType  Type of tag.
     * @param tagValue  Value of tag.
     * @param timestampValue  Timestamp of tag event.
     * @param signalStrength  Signal strength, based on frequency.
     * @param frequency  Frequency, based on signal strength.
     */
    void tagUpdate(String readerName, String tagId, String tagType, String tagValue, Date timestampValue, int signalStrength, int frequency) throws RmsConnectionStateException, Exception;

    /**
     * Processes tag update.
     * Retrieves tag information from RMS server (if available) and forwards to 
     * client application.
     * 
     * @param readerName  Name of RFID reader.
     * @param tag  RFID tag.
     */
    void tagUpdate(String readerName, RmsRfidTag tag) throws RmsConnectionStateException, Exception;


    //--------------------------------------------------------------------------
    //    OBSERVABLE METHODS
    //--------------------------------------------------------------------------

    /**
     * Adds RMS RFID event listener.
     * 
     * @param eventListener  Event listener to be added.
     */    
    public void addListener(RmsRFIDEventListener eventListener);
    
    /**
     * Removes RMS RFID event listener.
     * 
     * @param eventListener  Event listener to be removed.
     */
    public void removeListener(RmsRFIDEventListener eventListener);
}
