/*
 * Reads an XML license document, from a file path or an input stream, and records whether the
 * server feature is licensed, whether the asset feature is licensed, and how many asset units were
 * granted. Both constructors feed a shared streaming parse that walks every element and reads
 * attributes only from feature elements. The results are then read through the three getters or
 * summarized by toString. Checked parsing errors are rethrown as RuntimeException, so a failed
 * parse yields no instance.
 */
package com.evvato.rms.service.license.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Formatter;
import java.util.Stack;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class will read the license file for the RMS server and provide
 * information about the licenses acquired.
 */
public class HostedLicense {

  private Logger log = LoggerFactory.getLogger(getClass());
  /**
   * These defaults of false, false and 0 stay in place when the source is null, missing,
   * unreadable, or holds no matching feature, so an unparsed license reads as unlicensed.
   */
  private boolean serverLicensed = false;
  private boolean assetLicensed = false;
  private int assetUnits = 0;

  /**
   * Constructor.
   */
  public HostedLicense(String filename) {
    try {
      parse(filename);
    } catch (FileNotFoundException ex) {
      log.error("Cannot find the license file.", ex);
      throw new RuntimeException("Cannot find the license file.", ex);
    } catch (XMLStreamException ex) {
      log.error("XML Stream error occurred trying to parse the license file.", ex);
      throw new RuntimeException("XML Stream error occurred trying to parse the license file.", ex);
    }
  }

  /**
   * Constructor to parse the license information and is given an InputStream
   * from which to read the information.
   * 
   * @param is
   */
  public HostedLicense(InputStream is) {
    try {
      parse(is);
    } catch (XMLStreamException ex) {
      log.error("XML Stream error occurred trying to parse the license file from the input stream.", ex);
      throw new RuntimeException("XML Stream error occurred trying to parse the license file from the input stream.", ex);
    }
  }

  protected void parse(InputStream is) throws XMLStreamException {
    XMLInputFactory factory = null;
    XMLStreamReader reader = null;
    try {
      if (is != null) {
        factory = XMLInputFactory.newInstance();
        // DTD processing is turned off before the reader is created, so DOCTYPE declarations in
        // the license are not processed.
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        reader = factory.createXMLStreamReader(is, "UTF-8");
        parse(reader);
      }
    } finally {
      // Closing the StAX reader does not close the underlying stream, so the caller that supplied
      // the stream stays responsible for closing it.
      if (reader != null) reader.close();
    }
  }

  protected void parse(String filename) throws FileNotFoundException, XMLStreamException {
    InputStream is = null;
    XMLInputFactory factory = null;
    XMLStreamReader reader = null;

    try {
      File f = new File(filename);
      // A path that does not exist or cannot be read is skipped without an error, leaving the
      // defaults in place.
      if (f.exists() && f.canRead()) {
        is = new FileInputStream(f);
        factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        reader = factory.createXMLStreamReader(is, "UTF-8");
        parse(reader);
      }
    } finally {
      if (reader != null) reader.close();
    }
  }

  /**
   * Reads the license features from the given XML stream reader.
   * 
   * @param reader
   * 
   * @throws XMLStreamException
   */
  private void parse(final XMLStreamReader reader) throws XMLStreamException {

    Stack<String> elements = new Stack<String>();
    String ename;
    int etype;
    while (reader.hasNext()) {
      reader.next();
      etype = reader.getEventType();

      if (etype == XMLStreamReader.START_ELEMENT) {
        ename = reader.getName().toString();
        elements.push(ename);
        log.trace("START_ELEMENT   {}", ename);

        // Only feature start elements change the result; end elements, text and the names pushed
        // on the stack have no effect on it.
        if ("feature".equals(ename)) {
          String assetName = reader.getAttributeValue(null, "assetName");
          String assetNumber = reader.getAttributeValue(null, "assetNumber");
          String quantity = null;
          
          // A feature counts only when both its name and its number match exactly; for example, a
          // server feature with number 3.0 is ignored.
          if ("RMS-Server".equals(assetName) && "4.0".equals(assetNumber)) {
            log.debug("name = {}, version = {}", assetName, assetNumber);
            serverLicensed = true;
          } else if ("RMS-Asset".equals(assetName) && "4.0".equals(assetNumber)) {
            quantity = reader.getAttributeValue(null,  "quantity");
            log.debug("name = {}, version = {}, quantity = {}", assetName, assetNumber, quantity);
            assetLicensed = true;
            if (NumberUtils.isNumber(quantity)) {
              // Quantities add up across asset features, so two matching features with quantities
              // 10 and 5 give 15 units. A non-numeric quantity still marks assets licensed but
              // adds nothing.
              assetUnits += Long.parseLong(quantity);
            } else {
              log.error("quantity \"{}\" for asset name \"{}\" is not a number", quantity, assetName);
            }
          }

        }
      }
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // The formatter writes into a StringBuilder, and its text is taken before try-with-resources
    // closes it.
    try (Formatter f = new Formatter(new StringBuilder(250))) {
      f.format("HostedLicense.toString()\n");
      f.format("%20s = %s\n", "Server licensed", isServerLicensed());
      f.format("%20s = %s\n", "Asset licensed", isAssetLicensed());
      f.format("%20s = %d\n", "Asset units", getAssetUnits());
      
      return f.toString();
    }
  }

  /**
   * @return the serverLicensed
   */
  public boolean isServerLicensed() {
    return serverLicensed;
  }

  /**
   * @return the assetLicensed
   */
  public boolean isAssetLicensed() {
    return assetLicensed;
  }

  /**
   * @return the assetUnits
   */
  public int getAssetUnits() {
    return assetUnits;
  }

  /**
   * Parses a local license file and prints the result.
   * @param args
   */
  public static void main(String[] args) {
    // Uses a fixed local path, for checking a license file by hand.
    HostedLicense lic = new HostedLicense("C:\\License.xml");
    System.out.println(lic.toString());
  }

}
