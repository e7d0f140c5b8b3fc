/*
 * Keeps a set of assets as a serialized array plus a map keyed by client key, and every lookup
 * reads the map. The array constructor copies the array into the map at once, while the
 * no-argument constructor leaves that to a later init call. Each map access is wrapped in a
 * synchronized block on the map. addAsset and removeAsset change only the map, never the array.
 */
package com.evvato.rms.client.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RmsAssets extends XmlSerializedObject {
    private static final String XML_ROOT_ELEMENT_NAME = "assets";

    private RmsAsset[] asset;

    // assets keyed by client key; accessed in synchronized blocks on the map
    private transient Map<String, RmsAsset> assetMap = Collections.synchronizedMap( new HashMap<String,RmsAsset>());
    /**
     * Set by init once the array has been copied, so later init calls do nothing.
     */
    private transient boolean initialized = false;

    public RmsAssets()  {
      super( XML_ROOT_ELEMENT_NAME);
    }

    public RmsAssets(RmsAsset[] assets)  {
        super(XML_ROOT_ELEMENT_NAME);
        asset = assets;
        init();
    }

    public void init() {
        // With a null array the flag stays false, so init can run again once the array is present.
        if (!initialized && (asset != null)) {
            int count = asset.length;
            for (int i = 0; i < count; i++) {
                RmsAsset curAsset = asset[i];
                addAsset(curAsset);
            }
            initialized = true;
        }
    }

    public boolean hasAssets(){
        synchronized (assetMap) {
            return !assetMap.isEmpty();
        }
    }

    /** Determines if asset exists within this collection of assets */
    public boolean hasAsset(RmsAsset asset){
        synchronized (assetMap) {
            return assetMap.containsKey(asset.getClientKey());
        }
    }

    public RmsAsset getAsset(String clientKey) {
        synchronized (assetMap) {
            return assetMap.get(clientKey);
        }
    }

    /**
     * Scans a copy of the map's values, so the lock is not held during the search. Returns the
     * first asset whose id equals the argument, or null if none does.
     */
    public RmsAsset getAsset(Long id) {
        List<RmsAsset> assets = getAssetsListCopy();
        for (RmsAsset curAsset: assets) {
            if (curAsset.getId().equals(id)) {
                return curAsset;
            }
        }
        return null;
    }

    public RmsAsset removeAsset(String clientKey) {
        RmsAsset a;
        synchronized (assetMap) {
            a = assetMap.remove(clientKey);
        }
        return a;
    }

    public void addAsset(RmsAsset asset){
        synchronized (assetMap) {
            assetMap.put(asset.getClientKey(), asset);
        }
    }

    /** Returns a copy of the list of assets.
     * @return a new ArrayList containing copy of assets in this collection
     * */
    private List<RmsAsset> getAssetsListCopy(){
        synchronized (assetMap) {
            return new ArrayList<RmsAsset>(assetMap.values());
        }
    }
}
