/*
 * Tracks a single OSGi service of a given class, optionally narrowed by property filters, and
 * reports it to an IModuleCommListener as it binds or goes away. Properties set before initialize
 * become the filter; initialize subscribes for events, then binds any already-registered match,
 * and serviceChanged handles later registrations and unregistrations. Both methods share the bound
 * reference and service under the object's lock.
 */
package com.evvato.rms.client.rfid.anterus.adapter.dr4_0_0;

import java.util.Enumeration;
import java.util.Properties;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

public class ModuleComm implements ServiceListener {
  private BundleContext context = null;
  private ServiceReference currentRef = null;
  private Object service = null;
  /**
   * Each entry becomes one (key=value) clause; only entries set before initialize affect the
   * filter.
   */
  private Properties props = new Properties();
  private IModuleCommListener listener = null;

  public ModuleComm(IModuleCommListener listener, BundleContext context) {
    this.listener = listener;
    this.context = context;
  }

  public void setProperty(String key, String val) { props.setProperty(key, val); }
  public String getProperty(String key) { return props.getProperty(key); }
  public Object getModule() { return service; }

  public synchronized void initialize(String classpath) {
    try {
      StringBuffer buffer = new StringBuffer();
      Enumeration keys = props.keys();
      while(keys.hasMoreElements()) {
        String k = (String)keys.nextElement();
        if(null != k)
          buffer.append("(" + k + "=" + props.get(k) + ")");
      }

      if(buffer.length() > 0) {
        diag("Keys sent:" + buffer);
        // Subscribing before the lookup means a service registered in between still arrives as an
        // event; e.g. class X with a=1 gives (&(objectClass=X)(a=1)).
        context.addServiceListener(this, "(&(objectClass=" + classpath + ")" + 
                                   buffer.toString() + ")");
      } else {
        context.addServiceListener(this, "(objectClass=" + classpath + ")");
      }

      ServiceReference ref = null;
      if(buffer.length() == 0) {
        // no keys sent, just grab first service advertising the given className
        ref = context.getServiceReference(classpath);
      } else {
        // several key filters must be combined into a single valid filter
        ServiceReference[] refArray = context.getServiceReferences(classpath, "(&" + buffer.toString() + ")");
        if(null != refArray) {
		  // When several services match, the first returned reference is bound.
		  if (refArray.length > 0)
		    ref = refArray[0];
        }
      }

      // Skips binding if an event already bound a service.
      if(null != ref && null == service) {
        currentRef = ref;
        service = context.getService(currentRef);
		if(listener != null) {
	      listener.serviceChanged(IModuleCommListener.REGISTERED);
		}        
      }
    } catch(Exception e) { diag("initialize failed: " + e); }
  }

  public synchronized void serviceChanged(ServiceEvent se) {
    switch(se.getType()) {
      case ServiceEvent.REGISTERED:
        // While a service is held, further registrations are ignored.
        if(null == service) {
          currentRef = se.getServiceReference();
          service = context.getService(currentRef);
	  if(listener != null) {
			  listener.serviceChanged(IModuleCommListener.REGISTERED);
	  }          
        }
        
        break;

      case ServiceEvent.UNREGISTERING:
        // Only the bound service is released and cleared; other matches unregistering are ignored.
        if(se.getServiceReference().equals(currentRef)) {
          context.ungetService(currentRef);
          currentRef = null;
          service = null;
	  if(listener != null) {
            listener.serviceChanged(IModuleCommListener.UNREGISTERING);    
	  }        
        }
        
        break;
    }
  }

  /**
   * Prefixes messages and writes them to standard output.
   */
  private void diag(String str) {
    System.out.println("ModComm: " + str);
  }
}
