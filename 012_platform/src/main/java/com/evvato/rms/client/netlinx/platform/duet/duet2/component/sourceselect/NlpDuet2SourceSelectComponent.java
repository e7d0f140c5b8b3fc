/*
 * Exposes a source select component to RMS as up to one metadata property, one asset parameter and
 * one control method. Each item is gated by the "Has-Input-Select" property and by a
 * caller-supplied set of excluded keys. The no-argument overrides pass an empty set, so only the
 * property check applies to them. The input source parameter and the select control method share
 * the indexed key and the single inputProperties object built in the constructor.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.sourceselect;

import com.evvato.duet.componentsdk.instance.SourceSelectComponentInstance;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.netlinx.platform.duet.duet2.NlpDuet2Module;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentBase;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentProperties;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.sourceselect.assetparameter.SourceSelectInputSourceParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.sourceselect.controlmethod.SourceSelectSelectInputSourceControlMethod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class to expose a DUET source select component as RMS asset metadata and API.
 */
public class NlpDuet2SourceSelectComponent
        extends NlpDuet2ComponentBase
{
    public static final String SOURCE_INPUT_COUNT = "source.input.count";
    public static final String SOURCE_INPUT = "source.input";
    
    /**
     * This capability flag gates every item this class offers, so when it is disabled all three
     * lists come back empty.
     */
    private static final String HAS_INPUT_SELECT = "Has-Input-Select";
    
    private NlpDuet2Module duet2Module;
    private SourceSelectComponentInstance sourceSelectComponent;
    private NlpDuet2ComponentProperties inputProperties;
    
    /**
     * Create a new DUET source select component.
     * 
     * @param sourceSelectComponent
     */
    public NlpDuet2SourceSelectComponent(NlpDuet2Module duet2Module, SourceSelectComponentInstance sourceSelectComponent, int index)
    {
        super(sourceSelectComponent, index);
        this.duet2Module = duet2Module;
        this.sourceSelectComponent = sourceSelectComponent;

        // extract the inputs
        inputProperties = new NlpDuet2ComponentProperties(sourceSelectComponent.api.getInputProperties(), 0, 3, 4);
    }

    @Override
    public List getMetadataProperties()
    {
        return getMetadataProperties(new HashSet());
    }

    public List getMetadataProperties(Set componentBlacklist)
    {
        List metadataProperties = new ArrayList();

        // source input count
        if (!componentBlacklist.contains(SOURCE_INPUT_COUNT) && isHasPropertyEnabled(HAS_INPUT_SELECT))
        {
            int sourceInputCount = sourceSelectComponent.api.getInputCount();
            // A negative count is dropped while zero is still reported, so a count of -1 yields an
            // empty list.
            if (sourceInputCount >= 0)
            {
                RmsMetadataProperty metadataProperty =
                    new RmsMetadataProperty(SOURCE_INPUT_COUNT, "Input Source Count", sourceInputCount);
                metadataProperties.add(metadataProperty);
            }
        }

        return metadataProperties;
    }
    
    @Override
    public List getAssetParameters()
    {
        return getAssetParameters(new HashSet());
    }
    
    public List getAssetParameters(Set componentBlacklist)
    {
        List assetParameters = new ArrayList();
        
        // input source
        if (!componentBlacklist.contains(SOURCE_INPUT) && isHasPropertyEnabled(HAS_INPUT_SELECT))
        {
            // Appending the component index keeps keys distinct when a module has several source
            // select components.
            SourceSelectInputSourceParameter assetParameter =
                new SourceSelectInputSourceParameter(appendIndexToKey(SOURCE_INPUT), sourceSelectComponent, inputProperties);
            assetParameters.add(assetParameter);
        }
        
        return assetParameters;
    }

    @Override
    public List getControlMethods()
    {
        return getControlMethods(new HashSet());
    }
    
    public List getControlMethods(Set componentBlacklist)
    {
        List controlMethods = new ArrayList();
        
        // input source select control
        if (!componentBlacklist.contains(SOURCE_INPUT) && isHasPropertyEnabled(HAS_INPUT_SELECT))
        {
            SourceSelectSelectInputSourceControlMethod sourceSelectControlMethod =
                new SourceSelectSelectInputSourceControlMethod(appendIndexToKey(SOURCE_INPUT), sourceSelectComponent, inputProperties);
            controlMethods.add(sourceSelectControlMethod);
        }
        
        return controlMethods;
    }

}
