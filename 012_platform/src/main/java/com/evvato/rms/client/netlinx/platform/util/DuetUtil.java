package com.evvato.rms.client.netlinx.platform.util;

import com.evvato.duet.core.master.SystemConfig;
import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.devicesdk.base.Module;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.device.Device;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Static lookups of Duet 1 and Duet 2 module objects that are registered as OSGi Device services.
 */
public final class DuetUtil {

	/**
	 * Gets the Duet 1 module with the given DPS that represents the physical
	 * device at the given DPS, or returns null if none found.
	 * 
	 * @param context
	 * @param physicalDps
	 * @param duetDPS
	 * @return
	 */
	public static Module getDuet1Module(BundleContext context, DPS physicalDps, DPS duetDPS) {

		//get a duet 1 module with a given dps that represents the physical device
		ServiceReference ref = getDuetModuleServiceReference(context, physicalDps, duetDPS);
			
		//if no reference found, return null
		if (ref != null){
			//otherwise, check if object is a duet 1 module
			Object obj = context.getService(ref);
			// A match that is not a Duet 1 module gives null here, even if the same DPS is served
			// by a Duet 2 module.
			if(isDuet1Module(obj)){
				//if object is a duet 1 module, return it
				return (Module)obj;
			}
		}
		return null;
	}
		
	/**
	 * Gets a set of duet 1 modules for resources in the
	 * module registry, or returns an empty set.
	 * 
	 * @param context
	 * @return
	 */
	public static Set getDuet1Modules(BundleContext context) {
		Set duet1Modules = new HashSet();
		// getDuetModules always returns a list, so the result is at worst an empty set.
		List duetModules = getDuetModules(context);
		if (duetModules != null) {
			Iterator i = duetModules.iterator();
			while (i.hasNext()) {
				Object duetModule = i.next();
				if (isDuet1Module(duetModule)) {
					duet1Modules.add(duetModule);
				}
			}
		}
		return duet1Modules;
	}
	
	/**
	 * Gets the Duet 2 module with a given DPS that represents the physical device
	 * at the given DPS, or returns null if none found.
	 */
	public static com.evvato.duet.componentsdk.base.Module getDuet2Module(BundleContext context, DPS physicalDps, DPS duetDPS) {

		//get a duet 2 module with a given dps that represents the physical device
		ServiceReference ref = getDuetModuleServiceReference(context, physicalDps, duetDPS);
		
		//if no reference found, return null
		if (ref != null){
			//otherwise, check if object is a duet 2 module
			Object obj = context.getService(ref);
			// A match that is not a Duet 2 module gives null here, even if the same DPS is served
			// by a Duet 1 module.
			if(isDuet2Module(obj)){
				//if object is a duet 2 module, return it
				return (com.evvato.duet.componentsdk.base.Module)obj;
			}
		}
		return null;
	}
		
	/**
	 * Gets a set of duet 2 modules for resources in the
	 * module registry, or returns an empty set.
	 * 
	 * @param context
	 * @return
	 */
	public static Set getDuet2Modules(BundleContext context) {
		Set duet2Modules = new HashSet();
		List duetModules = getDuetModules(context);
		if (duetModules != null) {
			Iterator i = duetModules.iterator();
			while (i.hasNext()) {
				Object duetModule = i.next();
				if (isDuet2Module(duetModule)) {
					duet2Modules.add(duetModule);
				}
			}
		}
		return duet2Modules;
	}
		
	/**
	 * Gets the list of duet modules.
	 * 
	 * @param context
	 * @return The list of duet modules (devices) in the module registry.
	 */
	public static List getDuetModules(BundleContext context) {

		// Find all the modules (devices) in the module registry
		org.osgi.util.tracker.ServiceTracker serviceTracker;
		// The tracker is open only long enough to take a snapshot of the Device references;
		// services registered after this point are not in the result.
		serviceTracker = new org.osgi.util.tracker.ServiceTracker(context, Device.class.getName(), null);
		serviceTracker.open();
		ServiceReference[] duetServiceReferences = serviceTracker.getServiceReferences();
		serviceTracker.close();

		// Now get the duet modules
		List duetModules = new ArrayList();
		// The tracker returns null when nothing is tracked, which leaves the list empty. Devices
		// that are not Duet modules, and services unregistered after the snapshot (getService
		// gives null), are released and left out.
		if (duetServiceReferences != null) {
			for (int i = 0; i < duetServiceReferences.length; i++) {
				ServiceReference duetServiceReference = duetServiceReferences[i];
				Object duetServiceObject = context.getService(duetServiceReference);
				if (isDuet1Module(duetServiceObject) || isDuet2Module(duetServiceObject)) {
					duetModules.add(duetServiceObject);
				} else {
					context.ungetService(duetServiceReference);
				}
			}
		}

		return duetModules;
		
	}
	
	/**
	 * Searches the Device services registered with the framework service registry and returns
	 * a reference to the service that represents the device with the given dps, or null if no service found
	 * @param context
	 * @param physicalDps
	 * @param duetDPS
	 * @return the first matching service reference, or null
	 */
	public static ServiceReference getDuetModuleServiceReference(BundleContext context, DPS physicalDps, DPS duetDPS){
		
		//get physical device fields of dps
		int physicalDevice = physicalDps.getDevice();
		int physicalPort = physicalDps.getPort();
		int physicalSys = physicalDps.getSystem();
		// The local system number is rewritten to 0, so a DPS on the local system produces the
		// same filter text whether it carries its real system number or 0; e.g. 5001:1:7 on local
		// system 7 becomes "5001:1:0".
		if(physicalSys == com.evvato.duet.core.master.SystemConfig.getLocalSystemNum()){
			physicalSys = 0;
		}
		
		String vid = null;
		
		//if a duet dps is given, search by both the duet and the physical dps
		if (duetDPS != null){
			int duetDevice = duetDPS.getDevice();
			int duetPort = duetDPS.getPort();
			int duetSys = duetDPS.getSystem();
			if(duetSys == com.evvato.duet.core.master.SystemConfig.getLocalSystemNum()){
				duetSys = 0;
			}
			// Both DPS values must match and a Device-Service property must be present; e.g. duet
			// 41001:1:0 with physical 5001:1:0 gives
			// "(&(Duet-Device=41001:1:0)(Physical-Device=5001:1:0)(Device-Service=*))".
			vid = "(&(Duet-Device="+duetDevice+":"+duetPort+":"+duetSys+")(Physical-Device="+physicalDevice+":"+physicalPort+":"+physicalSys+")(Device-Service=*))";
		}else{
			//construct vid for search by only the physical dps
			vid = "(&(Physical-Device="+physicalDevice+":"+physicalPort+":"+physicalSys+")(Device-Service=*))";
		}
		
		try {
			ServiceReference[] sref = context.getServiceReferences("org.osgi.service.device.Device", vid);
			// A null or empty result gives null; when several services match, only the first
			// reference in the order the framework returns is used.
			if (!ArrayUtils.isNotEmpty(sref))	return null;
			return sref[0];
		} catch (Exception e){
			// Any exception, including a malformed filter, is printed and turns into a null result
			// rather than reaching the caller.
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Returns true iff the given object is a duet 1 module,
	 * false otherwise.
	 * 
	 * @param object
	 * @return true iff the given object is a duet 1 module
	 */
	public static boolean isDuet1Module(Object object) {
		boolean isDuet1Module = false;
		// instanceof is false for null, so a null object gives false.
		if (object instanceof Module) {
			isDuet1Module = true;
		}
		return isDuet1Module;
	}
		
	/**
	 * Returns true iff the given object is a duet 2 module,
	 * false otherwise.
	 * 
	 * @param object
	 * @return true iff the given object is a duet 2 module
	 */
	public static boolean isDuet2Module(Object object) {
		boolean isDuet2Module = false;
		if (object instanceof com.evvato.duet.componentsdk.base.Module) {
			isDuet2Module = true;
		}
		return isDuet2Module;
	}
	
	/**
	 * Gets the virtual device DPS for a Duet 1 module
	 * 
	 * @param duetModule the Duet 1 module
	 * @return the virtual device DPS for the Duet 1 module
	 */
	public static String getDuet1ModuleVirtualDeviceDps(Module duetModule) {
		return (String)duetModule.getProperty("Duet-Device");
	}
		
	/**
	 * Gets the virtual device DPS for a Duet 2 module
	 * 
	 * @param duetModule the Duet 2 module
	 * @return the virtual device DPS for the Duet 2 module
	 */
	public static String getDuet2ModuleVirtualDeviceDps(com.evvato.duet.componentsdk.base.Module duetModule) {
		return (String)duetModule.getProperty("Duet-Device");
	}
	
		
	/**
	 * Gets the virtual device DPS for a Duet module (1 or 2)
	 * 
	 * @param duetModule the Duet module (1 or 2)
	 * @return the virtual device DPS for the Duet 1 or 2 module
	 */
	public static String getDuetModuleVirtualDeviceDps(Object duetModule) {
		String duetVirtualDeviceDps = null;
		// Duet 1 is tested first. An object of neither type, including null, gives null.
		if (isDuet1Module(duetModule)) {
			duetVirtualDeviceDps = getDuet1ModuleVirtualDeviceDps((Module) duetModule);
		} else if (isDuet2Module(duetModule)) {
			duetVirtualDeviceDps = getDuet2ModuleVirtualDeviceDps((com.evvato.duet.componentsdk.base.Module) duetModule);
		}
		return duetVirtualDeviceDps;
	}
}
