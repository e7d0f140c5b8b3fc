package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;

import org.osgi.framework.BundleContext;

public class AssetTemplateFileDeployer
{
    /**
     * Copies every *.xml under the bundle's asset-templates folder, searching subfolders, into
     * /user/RMS.
     */
    public static void deploy(BundleContext bundleContext)
    {
        Logger logger = Log.getLogger(AssetTemplateFileDeployer.class.getName());
        
        // Ensure that the asset templates storage directory exists on the file system
        File directory = new File("/user/RMS/asset-templates");  
        
        if(!directory.exists())
        {
            // Created with any missing parents so the copies below have a target folder.
            directory.mkdirs();
        }
        
        // Unpack all the asset template files out of the archive into the file system at a known location
        Enumeration<URL> entries = bundleContext.getBundle().findEntries("asset-templates", "*.xml", true);
        
        // findEntries gives null when the bundle holds no asset-templates folder.
        while(entries != null && entries.hasMoreElements())
        {
            URL entry = entries.nextElement();
            // The entry path is relative to the bundle root, e.g. "/asset-templates/x.xml" lands
            // at /user/RMS/asset-templates/x.xml.
            Path outputPath = Paths.get("/user/RMS", entry.getFile());
            
            if(logger.isInfoEnabled())
            {
                logger.info("Unpacking RMS template [" + entry.getFile() + "] to [" + outputPath.getFileName() + "]");
            }
                       
            try
            {
                 URLConnection entryConnection = entry.openConnection();
                 Files.createDirectories(outputPath.getParent());
                 // The bundle's copy overwrites any file already on disk every time this runs.
                 try(InputStream entryStream = entryConnection.getInputStream())
                 {
                     Files.copy(entryStream, outputPath, StandardCopyOption.REPLACE_EXISTING);
                 }
            }
            catch(IOException ex)
            {
                // A failed copy is logged and the remaining entries are still unpacked.
                logger.error(ex);
            }
        }    
    }
}
