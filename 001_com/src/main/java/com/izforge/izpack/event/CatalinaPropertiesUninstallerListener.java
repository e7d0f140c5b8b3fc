/*
 * Cleans up the Tomcat configuration during uninstall: after the file list has been deleted, the
 * listener looks up the Tomcat install path, opens <tomcat>\conf\catalina.properties if it exists,
 * removes the application's ten path and feature-flag keys and writes the file back. The other
 * hooks are empty, and any failure on that one path is rethrown as an IzPackException.
 */
package com.izforge.izpack.event;

import com.evvato.rms.tools.installer.util.TomcatWindowsRegistry;
import com.izforge.izpack.api.event.ProgressListener;
import com.izforge.izpack.api.event.UninstallerListener;
import com.izforge.izpack.api.exception.IzPackException;

import java.io.File;
import java.util.List;

import org.apache.commons.configuration.PropertiesConfiguration;

public class CatalinaPropertiesUninstallerListener implements UninstallerListener
{

    @Override
    public void initialise()
    {

    }

    /**
     * Returning false declares no interest in per-file notifications, so the list-level
     * afterDelete is where the work happens.
     */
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
        try
        {
            // IzPack's base RegistryHandler answers every read with the default, so the Tomcat
            // path is read the way the installer panels read it.
            String tomcatInstallPath = new TomcatWindowsRegistry().getTomcatAppInstallPath();
            // A null or empty path means no Tomcat location is known, so the properties file is
            // left alone and uninstall goes on without error.
            if (tomcatInstallPath != null  && !"".equals(tomcatInstallPath))
            {
                // The installer validated <tomcat>\conf\catalina.properties; that file is edited here.
                File catalinaPropertiesFile = new File(new File(tomcatInstallPath, "conf"), "catalina.properties");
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
                    // Writes back to the file the configuration was loaded from; without it the
                    // removals stay in memory only.
                    properties.save();
                }
            }
        }
        catch(Exception e)
        {
            // Any failure in the registry read, file load or save is reported to the uninstaller.
            throw new IzPackException("Failed to update catalina.properties", e);
        }

    }
}
