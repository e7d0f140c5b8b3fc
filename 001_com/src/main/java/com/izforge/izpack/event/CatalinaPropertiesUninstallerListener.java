package com.izforge.izpack.event;

import com.coi.tools.os.win.RegDataContainer;
import com.izforge.izpack.api.event.ProgressListener;
import com.izforge.izpack.api.event.UninstallerListener;
import com.izforge.izpack.core.os.RegistryHandler;

import java.io.File;
import java.util.List;

import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * Uninstall hook that does its work only in the list-level afterDelete: it removes this product's
 * keys from Tomcat's catalina.properties.
 */
public class CatalinaPropertiesUninstallerListener implements UninstallerListener
{

    @Override
    public void initialise()
    {

    }

    @Override
    public boolean isFileListener()
    {
        return false;
    }


    @Override
    public void beforeDelete(List<File> files)
    {

    }

    @Override
    public void beforeDelete(List<File> files, ProgressListener listener)
    {

    }

    @Override
    public void beforeDelete(File file)
    {

    }

    @Override
    public void afterDelete(File file)
    {

    }

    @Override
    public void afterDelete(List<File> files, ProgressListener listener)
    {
        RegistryHandler rh = new RegistryHandler();
        try
        {
            // HKEY_LOCAL_MACHINE
            rh.setRoot(-2147483646);

            final RegDataContainer defaultData = new RegDataContainer("");
            // The empty default container makes a missing registry value come back as "", which
            // the check below treats like null, so nothing is touched.
            String tomcatInstallPath =  rh.getValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Apache Software Foundation\\Tomcat\\10.1",
                    "InstallPath", defaultData).getStringData();

            if (tomcatInstallPath != null  && !"".equals(tomcatInstallPath))
            {
                // No separator is added, so the registry path must already end with one; e.g.
                // "C:\Tomcat\" gives "C:\Tomcat\catalina.properties".
                File catalinaPropertiesFile = new File(tomcatInstallPath+"catalina.properties");
                if(catalinaPropertiesFile.exists()) {
                    // remove the RMS properties from catalina.properties
                    PropertiesConfiguration properties = new PropertiesConfiguration(catalinaPropertiesFile);
                    properties.clearProperty("com.evvato.rms.config.path");
                    properties.clearProperty("com.evvato.rms.data.path");
                    properties.clearProperty("com.evvato.rms.log.path");
                    properties.clearProperty("com.evvato.rms.remote.data.path");
                    properties.clearProperty("com.evvato.rms.remote.log.path");
                    properties.clearProperty("rms.multiserver.enabled");
                    properties.clearProperty("rms.legacy.enabled");
                    properties.clearProperty("rms.directory.enabled");
                    properties.clearProperty("rms.windows.preauth.enabled");
                    properties.clearProperty("rms.siteminder.preauth.enabled");
                    // Keys that were never set are simply absent; save() writes back to the file
                    // the configuration was loaded from.
                    properties.save();
                }
            }
        }
        catch(Exception e)
        {
            // Any failure in the registry read, file load or save ends the process with status 0.
            System.exit(0);
        }

    }
}
