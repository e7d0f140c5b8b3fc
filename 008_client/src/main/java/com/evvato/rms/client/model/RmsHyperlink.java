package com.evvato.rms.client.model;

/**
 * A named link, the value of a hyperlink metadata property.
 */
public class RmsHyperlink {

    private String name;
    private String url;

    public RmsHyperlink(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
