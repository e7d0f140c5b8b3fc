/*
 * Holds one asset template read from an XML file whose root element is "asset": identity fields
 * plus optional metadata, parameter and control-method sections. The static helpers map a template
 * name to "/user/RMS/asset-templates/<name>.xml", the directory AssetTemplateFileDeployer fills
 * from the bundle, and LoadAssetTemplate fills a new instance through the inherited parseXml. The
 * has and by-key accessors return false or null when a section is missing or empty, so callers
 * need no null checks of their own.
 */
package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.model.XmlSerializedObject;

import java.io.File;
import java.io.FileReader;

public class AssetTemplate extends XmlSerializedObject
{
    //elements
    public static final String XML_ROOT_ELEMENT_NAME = "asset";

    // Constants
    public static final String RMS_ASSET_TEMPLATE_FILE_EXTENSION = ".xml";

    // Properties
    private String name;
    private String assetTypeKey;
    private String description;
    private String serialNumber;
    private String manufacturerName;
    private String manufacturerUrl;
    private String modelName;
    private String modelUrl;
    private String firmwareVersion;

    // Related Objects
    private MetadataPropertiesTemplate metadata;
    private ParametersTemplate parameters;
    private ControlMethodsTemplate methods;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    public AssetTemplate()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }

    //-------------------------------------------------------------------------
    // Static Methods
    //-------------------------------------------------------------------------
    public static AssetTemplate LoadAssetTemplate(String templateName) throws Exception
    {
        // The name is used exactly as given; "projector", for example, resolves to
        // /user/RMS/asset-templates/projector.xml.
        File templateFile =  GetAssetTemplateFile(templateName);
        
        // Checking first turns a missing template into a RuntimeException that names the template,
        // rather than a failure from opening the reader.
        if(!templateFile.exists())
        {        	
            throw new RuntimeException("Asset template file [" + templateName + "] could not be found on the file system.");
        }

        // Create a new file reader and deserialize the asset template XML file
        FileReader reader = new FileReader(templateFile);
        AssetTemplate assetTemplate = new AssetTemplate();
        // The finally block closes the reader whether or not parsing succeeds; a parse exception
        // still reaches the caller through the throws clause.
        try
        {
            assetTemplate.parseXml(reader);
        }
        finally
        {
            reader.close();
        }

        return assetTemplate;
    }

    private static File GetAssetTemplateFile(String templateName)
    {
    	// Kept private so that LoadAssetTemplate and AssetTemplateExists always build the same
    	// path.
    	return new File("/user/RMS/asset-templates/" + templateName + RMS_ASSET_TEMPLATE_FILE_EXTENSION);
    }

    /**
     * Lets callers test for a template without catching the exception LoadAssetTemplate throws.
     */
    public static boolean AssetTemplateExists(String templateName)
    {
    	File templateFile =  GetAssetTemplateFile(templateName);
        return templateFile.exists();
    }

    //-------------------------------------------------------------------------
    // Properties (Accessors/Mutators)
    //-------------------------------------------------------------------------
    public String getName()
    {
        return this.name;
    }

    public String getAssetTypeKey()
    {
        return this.assetTypeKey;
    }

    public String getDescription()
    {
        return this.description;
    }

    public String getSerialNumber()
    {
        return this.serialNumber;
    }

    public String getManufacturerName()
    {
        return this.manufacturerName;
    }

    public String getManufacturerUrl()
    {
        return this.manufacturerUrl;
    }

    public String getModelName()
    {
        return this.modelName;
    }

    public String getModelUrl()
    {
        return this.modelUrl;
    }

    public String getFirmwareVersion()
    {
        return this.firmwareVersion;
    }

    public MetadataPropertiesTemplate getMetadata()
    {
        return this.metadata;
    }

    public boolean hasMetadata()
    {
        // A metadata section that is present but has no properties counts as absent.
        return (this.metadata != null) && metadata.hasProperties();
    }

    public ControlMethodsTemplate getMethods()
    {
        return this.methods;
    }

    public boolean hasMethods()
    {
        return (this.methods != null) && methods.hasMethods();
    }

    public ControlMethodTemplate getMethodByKey(String methodKey)
    {
        ControlMethodTemplate template = null;

        // Returns null when the template has no methods section or the section is empty; otherwise
        // it returns whatever the methods template finds for the key, which may also be null.
        if ((this.methods != null) && methods.hasMethods())
        {
            template = this.methods.getMethodByKey(methodKey);
        }

        return template;
    }

    public ParametersTemplate getParameters()
    {
        return this.parameters;
    }

    public boolean hasParameters()
    {
        return (this.parameters != null) && parameters.hasParameters();
    }

    public ParameterTemplate getParameterByKey(String parameterKey)
    {
        ParameterTemplate template = null;

        // Follows the same null-on-absent rule as getMethodByKey, applied to the parameters
        // section.
        if ((this.parameters != null) && parameters.hasParameters())
        {
            template = this.parameters.getParameterByKey(parameterKey);
        }

        return template;
    }
}
