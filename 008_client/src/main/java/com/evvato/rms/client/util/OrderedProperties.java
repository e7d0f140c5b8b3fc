package com.evvato.rms.client.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Properties that keep their keys in the order they were read or set, so a stored file keeps
 * its layout. Reading and writing follow java.util.Properties (ISO-8859-1 with escapes).
 */
public class OrderedProperties extends LinkedHashMap<String, String> {

    private static final long serialVersionUID = 1L;

    public String getProperty(String key) {
        return get(key);
    }

    public String getProperty(String key, String defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : value;
    }

    public String setProperty(String key, String value) {
        return put(key, value);
    }

    /**
     * Reads key/value pairs in the file's order.
     */
    public synchronized void load(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
        StringBuilder logical = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            logical.append(line).append('\n');
            if (endsWithContinuation(line)) {
                continue;
            }
            // one logical line at a time keeps the order; Properties does the parsing
            Properties one = new Properties();
            one.load(new StringReader(logical.toString()));
            for (String key : one.stringPropertyNames()) {
                put(key, one.getProperty(key));
            }
            logical.setLength(0);
        }
    }

    private static boolean endsWithContinuation(String line) {
        int slashes = 0;
        for (int i = line.length() - 1; i >= 0 && line.charAt(i) == '\\'; i--) {
            slashes++;
        }
        return slashes % 2 == 1;
    }

    /**
     * Writes the comment, the date and the entries in order, escaped as Properties does.
     */
    public synchronized void store(OutputStream out, String comments) throws IOException {
        boolean header = true;
        for (Map.Entry<String, String> entry : entrySet()) {
            Properties one = new Properties();
            one.setProperty(entry.getKey(), entry.getValue());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            one.store(bytes, header ? comments : null);
            String text = bytes.toString(StandardCharsets.ISO_8859_1);
            if (!header) {
                // drop the date line that Properties writes before each entry
                text = text.substring(text.indexOf('\n') + 1);
            }
            out.write(text.getBytes(StandardCharsets.ISO_8859_1));
            header = false;
        }
        if (header) {
            new Properties().store(out, comments);
        }
        out.flush();
    }
}
