package com.evvato.rms.client.netlinx.devicedescriptor.adapter.asset.metadata;

import com.evvato.netlinx.devicedescriptor.engine.descriptor.DescriptorMetadata;
import com.evvato.rms.client.model.RmsMetadataProperty;

import java.util.HashSet;
import java.util.Set;

/**
 * Map system descriptor metadata to Rms asset metadata.
 */
public class AssetMetadataFactory {

    /**
     * Create rms metadata property from system descriptor property.
     *
     * @param descriptorMetadata the property.
     * @return the rms metadata property.
     */
    public static RmsMetadataProperty createMetadataProperty(DescriptorMetadata descriptorMetadata) {
        RmsMetadataProperty metadata = new RmsMetadataProperty();
        metadata.setKey(descriptorMetadata.getKey());
        metadata.setName(descriptorMetadata.getName());
        metadata.setReadOnly(descriptorMetadata.isReadOnly());
        // getDataType() must not be null, and its toString() form is sent as the metadata data
        // type.
        metadata.setMetadataDataType(descriptorMetadata.getDataType().toString());
        // A null descriptor value becomes an empty string, so the RMS property never carries a
        // null value.
        if (descriptorMetadata.getValue() != null) {
            metadata.setValue(descriptorMetadata.getValue());
        } else {
            metadata.setValue("");
        }
        return metadata;
    }

    /**
     * Create a set metadata properties from a metadata type.
     *
     * @param descriptorMetadata the metadata.
     * @return the set of rms metadata properties.
     */
    public static Set<RmsMetadataProperty> createMetadataProperties(DescriptorMetadata descriptorMetadata) {
        // The set always holds exactly one property, built from the single descriptor metadata
        // passed in.
        Set<RmsMetadataProperty> metadataProperties = new HashSet<>();
        metadataProperties.add(createMetadataProperty(descriptorMetadata));
        return metadataProperties;
    }
}
