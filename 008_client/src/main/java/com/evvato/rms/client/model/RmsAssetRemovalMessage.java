/*
 * Names an asset to remove by id and client key, under root element assetRemoval; only getters are
 * provided.
 */
package com.evvato.rms.client.model;

public class RmsAssetRemovalMessage extends XmlSerializedObject {
      public static final String XML_ROOT_ELEMENT_NAME = "assetRemoval";

    private long assetId;
    private String assetClientKey;

    public RmsAssetRemovalMessage()  {
      super(XML_ROOT_ELEMENT_NAME);
    }

    public long getAssetId() {
        return assetId;
    }

    public String getAssetClientKey() {
        return assetClientKey;
    }
}
