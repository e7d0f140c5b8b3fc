package com.evvato.rms.client.platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * Applications having knowledge of where the user program and configuration
 * data files are stored implement this interface so that the RMS Client
 * library has knowledgeable access to those files.
 */
public interface PlatformConfiguration 
{
	public String getClientUid();
	public String getIpAddress();
	public String getHostname();	
	public String getGateway();
	public String getSubnetMask();
	public String getMacAddress();
	/**
	 * File names passed to these methods are bare names; PlatformConfigurationBase resolves each
	 * one under getConfigurationDataPath().
	 */
	public File getFile(String filename);
	public FileOutputStream openFileForOutput(String filename) throws FileNotFoundException;
	public FileInputStream openFileForInput(String filename) throws FileNotFoundException;
	public boolean deleteFile(String filename) throws FileNotFoundException;
	public String getConfigurationDataPath();
	public Date getUserProgramUpdateDate();
	/**
	 * The boxed Long return type allows null, so callers should not unbox it blindly.
	 */
	public Long getUserProgramFileSize();
	public boolean userProgramExists();
}
