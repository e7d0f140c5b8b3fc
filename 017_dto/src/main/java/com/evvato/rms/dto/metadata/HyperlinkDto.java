/*
 * Pairs a display name with a URL string as a serializable value. The URL is kept as plain text,
 * with no parsing or checks, and either field may be null.
 */
package com.evvato.rms.dto.metadata;

import java.io.Serializable;
import java.util.Formatter;

/**
 * A named link taken from hyperlink metadata.
 */
public class HyperlinkDto implements Serializable {

    private static final long serialVersionUID = -7649469797182704904L;

    private String name;

    private String url;

    public HyperlinkDto() {
    }

    /**
     * Fills both fields at once; the no-argument constructor leaves both null so they can be
     * filled through the setters.
     */
    public HyperlinkDto(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("HyperlinkDto.toString()\n");
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "Url", url);
            return f.toString();
        }
    }
}
