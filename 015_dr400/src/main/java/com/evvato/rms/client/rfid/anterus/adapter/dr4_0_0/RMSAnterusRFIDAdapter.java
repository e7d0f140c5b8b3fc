/*
 * Connects a Duet RFID system module to the RMS RFID management service by turning reader and tag
 * data into RMS registrations and updates. The constructor registers this object as an OSGi
 * service, sets up a virtual and a physical NetLinx device, and starts a ModuleComm that later
 * reports the RFID module through serviceChanged. Once serviceChanged has stored the module and
 * subscribed to it, initializeRFIDEvent pulls every reader and its tags through getRFIDReadersInfo
 * and getTagsInfoByReader. After that, the process* callbacks push individual reader and tag
 * changes. Three fields decide whether a pull runs: m_RFIDModule, m_RFIDGatewayOnline (driven by
 * handleDataEvent) and m_RFIDSupportEnabled. Each pushed event is dropped unless the RMS client
 * service reports online.
 */
package com.evvato.rms.client.rfid.anterus.adapter.dr4_0_0;

import com.evvato.duet.core.master.SystemConfig;
import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.core.master.netlinx.IDataListener;
import com.evvato.duet.da.NetLinxDevice;
import com.evvato.duet.devicesdk.IRFIDSystem;
import com.evvato.duet.devicesdk.Utility;
import com.evvato.duet.devicesdk.component.IRFIDSystemComponentListener;
import com.evvato.duet.devicesdk.component.RFIDSystemComponentEvent;
import com.evvato.duet.devicesdk.type.ReaderInfo;
import com.evvato.duet.devicesdk.type.ReadersByTagInfo;
import com.evvato.duet.devicesdk.type.TagButtonState;
import com.evvato.duet.devicesdk.type.TagInfo;
import com.evvato.duet.devicesdk.type.TagsByReaderInfo;
import com.evvato.rms.client.event.RmsRFIDEventListener;
import com.evvato.rms.client.event.RmsVersionEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsRfidTag;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;
import com.evvato.rms.client.util.RmsServiceTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import org.osgi.framework.BundleContext;

/**
 * Serves five listener roles at once: RMS RFID and version callbacks, module-comm state changes,
 * NetLinx data and advanced events, and RFID component events. Every handler logs and swallows its
 * own exceptions, so a bad event never propagates back to the dispatcher.
 */
public class RMSAnterusRFIDAdapter extends Utility implements RmsRFIDEventListener, IModuleCommListener, IDataListener, IRFIDSystemComponentListener,RmsVersionEventListener {
    //
    // Members
    //

    private static final long serialVersionUID = -3511138060982947687L;

    private static final String CSV_DELIMITER              = ",";
    /**
     * Passed to ModuleComm.initialize in the constructor as the path of the RFID system module to
     * connect to.
     */
    private static final String RFID_SERVER_PATH           = "com.evvato.duet.devicesdk.RFIDSystem";
    /**
     * Prefix that handleDataEvent looks for at index 0 of an incoming data string; a message
     * starting with it marks the gateway online.
     */
    private static final String IDENTIFIERS               = "PROPERTY-Identifiers";    
    /**
     * Built from the Duet-Device property and initialized in the constructor; no listener is
     * attached to it in this class.
     */
    private NetLinxDevice       duetVirtualDevice;
    /**
     * The device passed to the constructor; its data events arrive at handleDataEvent because the
     * constructor adds this object as its data listener.
     */
    private NetLinxDevice       duetPhysicalDevice;

    /**
     * Source of the RMS client service (checked for online state) and the RFID management service
     * (target of all registrations and updates).
     */
    private RmsServiceTracker serviceTracker;

    /**
     * Created in the constructor; serviceChanged reads the RFID module from it once that module is
     * registered.
     */
    private ModuleComm   m_CommModule = null;
    /**
     * Set only when serviceChanged gets state 2 and cleared on state 1; every use in this class
     * checks it for null first, so pulls silently do nothing while it is unset.
     */
    private IRFIDSystem m_RFIDModule = null;

    /**
     * Starts true, so a pull can run before any gateway event arrives; handleDataEvent sets it
     * false on an offline event and true again on online or an identifiers message.
     */
    private boolean      m_RFIDGatewayOnline   = true;
    /**
     * Set true by initializeRFIDEvent and never cleared in this class; getRFIDReadersInfo requires
     * it.
     */
    private boolean      m_RFIDSupportEnabled  = true;

    /**
     * Online state from advanced events only, reported by isDeviceOnLine; it is independent of
     * m_RFIDGatewayOnline.
     */
    private boolean        m_Online              = false;

    private Logger logger;

    //
    // Constructors
    //

    public RMSAnterusRFIDAdapter() {
    }

    /**
     * Order matters: the logger is created before the services are registered and before the data
     * listener is added, so a callback that arrives early can log. The service tracker also exists
     * before registration, so the handlers' null check on it passes.
     */
    public RMSAnterusRFIDAdapter(BundleContext context, NetLinxDevice netlinxDevice, Properties properties ) {
        super(context, netlinxDevice, properties);
        
        logger = Log.getLogger("RMSAnterusRFIDAdapter");
        
        String  sSystemGuid;
        // Hex form of the system unique ID, used only in the startup line printed below.
        sSystemGuid = NetLinxUtil.encodeBytesToHexString( SystemConfig.getUniqueID(), 1 );
        System.out.println(">>>>>>>> RMS Anterus RFID Adapter <STARTED> (VERSION:" + this.getProperty("Bundle-Version", "-UNKNOWN VERSION-") + " | UID:" + sSystemGuid + ")");
    
        // Register Service Trackers for the services this bundle uses
        this.serviceTracker = new RmsServiceTracker( context );
        
        // Both registrations pass null service properties; the object is published under each
        // listener interface name.
        context.registerService(RmsRFIDEventListener.class.getName(), this, null);
        context.registerService(RmsVersionEventListener.class.getName(), this, null);
        
        String  sDuetDeviceProperty;
        String  sPhysicalDeviceProperty;
        
        sDuetDeviceProperty = properties.getProperty("Duet-Device");
        // The virtual device address is parsed from the Duet-Device property string into a DPS.
        this.duetVirtualDevice = new NetLinxDevice( new DPS( sDuetDeviceProperty ), true );
        this.duetVirtualDevice.initialize();
        
        this.duetPhysicalDevice = netlinxDevice;
        this.duetPhysicalDevice.initialize();
        // Added after initialize, so handleDataEvent receives this device's online, offline and
        // data events.
        this.duetPhysicalDevice.addDataListener(this);
                                           
        sPhysicalDeviceProperty = properties.getProperty("Physical-Device");
        this.m_CommModule = new ModuleComm( this, context );
        // The comm module receives the Physical-Device value under the key Duet-Device, while this
        // adapter's own Duet-Device property named the virtual device.
        this.m_CommModule.setProperty("Duet-Device", sPhysicalDeviceProperty);
        // Runs after setProperty so the device address is in place first; the module's later
        // registration is reported back through serviceChanged.
        this.m_CommModule.initialize(RFID_SERVER_PATH);        
    }

    /**
     * Adds nothing; the constructor attaches the data listener to the physical device directly.
     */
    protected void doAddNetLinxDeviceListeners() {
    }

    /**
     * Returns false and performs no initialization; the constructor initializes both devices
     * itself.
     */
    protected boolean doNetLinxDeviceInitialization() {
        return false;
    }

    public boolean isDeviceOnLine() {
        return this.m_Online;
    }

    /**
     * Returns true unconditionally, regardless of whether any reader or tag data has been pulled.
     */
    public boolean isDataInitialized() {
        return true;
    }
    
    /**
     * Sets the support flag before testing the other conditions. A call made while the module is
     * missing or the gateway is offline therefore still enables later pulls, but it does not retry
     * on its own.
     */
    @Override
    public void initializeRFIDEvent() {
        if (this.logger.isInfoEnabled()) {
            this.logger.info("initializing RFID reader and tags...");
        }
        this.m_RFIDSupportEnabled = true;
        if((this.m_RFIDModule != null) && this.m_RFIDGatewayOnline) {
            this.getRFIDReadersInfo();
        }
    }

    /**
     * Tracks the RFID gateway state from the physical device. For example, a data message
     * "PROPERTY-Identifiers..." has the prefix at index 0 and marks the gateway online, while "X
     * PROPERTY-Identifiers" finds it at index 2 and changes nothing.
     */
    @Override
    public void handleDataEvent(Event evt) {
        try {
        	// 512 = online, 1024 = offline, 64 = data
        	if (evt.type == 512) {
        		if (this.logger.isInfoEnabled()) {
        			this.logger.info("Rms Anterus Module detected that the Duet RFID Gateway is now ONLINE");
        		}
        		this.m_RFIDGatewayOnline = true;
        	}
        	else if (evt.type == 1024) {
        		if (this.logger.isInfoEnabled()) {
        			this.logger.info("Rms Anterus detected that the Duet RFID Gateway is now OFFLINE");
        		}
        		this.m_RFIDGatewayOnline = false;
        	}
        	else if (evt.type == 64) {
                // Bytes are decoded with the platform default charset; if dataValue is not a byte
                // array, the cast throws and the catch below logs it.
                String sMsg = new String((byte[])evt.dataValue);

                if (this.logger.isInfoEnabled()) {
                	this.logger.info("Rms Anterus received command:" + sMsg);
                }
                if (sMsg.indexOf(RMSAnterusRFIDAdapter.IDENTIFIERS) == 0) {
                    this.m_RFIDGatewayOnline = true;
                }
        	}
        	else {
        		if (this.logger.isInfoEnabled()) {
        			this.logger.info("Rms Anterus received other data event");
        		}
        	}
        }
        catch (Exception ex) {
        	// Exceptions are logged and not rethrown, so the device keeps delivering later events
        	// to this listener.
        	this.logger.error("exception in handleDataEvent()",ex);
        }
    }

    /**
     * Advanced events only update m_Online; a data event here is just logged and its content
     * ignored.
     */
    @Override
    public void handleAdvancedEvent(Event evt) {
        try {
        	switch (evt.type) {
        	case 64: // data
        		if (this.logger.isInfoEnabled()) {
        			this.logger.info("RMS Anterus received Command");
        		}
        		break;
        	case 512: // online
        		// The guard makes the online message appear once per transition, while offline is
        		// logged on every offline event.
        		if (!this.m_Online) {
        			if (this.logger.isInfoEnabled()) {
        				this.logger.info("RMS Anterus is Online");
        			}
        			this.m_Online = true;
        		}
        		break;
        	case 1024: // offline
        		if (this.logger.isInfoEnabled()) {
        			this.logger.info("RMS Anterus is Offline");
        		}
        		this.m_Online = false;
        		break;
        	default:
        		if (this.logger.isInfoEnabled()) {
        			this.logger.info("Recevied other Advanced Event From Rms Anterus: " + evt.getDPS().toString());
        		}
        		break;
        	}
        } catch (Exception ex) {
        	this.logger.error("exception in handleAdvancedEvent()",ex);
        }
    }

    /**
     * Full pull. It needs the module, the gateway online, support enabled and a tracker; if any is
     * missing, it returns without logging. A null or empty reader list stops before anything is
     * registered. Otherwise the whole reader list is registered, then each reader's tags are
     * fetched and registered in order. The loop sits inside one try, so an exception from
     * getTagsByReader for one reader skips all readers after it.
     */
    public void getRFIDReadersInfo() {
        try
        {        	       
        	if(this.logger.isInfoEnabled())
        		this.logger.info("call getRFIDReadersInfo()");
            if((this.m_RFIDModule != null) && this.m_RFIDGatewayOnline && this.m_RFIDSupportEnabled && (serviceTracker != null) )
            {
                String[] readers = this.m_RFIDModule.getReaders();
                // The length is never negative, so this test only catches an empty array.
                if( readers == null || readers.length <= 0 )
                {
                    if(this.logger.isInfoEnabled()) {
                        this.logger.info("getTagsInfoByReaders(): no readers are available");
                    }
                    return;
                }                
                
                // Save the list of readers
                this.serviceTracker.getRFIDManagementService().readerRegister(readers);

                if(this.logger.isInfoEnabled()) {
                    this.logger.info("RMS Anterus detected (" + readers.length + ") Reader(s)");
                }

                for (int i=0; i < readers.length; i++)
                {
                    if(this.logger.isInfoEnabled()) {
                        this.logger.info("Reader[ " + i + "]: " + readers[i]);
                    }
                    
                    // One synchronous query to the module per reader; its result may be null,
                    // which getTagsInfoByReader only logs.
                    TagsByReaderInfo anterusTagInfo = this.m_RFIDModule.getTagsByReader( readers[i] );
                    // create the rmsTag object
                    getTagsInfoByReader(readers[i], anterusTagInfo);
                }//for (int i=0; i < readers.length; i++)

            }// if((this.m_RFIDModule != null) && this.m_RFIDGatewayOnline && this.m_RFIDSupportEnabled && (serviceTracker != null) )
        }
        catch (Exception ex)
        {
        	this.logger.error("exception in getRFIDReadersInfo()",ex);
        }
    }

    /**
     * Converts one reader's TagInfo array into an index-aligned RmsRfidTag array and registers it
     * in a single call. A null info object, a null tag array or an empty tag array sends nothing
     * for that reader. Exceptions are logged here, so a failure for one reader does not stop the
     * caller's loop.
     */
    public void getTagsInfoByReader(String reader, TagsByReaderInfo anterusTagInfo) {
        try
        {        	       
            if(anterusTagInfo == null) {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("getTagsInfoByReaders(): tagsInfo is null");
                }
                return;
            }
            if(anterusTagInfo != null && anterusTagInfo.getTags() != null && anterusTagInfo.getTags().length > 0) {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("Tag Info:"+anterusTagInfo.toString());
                }

                TagInfo[] tags = anterusTagInfo.getTags();

                // creating tags
                RmsRfidTag[] rmsTags = new RmsRfidTag[tags.length];
                if( rmsTags != null )
                {
                    for(int j=0; j < tags.length; j++ )
                    {
                        // create a rms tag object
                        TagInfo tag = tags[j];
                        // Uses the five-argument constructor without an acquisition time, unlike
                        // the update paths, which also parse a timestamp.
                        RmsRfidTag rmsTag = new RmsRfidTag(tag.getTagId(),
                                tag.getTagName(),
                                tag.getTagInfo(),                            
                                tag.getTagSignalStrength(),
                                tag.getTagPercentPower()
                                );
                        
                        // save into tags array
                        if(rmsTag != null) {
                            // Position j matches tags[j], so the registered array keeps the
                            // module's tag order.
                            rmsTags[j] = rmsTag;                            
                        }else {
                            if(this.logger.isInfoEnabled()) {
                                this.logger.info("getTagsInfoByReader: Unable to create rmsTag object.");
                            }
                        }
                    }//for(int j=0; j < tags.length; j++ )                    
                    
                    // register rms tags with reader
                    this.serviceTracker.getRFIDManagementService().readerRegisterTags(reader, rmsTags);
                }//if rmsTags != null
                else
                {
                    if(this.logger.isInfoEnabled()) {
                        this.logger.info("getTagsInfoByReader: Unable to create rmsTags object.");
                    }
                }
                       
            }//if(anterusTagInfo != null && anterusTagInfo.getTags() != null && anterusTagInfo.getTags().length > 0) 
            else
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("getTagsInfoByReader: no tags info are available.");
                }

            }

        }//try
        catch (Exception ex)
        {
        	this.logger.error("exception in getTagsInfoByReader()",ex);
        }
    }

    /**
     * Sends each tag of one reader as a separate tagUpdate. Because every tag is sent as soon as
     * it is built, a failure on tag k, for example an unparsable timestamp, leaves tags 0 to k-1
     * already sent and skips the rest. A null or empty tag array sends nothing.
     */
    public void TagsInfoUpdate(TagsByReaderInfo anterusTagInfo) {
        try
        {        	       
            if(anterusTagInfo == null) {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("TagsInfoUpdate(): tagsInfo is null");
                }
                return;
            }
            if(anterusTagInfo != null && anterusTagInfo.getTags() != null && anterusTagInfo.getTags().length > 0) {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("Tag Info:"+anterusTagInfo.toString());
                }

                TagInfo[] tags = anterusTagInfo.getTags();
                // The reader address comes from the event's own ReaderInfo; if that is null, the
                // resulting exception is logged by the catch below.
                String reader = anterusTagInfo.getReaderInfo().getReaderAddress(); 

                // creating tags
                for(int j=0; tags != null && j < tags.length; j++ )
                {
                    // create a rms tag object
                    TagInfo tag = tags[j];
                    RmsRfidTag rmsTag = new RmsRfidTag(tag.getTagId(),
                            tag.getTagName(),
                            tag.getTagInfo(),
                            new Date( Long.parseLong( tag.getTimestampAcquired() ) ),
                            tag.getTagSignalStrength(),
                            tag.getTagPercentPower()
                            );
                    if(rmsTag != null) {
                        // register rms tag
                        this.serviceTracker.getRFIDManagementService().tagUpdate(reader, rmsTag);
                    }else {
                        if(this.logger.isInfoEnabled()) {
                            this.logger.info("TagsInfoUpdate: Unable to create rmsTag object.");
                        }
                    }
                }//for(int j=0; j < tags.length; j++ )                    


                       
            }//if(anterusTagInfo != null && anterusTagInfo.getTags() != null && anterusTagInfo.getTags().length > 0) 
            else
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("TagsInfoUpdate: no tags info are available.");
                }

            }

        }//try
        catch (Exception ex)
        {
        	this.logger.error("exception in TagsInfoUpdate()",ex);
        }
    }

    /**
     * Called with the comm module's state. State 2 fetches the RFID module and subscribes this
     * object to its component events; state 1 drops the reference, so later pulls stop at their
     * null check. Other states are ignored.
     */
    public void serviceChanged(int state) {
        switch (state) {
        
        case 1: // unregistering
            if (this.logger.isInfoEnabled()) {
                this.logger.info("UNREGISTERING RMS Anterus Service");
            }
            this.m_RFIDModule = null;
            break;
        case 2: // registered
            if (this.logger.isInfoEnabled()) {
                this.logger.info("REGISTERED RMS Anterus");
            }

            this.m_RFIDModule = (IRFIDSystem) this.m_CommModule.getModule();
            // Only subscribes when a module was returned; a null result leaves m_RFIDModule null,
            // and pulls keep being skipped.
            if(this.m_RFIDModule != null) {
                this.m_RFIDModule.addRFIDSystemComponentListener( this );
            }
            break;
        default:
        }
        
    }

    /**
     * All process* handlers share the same two gates. A null event or tracker is logged as an
     * error and dropped. If the RMS client service is missing or offline, the event is dropped
     * without logging and is not queued for later. This handler registers the reader array carried
     * by the event, unchanged.
     */
    public void processReadersEvent(RFIDSystemComponentEvent evt) {
        try
        {
            if( evt == null || this.serviceTracker == null)
            {
                this.logger.error("processReadersEvent: Event Or serviceTracker object is null");
                return;
            }
            if(this.serviceTracker.getClientService() == null || this.serviceTracker.getClientService().isOnline() == false)
                return;

            // The event's object value must be a String array; any other type throws
            // ClassCastException, which the catch logs.
            String[] readers = (String[]) evt.getObjValue();
            if( readers != null && readers.length > 0 )
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processReadersEvent(" + new ArrayList(Arrays.asList(readers)) + ")");
                }
                // register the readers
                this.serviceTracker.getRFIDManagementService().readerRegister(readers);

            }//if( readers != null && readers.length > 0 )
            else
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processReadersEvent: Readers is empty.");
                }
            }//else to if( readers != null && readers.length > 0 )
        }
        catch (Exception ex)
        {
        	this.logger.error("exception in serviceChanged()",ex);
        }
    }

    /**
     * Forwards one reader's address, status and error count. The status enum is sent as its
     * toString text, and a null status throws inside the try and is only logged.
     */
    public void processReaderStatusEvent(RFIDSystemComponentEvent evt) {
        try
        {
    		// validation
            if( evt == null || this.serviceTracker == null)
            {
                this.logger.error("processReaderStatusEvent: Event Or serviceTracker object is null");
                return;
            }
            if(this.serviceTracker.getClientService() == null || this.serviceTracker.getClientService().isOnline() == false)
                return;

            // The object value is expected to be a ReaderInfo for this event type.
            ReaderInfo readerStatus = (ReaderInfo) evt.getObjValue();
            if( readerStatus != null )
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processReaderStatusEvent: readerAddress = " + readerStatus.getReaderAddress() + 
                                     " status = " + readerStatus.getReaderStatus().toString() +
                                     " error count = " + readerStatus.getErrorCount());
                }
                this.serviceTracker.getRFIDManagementService().readerStatusUpdate(readerStatus.getReaderAddress(), readerStatus.getReaderStatus().toString(), readerStatus.getErrorCount());

            }//if( readerStatus != null )
            else
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processReaderStatusEvent:readerStatus is null.");
                }
            }//else to if( readerStatus != null )

        }//try
        catch (Exception ex)
        {
        	this.logger.error("exception in processReaderStatusEvent()",ex);
        }
    }

    /**
     * Sends a tag update without a reader address taken from the event; the reader argument is a
     * literal, and the timestamp parsing follows the same rule as in TagsInfoUpdate.
     */
    public void processTagInfoEvent(RFIDSystemComponentEvent evt) {
        try
        {        	
    		// validation
            if( evt == null || this.serviceTracker == null)
            {
                this.logger.error("processTagInfoEvent:Event Or serviceTracker object is null");
                return;
            }
            if(this.serviceTracker.getClientService() == null || this.serviceTracker.getClientService().isOnline() == false)
                return;

            TagInfo tagInfo = (TagInfo) evt.getObjValue();
            if( tagInfo != null )
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processTagInfoEvent(" + tagInfo  + ")");
                }
                this.serviceTracker.getRFIDManagementService().tagUpdate(
                		"", 
                		tagInfo.getTagId(),
                		tagInfo.getTagName(),
                		tagInfo.getTagInfo(),
                		new Date(Long.parseLong(tagInfo.getTimestampAcquired())),
                		tagInfo.getTagSignalStrength(),
                		tagInfo.getTagPercentPower());

            }//if( tagInfo != null )
            else
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processTagInfoEvent:tagInfo is null.");
                }
            }//else to if( tagInfo != null )

        }//try
        catch (Exception ex)
        {
        	this.logger.error("exception in processTagInfoEvent()",ex);
        }
    }

    /**
     * Only checks that the tag array is non-null and delegates to TagsInfoUpdate, which also
     * rejects an empty array; so an event with zero tags is logged here and then logged again as
     * having no tag info.
     */
    public void processTagsByReaderEvent(RFIDSystemComponentEvent evt) {
        try
        {
    		// validation
            if( evt == null || this.serviceTracker == null)
            {
                this.logger.error("processTagsByReaderEvent: Event Or serviceTracker object is null");
                return;
            }
            if(this.serviceTracker.getClientService() == null || this.serviceTracker.getClientService().isOnline() == false)
                return;

            TagsByReaderInfo tagsByReader = (TagsByReaderInfo) evt.getObjValue();
            if( tagsByReader != null )
            {
                TagInfo[] tagsInfo = tagsByReader.getTags();
                if( tagsInfo != null) 
                {           
                    if(this.logger.isInfoEnabled()) {
                        this.logger.info("processTagsByReaderEvent(" + tagsByReader.toString()  + ")");
                    }
                    // Reuses the per-tag update path, so the reader address comes from the event's
                    // ReaderInfo, not from the string parameter.
                    this.TagsInfoUpdate(tagsByReader);
                    
                }
                else
                {
                    if(this.logger.isInfoEnabled()) {
                        this.logger.info("processTagsByReaderEvent:tags Info is null.");
                    }
                }

            }//if( tagsByReader != null )
            else
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processTagsByReaderEvent:tagsByReader is null.");
                }
            }

        }
        catch (Exception ex)
        {
        	this.logger.error("exception in processTagsByReaderEvent()",ex);
        }
    }

    /**
     * Unpacks the ReaderInfo array carried by the event and logs each entry at info level; nothing
     * is sent to the management service.
     */
    public void processReadersByTagEvent(RFIDSystemComponentEvent evt) {
        try
        {
    		// validation
            if( evt == null || this.serviceTracker == null)
            {
                this.logger.error("processReadersByTagEvent: Event Or serviceTracker object is null");
                return;
            }
            if(this.serviceTracker.getClientService() == null || this.serviceTracker.getClientService().isOnline() == false)
                return;

            ReadersByTagInfo readersByTag = (ReadersByTagInfo) evt.getObjValue();
            if( readersByTag != null )
            {           
                ReaderInfo[] readerInfo = readersByTag.getReaders();
                if( readerInfo != null)
                {
                    for(int i=0; i<readerInfo.length; i++)
                    {
                        if(this.logger.isInfoEnabled()) {
                            this.logger.info("processReadersByTagEvent(" + readerInfo[i]  + ")");
                        }
                        
                        // TODO: what to do with rfid readers info?
                        
                    }//for
                }//if( readerInfo != null) 
                else    
                {
                    if(this.logger.isInfoEnabled()) {
                        this.logger.info("processReadersByTagEvent: readerInfo is null.");
                    }
                }

            }//if( readersByTag != null )
            else
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processReadersByTagEvent: readersByTag is null.");
                }
            }

        }//try
        catch (Exception ex)
        {
        	this.logger.error("exception in processReadersByTagEvent()",ex);
        }
    }

    /**
     * The reader address comes from the event's string parameter and the tag details from its
     * TagInfo object; the acquired timestamp must parse as a long or the update is skipped with an
     * error log.
     */
    public void processTagAcquiredEvent(RFIDSystemComponentEvent evt) {
        try
        {
    		// validation
            if( evt == null || this.serviceTracker == null)
            {
                this.logger.error("processTagAcquiredEvent: Event Or serviceTracker object is null");
                return;
            }
            if(this.serviceTracker.getClientService() == null || this.serviceTracker.getClientService().isOnline() == false)
                return;            

            TagInfo tagAcquired = (TagInfo) evt.getObjValue();
            if( tagAcquired != null )
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processTagAcquiredEvent(" + evt.getStringParam()  + "," + tagAcquired.getTagId() + "," + tagAcquired.getTagName() + ",...)");
                }
                // tagAcquired receives the same fields as tagUpdate: reader, id, name, info, time,
                // signal strength and percent power.
                this.serviceTracker.getRFIDManagementService().tagAcquired(
                		evt.getStringParam(), 
                		tagAcquired.getTagId(),
                		tagAcquired.getTagName(),
                		tagAcquired.getTagInfo(),
                		new Date(Long.parseLong(tagAcquired.getTimestampAcquired())),
                		tagAcquired.getTagSignalStrength(),
                		tagAcquired.getTagPercentPower());
            }//if( tagAcquired != null )
            else
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processTagAcquiredEvent: tagAcquired is null.");
                }
            }
        }//try
        catch (Exception ex)
        {
        	this.logger.error("exception in processTagAcquiredEvent()",ex);
        }
    }

    /**
     * Reports a lost tag with the reader from the string parameter and the time from
     * getTimestampLost; signal strength and power are not sent.
     */
    public void processTagLostEvent(RFIDSystemComponentEvent evt) {
        try
        {
            if( evt == null || this.serviceTracker == null)
            {
                this.logger.error("processTagLostEvent: Event Or serviceTracker object is null");
                return;
            }
            if(this.serviceTracker.getClientService() == null || this.serviceTracker.getClientService().isOnline() == false)
                return;            

            TagInfo tagLost = (TagInfo) evt.getObjValue();
            if( tagLost != null )
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processTagLostEvent(" + evt.getStringParam()  + "," + tagLost.getTagId() + "," + tagLost.getTagName() + ",...)");
                }
                
                this.serviceTracker.getRFIDManagementService().tagLost(
                		evt.getStringParam(), 
                		tagLost.getTagId(),
                		tagLost.getTagName(),
                		tagLost.getTagInfo(),
                		new Date(Long.parseLong(tagLost.getTimestampLost())));
            }//if( tagLost != null )
            else
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processTagLostEvent: tagLost is null.");
                }
            }

        }
        catch (Exception ex)
        {
        	this.logger.error("exception in processTagLostEvent()",ex);
        }
    }

    /**
     * Signal-strength changes are forwarded as an ordinary tagUpdate with the reader from the
     * string parameter, so the full tag record, including the acquired timestamp, is resent.
     */
    public void processTagSignalStrengthEvent(RFIDSystemComponentEvent evt) {
        try
        {
            if( evt == null || this.serviceTracker == null)
            {
                this.logger.error("processTagSignalStrengthEvent: Event Or serviceTracker object is null");
                return;
            }
            if(this.serviceTracker.getClientService() == null || this.serviceTracker.getClientService().isOnline() == false)
                return;            

            TagInfo tagSignalStrength = (TagInfo) evt.getObjValue();
            if( tagSignalStrength != null )
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processTagSignalStrengthEvent(" + evt.getStringParam()  + "," + tagSignalStrength.getTagId() + "," + " signalStrength: " + tagSignalStrength.getTagSignalStrength()  + ")");
                }
                
                this.serviceTracker.getRFIDManagementService().tagUpdate(
                		evt.getStringParam(), 
                		tagSignalStrength.getTagId(),
                		tagSignalStrength.getTagName(),
                		tagSignalStrength.getTagInfo(),
                		new Date(Long.parseLong(tagSignalStrength.getTimestampAcquired())),
                		tagSignalStrength.getTagSignalStrength(),
                		tagSignalStrength.getTagPercentPower());
            }//if( tagSignalStrength != null )
            else
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processTagSignalStrengthEvent: tagSignalStrength is null.");
                }
            }

        }//try
        catch (Exception ex)
        {
        	this.logger.error("exception in processTagSignalStrengthEvent()",ex);
        }
    }

    /**
     * The tag identity comes from the event's string parameter, wrapped in a new TagInfo, while
     * the button state comes from the object value; both are only logged.
     */
    public void processTagButtonEvent(RFIDSystemComponentEvent evt) {
        try
        {
    		// validation
            if( evt == null || this.serviceTracker == null)
            {
                this.logger.error("processTagButtonEvent: Event Or serviceTracker object is null");
                return;
            }
            if(this.serviceTracker.getClientService() == null || this.serviceTracker.getClientService().isOnline() == false)
                return;            

            TagButtonState tagButtonState = (TagButtonState) evt.getObjValue();
            if( tagButtonState != null )
            {
                TagInfo tagInfo = new TagInfo (evt.getStringParam() );
                if( tagInfo != null )
                {
                    if(this.logger.isInfoEnabled()) {
                        this.logger.info("processTagButtonEvent(" + tagInfo.getTagId()  + "," + tagInfo.getTagName() + ","  + tagInfo.getTagInfo() + ","  + tagButtonState +  ")");
                    }
                    // TODO: what to do with Tag Button State?
                }//if( tagInfo != null )
                else
                {
                    if(this.logger.isInfoEnabled()) {
                        this.logger.info("processTagButtonEvent: tag Info is null.");
                    }
                    
                }//else to if( tagInfo != null )
            }//if( tagButtonState != null )
            else
            {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("processTagButtonEvent:tagButtonState is null.");
                }
            }

        }//try
        catch (Exception ex)
        {
        	this.logger.error("exception in processTagButtonEvent()",ex);
        }
    }

    /**
     * Only logs at info level; the event is not used.
     */
    public void processAddRFIDSystemComponentEvent(RFIDSystemComponentEvent evt) {
        if(this.logger.isInfoEnabled()) {
            this.logger.info("processAddRFIDSystemComponentEvent: not implemented.");
        }
        
    }

    /**
     * Only logs at info level; the event is not used.
     */
    public void processRemoveRFIDSystemComponentEvent(RFIDSystemComponentEvent evt) {
        if(this.logger.isInfoEnabled()) {
            this.logger.info("processRemoveRFIDSystemComponentEvent: not implemented.");
        }
        
    }

    /**
     * Prints the Bundle-Version property, or the fallback text when that property is absent.
     */
    @Override
    public void printVersion() {
    	System.out.println("RMS RFID Anterus Adapter       : " + this.getProperty("Bundle-Version", "-UNKNOWN VERSION-") );
    }
    
}
