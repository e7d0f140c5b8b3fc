package com.evvato.rms.client.platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public abstract class PlatformConfigurationBase implements PlatformConfiguration
{
	/**
	 * Returns a file path relative to the configuration data path, by
	 * appending a "/" to the configuration data path followed by the
	 * filename parameter.
	 * 
	 * @param filename
	 * @return full path of the passed in filename as part of the configuration
	 *         data files
	 */
	public String getConfigurationDataPath(String filename)
	{
		// Joins with a literal "/" rather than File.separator, so a data path "/cfg/" with "a.xml"
		// gives "/cfg//a.xml".
		return getConfigurationDataPath() + "/" + filename;
	}

	public File getFile(String fileName)
	{
		return new File(getConfigurationDataPath(fileName));
	}

	public FileOutputStream openFileForOutput(String fileName) throws FileNotFoundException
	{
		return new FileOutputStream(getConfigurationDataPath(fileName));
	}

	public FileInputStream openFileForInput(String fileName) throws FileNotFoundException
	{
		return new FileInputStream(getConfigurationDataPath(fileName));
	}

	public boolean deleteFile(String fileName) throws FileNotFoundException
	{
		File f = new File(getConfigurationDataPath(fileName));
		// File.delete() returns false, rather than throwing, when the file is absent or cannot be
		// removed.
		return f.delete();
	}

}
