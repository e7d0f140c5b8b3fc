/*
 * Exposes RFID reader initialization, reader registration, status updates, tag acquired, lost and
 * updated reports, and RFID event listeners, each forwarded unchanged to an injected
 * RmsRfidManager. The register, status and tag-registration calls return the manager's
 * RmsRequestResult and may throw RmsConnectionStateException or IOException. The tag events return
 * nothing and declare plain Exception. Several operations come as overload pairs, such as a tag
 * event taking either an RmsRfidTag or its separate fields, and each reaches the manager's
 * matching overload. setRfidManager must precede any other call, since the field is null until
 * then.
 */
package com.evvato.rms.client.service.impl;

import com.evvato.rms.client.event.RmsRFIDEventListener;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.management.RmsRfidManager;
import com.evvato.rms.client.model.RmsRfidReaderStatus;
import com.evvato.rms.client.model.RmsRfidTag;
import com.evvato.rms.client.service.ObservableService;
import com.evvato.rms.client.service.RmsRequestResult;
import com.evvato.rms.client.service.RmsRfidManagementServiceObservable;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class RmsRfidManagementServiceImpl implements RmsRfidManagementServiceObservable, ObservableService {

  private RmsRfidManager rfidManager;
  
  /**
   * initialize may throw RmsConnectionStateException, and isInitialized reports the manager's
   * flag; this class enforces no order between them.
   */
  @Override
  public void initialize() throws RmsConnectionStateException {
    rfidManager.initialize();
  }

  @Override
  public boolean isInitialized() {
    return rfidManager.isInitialized();
  }

  @Override
  public RmsRequestResult readerRegister(String[] readers) throws RmsConnectionStateException, IOException {
    return rfidManager.readerRegister(readers);
  }

  /**
   * The String[] and raw List overloads reach separate manager overloads; because this List is
   * raw, element types are not checked at compile time.
   */
  @Override
  public RmsRequestResult readerRegister(List readers) throws RmsConnectionStateException, IOException {
    return rfidManager.readerRegister(readers);
  }
  
  /**
   * Status and error count arrive as unparsed strings, while the RmsRfidReaderStatus overload
   * passes the structured form instead.
   */
  @Override
  public RmsRequestResult readerStatusUpdate(String readerName, String readerStatus, String errorCount) throws RmsConnectionStateException, IOException {
    return rfidManager.readerStatusUpdate(readerName, readerStatus, errorCount);
  }
  
  @Override
  public RmsRequestResult readerStatusUpdate(String readerName, RmsRfidReaderStatus readerStatus) throws RmsConnectionStateException, IOException {
    return rfidManager.readerStatusUpdate(readerName, readerStatus);
  }

  @Override
  public RmsRequestResult readerRegisterTags(String readerName, RmsRfidTag[] tagArray) throws RmsConnectionStateException, IOException {
    return rfidManager.readerRegisterTags(readerName, tagArray);
  }
  
  /**
   * Declares Exception, so callers must handle any checked exception the manager raises; nothing
   * is caught or wrapped here.
   */
  @Override
  public void tagAcquired(String readerName,  RmsRfidTag tag) throws Exception {
    rfidManager.tagAcquired(readerName, tag);
  }

  /**
   * All seven arguments, including acquisitionCount and gpsFixAquired, pass through without range
   * checks.
   */
  @Override
  public void tagAcquired(String readerName, String serialNumber, String rfid, String plate, Date acquisitionTime, int acquisitionCount, int gpsFixAquired) throws Exception {
    rfidManager.tagAcquired(readerName, serialNumber, rfid, plate, acquisitionTime, acquisitionCount, gpsFixAquired);
  }
  
  /**
   * The loose-field form carries lossTime in place of an acquisition time and count.
   */
  @Override
  public void tagLost(String readerName, String serialNumber, String rfid, String plate, Date lossTime) throws Exception {
    rfidManager.tagLost(readerName, serialNumber, rfid, plate, lossTime);
  }
  
  @Override
  public void tagLost(String readerName,  RmsRfidTag tag) throws Exception {
    rfidManager.tagLost(readerName, tag);
  }

  /**
   * Takes the same argument list as the field form of tagAcquired but reaches the manager's
   * tagUpdate.
   */
  @Override
  public void tagUpdate(String readerName, String serialNumber, String rfid, String plate, Date acquisitionTime, int acquisitionCount, int gpsFixAquired) throws Exception {
    rfidManager.tagUpdate(readerName, serialNumber, rfid, plate, acquisitionTime, acquisitionCount, gpsFixAquired);
  }

  @Override
  public void tagUpdate(String readerName, RmsRfidTag tag) throws Exception {
    rfidManager.tagUpdate(readerName, tag);
  }

  /**
   * An argument declared as RmsRFIDEventListener resolves here, while one declared as Object goes
   * to addListener(Object).
   */
  @Override
  public void addListener(RmsRFIDEventListener listener) {
    rfidManager.addListener(listener);
  }

  @Override
  public void removeListener(RmsRFIDEventListener listener) {
    rfidManager.removeListener(listener);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public List getListenerTypes() {
    return rfidManager.getListenerTypes();
  }

  @Override
  public void addListener(Object listener) {
    rfidManager.addListener(listener);
  }
  
  @Override
  public void removeListener(Object listener) {
    rfidManager.removeListener(listener);
  }

  @Override
  public void removeAllListeners() {
    rfidManager.removeAllListeners();
  }

  public RmsRfidManager getRfidManager() {
    return rfidManager;
  }

  public void setRfidManager(RmsRfidManager rfidManager) {
    this.rfidManager = rfidManager;
  }

}
