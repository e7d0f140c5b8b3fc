package com.evvato.rms.client.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * A collection of static utilities for XML processing.
 *
 */
public class XmlUtil {

    /**
     * Creates a new Document.
     * @param rootElementName The root element name.
     * @return The Document.
     */
    public static Document createDocument(String rootElementName) {
        Document doc = new Document();
        Element rootElement = new Element();

        rootElement.setName(rootElementName);

        // The root is the document's only element child. Callers add content under it, for example
        // with addTextElement.
        doc.addChild(Element.ELEMENT, rootElement);
        doc.setEncoding("UTF-8");

        return doc;
    }

    /**
     * Adds a text element to the specified parent.
     * @param parent The parent node.
     * @param name The name of the child element.
     * @param value The value of the child element.
     */
    public static void addTextElement(Node parent, String name, String value) {
        Element element = new Element();

        element.setName(name);
        // The value goes in as a text child node. Markup characters are escaped when the document
        // is serialized.
        element.addChild(Node.TEXT, value);
        parent.addChild(Node.ELEMENT, element);
    }

    /**
     * Converts an XML Document to a UTF-8 encoded byte array.
     * @param document The Document to convert to a byte array.
     * @return The byte array.
     * @throws IOException Thrown if any errors occur.
     */
    public static byte[] documentToByteArray(Document document) throws IOException {
        KXmlSerializer serializer = new KXmlSerializer();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // Bytes are written as UTF-8, matching the encoding set in createDocument.
        serializer.setOutput(outputStream, "UTF-8");

        document.write(serializer);
        // Output passes through a character writer over the stream. Without the flush, the byte
        // array can come back empty or cut short.
        serializer.flush();

        return outputStream.toByteArray();
    }

    /**
     * Writes an XML document to a string writer.
     * @param document The XML document to be written to a StringWriter.
     * @return The StringWriter containing the XML document.
     * @throws IOException Thrown if any errors occur.
     */
    public static StringWriter documentToStringWriter(Document document) throws IOException {
        KXmlSerializer serializer = new KXmlSerializer();
        StringWriter writer = new StringWriter();

        serializer.setOutput(writer);
        document.write(serializer);
        // Flushed so the returned writer holds the whole document.
        serializer.flush();

        return writer;
    }

    /**
     * Converts an XML Document to a string.
     * @param document The Document to convert to a string.
     * @return The string.
     * @throws IOException Thrown if any errors occur.
     */
    public static String documentToString(Document document) throws IOException {
        return documentToStringWriter(document).toString();
    }
}
