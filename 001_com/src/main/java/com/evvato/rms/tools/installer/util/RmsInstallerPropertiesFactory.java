package com.evvato.rms.tools.installer.util;

import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.dao.impl.RmsPropertiesDaoImpl;
import com.evvato.rms.tools.commons.util.RmsProperties;
import com.izforge.izpack.api.data.AutomatedInstallData;

import java.io.File;

import org.apache.commons.configuration.ConfigurationException;

/**
 * Factory class for accessing RMS properties stored in a disk file. The
 * <code>RmsPropertiesDao</code> is used to access 
 * any options that need to be set in the RMS Tomcat application. 
 * The properties are saved in the &lt;RMS Installation Location&gt;\install.properties
 * file in the installation root directory.
 * 
 *
 */
public class RmsInstallerPropertiesFactory {

    /**
     * Gets an instance of <code>RmsPropertiesDao</code> used to access 
     * any options that need to be set in the RMS Tomcat application. 
     * The settings are read from the &lt;RMS Installation Location&gt;\install.properties
     * file in the installation root directory.
     * 
     * @param installData The installer data.     
     * @return An instance of <code>RmsPropertiesDao</code> used to access 
     * any options that need to be set in the RMS Tomcat application.
     * 
     * @throws ConfigurationException A configuration exception if an error occurred reading
     * the install properties.
     */
    public RmsPropertiesDao getRmsPropertiesDao(AutomatedInstallData installData) throws ConfigurationException {
    	// This points at the same install.properties as
    	// RmsInstallerData.getRmsAppInstallPropertiesPath, but builds the path with File instead
    	// of string concatenation.
    	RmsInstallerData rmsInstallerData = new RmsInstallerData(installData);
    	
        RmsProperties rmsProperties = new RmsProperties();
        
        // File joins the parent and child with one separator, so a trailing backslash on the
        // install path does no harm. With a null install path, File uses the child alone.
        File rmsInstallProperties = new File(rmsInstallerData.getRmsAppInstallPath(), "install.properties");
        // A relative install path is resolved against the process working directory.
        rmsProperties.loadPropertyFilePaths(rmsInstallProperties.getAbsolutePath());
        
        RmsPropertiesDaoImpl rmsPropertiesDao = new RmsPropertiesDaoImpl();
        rmsPropertiesDao.setDataSource(rmsProperties);
        
        return rmsPropertiesDao;
    }
}
