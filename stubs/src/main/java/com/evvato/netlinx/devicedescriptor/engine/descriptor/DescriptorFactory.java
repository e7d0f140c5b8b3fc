package com.evvato.netlinx.devicedescriptor.engine.descriptor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. Reads the descriptor files (*.xml) of the folder "descriptors" in the configuration directory
 * and hands out the descriptor of a device id.
 */
public class DescriptorFactory {

    private String configurationDirectory = ".";
    private Map<Integer, Descriptor> cache = new HashMap<>();

    public void setConfigurationDirectory(String directory) {
        this.configurationDirectory = directory;
        refreshCache();
    }

    public File getDescriptorDirectoryFile() {
        File directory = new File(configurationDirectory, "descriptors");
        directory.mkdirs();
        return directory;
    }

    public synchronized void refreshCache() {
        Map<Integer, Descriptor> descriptors = new HashMap<>();
        File[] files = getDescriptorDirectoryFile().listFiles((dir, name) -> name.endsWith(".xml"));
        if (files != null) {
            for (File file : files) {
                try {
                    Descriptor descriptor = new Descriptor(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(file).getDocumentElement());
                    descriptors.put(descriptor.getDeviceId(), descriptor);
                } catch (Exception e) {
                    System.err.println("device descriptor " + file + " not read: " + e);
                }
            }
        }
        cache = descriptors;
    }

    public synchronized Descriptor getDescriptor(int deviceId) {
        return cache.get(deviceId);
    }
}
