package com.evvato.duet.devicesdk;

import com.evvato.duet.da.NetLinxDevice;
import com.evvato.duet.devicesdk.base.Module;
import com.evvato.duet.devicesdk.component.IRFIDSystemComponentListener;
import com.evvato.duet.devicesdk.component.RFIDSystemComponentEvent;
import com.evvato.duet.devicesdk.type.TagInfo;
import com.evvato.duet.devicesdk.type.TagsByReaderInfo;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osgi.framework.BundleContext;

/**
 * Stand-in for the device SDK's RFID system module, which cannot be had here (the runtime
 * registers RFID modules under this class name): its readers (the module property Readers) with
 * the tags in their range, and the listeners told when a tag comes into or leaves a reader's range.
 */
public class RFIDSystem extends Module implements IRFIDSystem {
    private static final long serialVersionUID = 1L;
    private final Map<String, List<TagInfo>> readers = new ConcurrentHashMap<>();
    private final List<IRFIDSystemComponentListener> listeners = new CopyOnWriteArrayList<>();

    public RFIDSystem(BundleContext bundleContext, NetLinxDevice netlinxDevice, Properties properties) {
        super(bundleContext, netlinxDevice, properties);
        for (String reader : getProperty("Readers", "").split(",")) {
            if (!reader.trim().isEmpty()) {
                readers.put(reader.trim(), new CopyOnWriteArrayList<>());
            }
        }
    }

    public String[] getReaders() {
        return readers.keySet().toArray(new String[0]);
    }

    public TagsByReaderInfo getTagsByReader(String reader) {
        return new TagsByReaderInfo(null, readers.getOrDefault(reader, new CopyOnWriteArrayList<>()).toArray(new TagInfo[0]));
    }

    public void addRFIDSystemComponentListener(IRFIDSystemComponentListener listener) {
        listeners.add(listener);
    }

    /** A tag (id,name,info,signal strength,percent power,acquired time) comes into a reader's range. */
    public void tagAcquired(String reader, String tag) {
        TagInfo tagInfo = new TagInfo(tag);
        readers.computeIfAbsent(reader, r -> new CopyOnWriteArrayList<>()).add(tagInfo);
        RFIDSystemComponentEvent event = event(reader, tagInfo);
        listeners.forEach(listener -> listener.processTagAcquiredEvent(event));
    }

    /** A tag leaves a reader's range: the listeners get it with the time it was lost. */
    public void tagLost(String reader, String tagId) {
        List<TagInfo> tags = readers.getOrDefault(reader, new CopyOnWriteArrayList<>());
        for (TagInfo tag : tags) {
            if (tag.getTagId().equals(tagId) && tags.remove(tag)) {
                RFIDSystemComponentEvent event = event(reader, new TagInfo(String.join(",", tag.getTagId(), tag.getTagName(),
                        tag.getTagInfo(), "", "", tag.getTimestampAcquired(), Long.toString(System.currentTimeMillis()))));
                listeners.forEach(listener -> listener.processTagLostEvent(event));
            }
        }
    }

    private RFIDSystemComponentEvent event(String reader, TagInfo tagInfo) {
        return new RFIDSystemComponentEvent(this, tagInfo, 1) {
            private static final long serialVersionUID = 1L;

            public String getStringParam() {
                return reader;
            }
        };
    }
}
