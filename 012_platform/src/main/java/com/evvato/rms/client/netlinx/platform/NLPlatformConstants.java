/*
 * Holds fixed filesystem paths as string constants; the asset-template and device-descriptor paths
 * are derived from the RMS user directory, so changing that one value moves both.
 */
package com.evvato.rms.client.netlinx.platform;

public class NLPlatformConstants {

    public static final String ROOT_PATH = "/";
    
    public static final String NETLINX_LIBERTY_PROGRAM_PATH = "/opt/amx/PROG.TKN";
    
    public static final String RMS_USER_PATH = "/user/RMS";
    
    public static final String ASSET_TEMPLATES_PATH = RMS_USER_PATH + "/asset-templates";
    
    public static final String DEVICE_DESCRIPTORS_PATH = RMS_USER_PATH;
    
    public static final String NLPLATFORM_JAR_PATH = "/bundle/rmsnlplatform.jar";
    
}
