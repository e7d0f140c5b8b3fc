/*
 * Builds the control method records sent to RMS, either from a descriptor property that defines a
 * command or as a fixed reboot method. createAssetControlMethod copies the property's identity
 * fields and turns each command argument into an RMS argument, adding an enumeration list for
 * ENUMERATION arguments. createRebootControlMethod needs no input and returns a method with a
 * fixed key, name and description and no arguments. Neither method keeps state, so each call
 * returns a new object.
 */
package com.evvato.rms.client.netlinx.devicedescriptor.adapter.asset.controlmethod;

import com.evvato.netlinx.devicedescriptor.engine.descriptor.DescriptorPropertyMutator;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetControlMethodArgument;
import com.evvato.rms.client.model.RmsAssetControlMethodArgumentEnumeration;
import com.evvato.rms.client.model.RmsAssetControlMethodArgumentEnumerations;

import java.util.ArrayList;
import java.util.List;

/**
 * Map control method descriptor property to an Rms control method.
 */
public class AssetControlMethodFactory {
    /** The asset reboot function. */
    public static final String ASSET_REBOOT_FUNCTION = "asset.reboot.function";

    /**
     * Create rms control method to access function on system.
     *
     * @param propertyMutator the property.
     * @return the rms control method.
     */
    public static RmsAssetControlMethod createAssetControlMethod(DescriptorPropertyMutator propertyMutator){
        RmsAssetControlMethod controlMethod = new RmsAssetControlMethod();
        controlMethod.setKey(propertyMutator.getKey());
        controlMethod.setName(propertyMutator.getName());
        controlMethod.setDescription(propertyMutator.getDescription());

        // When the property has no argument collection, the method is returned with only key, name
        // and description set and no arguments.
        if(propertyMutator.getCommandArguments() != null) {
            propertyMutator.getCommandArguments().forEach((commandArgument -> {
                RmsAssetControlMethodArgument methodArgument = new RmsAssetControlMethodArgument();
                methodArgument.setOrdinal(commandArgument.getOrdinal());
                methodArgument.setName(commandArgument.getName());
                methodArgument.setDescription(commandArgument.getDescription());
                methodArgument.setMin(commandArgument.getMin());
                methodArgument.setMax(commandArgument.getMax());
                methodArgument.setStep(commandArgument.getStep());
                methodArgument.setDefaultValue(commandArgument.getDefaultValue());
                // The default text comes from the enum's toString. For each data type listed in
                // the switch below, that text is replaced by a fixed upper-case string. A constant
                // with no case keeps its toString text, because the switch has no default branch.
                methodArgument.setDataType(commandArgument.getDataType().toString());

                switch (commandArgument.getDataType()) {
                    case NUMBER -> {
                        methodArgument.setDataType("NUMBER");
                    }
                    case STRING -> {
                        methodArgument.setDataType("STRING");
                    }
                    case ENUMERATION -> {
                        methodArgument.setDataType("ENUMERATION");
                        // Each descriptor enumeration entry keeps its ordinal, and its name
                        // becomes the RMS value. The entries are collected in the order the
                        // descriptor's list iterates.
                        List<RmsAssetControlMethodArgumentEnumeration> argumentEnumerations = new ArrayList<>();
                        commandArgument.getEnumeration().forEach(enumeration -> {
                            RmsAssetControlMethodArgumentEnumeration rmsEnum = new RmsAssetControlMethodArgumentEnumeration();
                            rmsEnum.setOrdinal(enumeration.getOrdinal());
                            rmsEnum.setValue(enumeration.getName());
                            argumentEnumerations.add(rmsEnum);
                        });
                        // The target array is allocated at the list's exact size, so toArray fills
                        // it and returns that same array. For example, three entries give a
                        // length-3 array.
                        RmsAssetControlMethodArgumentEnumeration[] rmsEnumsArray = argumentEnumerations.toArray(new RmsAssetControlMethodArgumentEnumeration[argumentEnumerations.size()]);
                        RmsAssetControlMethodArgumentEnumerations rmsEnums = new RmsAssetControlMethodArgumentEnumerations(rmsEnumsArray);
                        methodArgument.setEnumerations(rmsEnums);
                    }
                    case LEVEL -> {
                        methodArgument.setDataType("LEVEL");
                    }
                    case BOOLEAN -> {
                        methodArgument.setDataType("BOOLEAN");
                    }
                    case DECIMAL -> {
                        methodArgument.setDataType("DECIMAL");
                    }
                }

                // Arguments are added in the iteration order of the descriptor's argument
                // collection. Their ordinals are copied as they are, not renumbered.
                controlMethod.addArgument(methodArgument);
            }));
        }

        return controlMethod;
    }

    /**
     * Create the default asset reboot control method.
     *
     * @return the reboot control method.
     */
    public static RmsAssetControlMethod createRebootControlMethod(){
        // The key is the public ASSET_REBOOT_FUNCTION constant, so callers can match a reboot
        // request against that constant.
        RmsAssetControlMethod controlMethod = new RmsAssetControlMethod();
        controlMethod.setKey(ASSET_REBOOT_FUNCTION);
        controlMethod.setName("Reboot");
        controlMethod.setDescription("Reboot the asset");

        return controlMethod;
    }
}
