/*
 * Wraps a list of metadata definitions so the list can travel as one root object; the list is
 * stored and returned as given.
 */
package com.evvato.rms.dto.metadata;

import java.util.List;

/** Root object holding a list of metadata definitions */
public class MetadataDefinitionsDto
{
    private List<MetadataDefinitionDto> metadataDefinitionList;

    public List<MetadataDefinitionDto> getMetadataDefinitionList( ) { return metadataDefinitionList; }
    public void setMetadataDefinitionList( List<MetadataDefinitionDto> metadataDefinitionList )
    {
        this.metadataDefinitionList = metadataDefinitionList;
    }
}
