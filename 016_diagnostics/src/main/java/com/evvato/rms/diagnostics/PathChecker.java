package com.evvato.rms.diagnostics;

import java.io.File;
import java.io.IOException;

/**
 *  This is to check the given string is path or file or exists
 * 
 */

public class PathChecker {
	/**
	 * This method is used to check given file is exists or not
	 *
	 * @param strPath the name of the path.
	 *
	 * @return true if file exists otherwise false
	 */
	
	public static boolean isFileValid(String strPath)
	   {
	      File file=new File(strPath);
	      // This is true for directories as well as files.
	      return file.exists();
	      
	 
	    }
  /**
   * This method is used to check given  path is exists or not
   *
   * @param strPath the name of the path.
   *
   * @return true if path is an existing directory otherwise false
   */
    
	public static boolean isDirectoryValid(String strPath)
	   {
	      File file=new File(strPath);
	      return file.isDirectory();
	      
	 
	    }
	
	 /**
	   * This method is used to check given string is exists or not
	   *
	   * @param strPath the name of the path.
	   *
	   * @param strName the name of the file 
	   *
	   * @return true if some file or path, if not exists then  return false
	   */
	 
	
	public static boolean  isExists(String strPath, String strName)
	   {
		 // strName is resolved against strPath as the parent; a null strPath means strName is used
		 // alone.
		 File file = new File(strPath, strName);
	
	      return file.exists();
	   }
	
	 /**
	   * This method is used to check given string is file or not
	   *
	   * @param strPath the name of the path.
	   *
	   * @param strName the name of the file 
	   *
	   * @return true if it is an existing file, otherwise false
	   */
	 
	 public static boolean isFileExists(String strPath, String strName)
	    {
	       File file = new File(strPath, strName);
	        return file.isFile();
	    }  
	 
	  /**
	   * This method is used to get the canonical path of a file in the given path
	   *
	   * @param strPath the name of the path.
	   *
	   * @param strName the name of the file 
	   *
	   * @return  the canonical path of the file
	   * @throws IOException 
	   */
	  public static String getPath(String strPath, String strName) throws IOException
     {
		File file = new File(strPath, strName);
         // This resolves . and .. segments and, where the file system supports it, symbolic links.
         // The file need not exist.
         return file.getCanonicalPath();
     }
	  
	  /**
	   * This method is used to check given two strings are equal, ignoring case
	   *
	   * @param str1  one file or path name
	   *
	   * @param str2  another file or path name 
	   *
	   * @return  true or false if equal strings returns true otherwise false
	   */
	  public static boolean isEqualsIgnoreCase(String str1, String str2)
	   {
	      // A null str1 throws NullPointerException; a null str2 returns false.
	      return str1.equalsIgnoreCase(str2);
	   	}
	

}
