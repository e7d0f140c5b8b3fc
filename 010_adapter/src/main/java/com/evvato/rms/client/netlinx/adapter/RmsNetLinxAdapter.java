/*
 * Connects a NetLinx virtual device to the RMS client services. The constructor builds the virtual
 * device and starts a message processor that calls back into this object. It then registers the
 * command handlers and the OSGi event listeners, starts the client and reports the device online.
 * Incoming events enter through processEvent, which routes channel events to processChannelEvent
 * and data events to processDataEvent. A data event's text is parsed once and offered to each
 * handler in registration order until one claims it. Failures go back to the master as an
 * EXCEPTION command on the same virtual device.
 */
package com.evvato.rms.client.netlinx.adapter;

import com.evvato.duet.core.master.SystemConfig;
import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.da.NetLinxDevice;
import com.evvato.duet.devicesdk.Utility;
import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.event.RmsConfigurationEventListener;
import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.event.RmsDisplayMessageEventListener;
import com.evvato.rms.client.event.RmsHotlistEventListener;
import com.evvato.rms.client.event.RmsLocationEventListener;
import com.evvato.rms.client.event.RmsRFIDEventListener;
import com.evvato.rms.client.event.RmsSchedulingEventListener;
import com.evvato.rms.client.event.RmsServerInfoEventListener;
import com.evvato.rms.client.event.RmsVersionEventListener;
import com.evvato.rms.client.exception.RmsServerRequestException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.adapter.command.AssetControlMethodCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.AssetManagementCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.AssetMetadataCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.AssetParameterCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.ClientCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.ConfigurationCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.CustomPassThruCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.FrameworkCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.HotlistCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.LocationCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.LogCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.MessagingCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.RfidManagementCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.RmsCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.SchedulingCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.ServiceProviderCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.StatusTypeCommandHandler;
import com.evvato.rms.client.netlinx.adapter.command.SystemManagementCommandHandler;
import com.evvato.rms.client.netlinx.adapter.event.AssetManagementEventListener;
import com.evvato.rms.client.netlinx.adapter.event.ConfigurationEventListener;
import com.evvato.rms.client.netlinx.adapter.event.ConnectionEventListener;
import com.evvato.rms.client.netlinx.adapter.event.DisplayMessageEventListener;
import com.evvato.rms.client.netlinx.adapter.event.HotlistEventListener;
import com.evvato.rms.client.netlinx.adapter.event.LocationEventListener;
import com.evvato.rms.client.netlinx.adapter.event.RfidEventListener;
import com.evvato.rms.client.netlinx.adapter.event.SchedulingEventListener;
import com.evvato.rms.client.netlinx.adapter.event.ServerInfoEventListener;
import com.evvato.rms.client.netlinx.adapter.event.SystemManagementEventListener;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.device.DeviceMessageProcessor;
import com.evvato.rms.client.netlinx.platform.device.DeviceMessageProcessorListener;
import com.evvato.rms.client.netlinx.platform.device.NetLinxEvent;
import com.evvato.rms.client.netlinx.platform.event.RmsSystemManagementEventListener;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.osgi.framework.BundleContext;

/**
 * Acts as both the Duet utility for the device and the listener for the DeviceMessageProcessor; it
 * is also registered as an OSGi service under the RmsVersionEventListener interface name.
 */
public class RmsNetLinxAdapter extends Utility implements RmsVersionEventListener, DeviceMessageProcessorListener {

    /**
     * Logger for this instance.
     */
    private Logger logger;

    /**
     * Service tracker for the RMS client service.
     */
    private RmsServiceTracker rmsServiceTracker;

    /**
     * Service tracker for the NLP platform service.
     */
    private NlpServiceTracker nlpServiceTracker;    

    /**
     * Each listener field below holds the object built in the constructor and registered as an
     * OSGi service under its interface name, so the adapter keeps a reference to every registered
     * instance.
     */
    private RmsConfigurationEventListener configurationEventListener;

    private RmsConnectionEventListener connectionEventListener;

    private RmsRFIDEventListener rfidEventListener;

    private RmsLocationEventListener locationEventListener;

    private RmsServerInfoEventListener serverInfoEventListener;

    private RmsDisplayMessageEventListener displayMessageEventListener;
    
    private RmsHotlistEventListener hotlistEventListener;
    
    private RmsAssetManagementEventListener assetManagementEventListener;
    
    private RmsSystemManagementEventListener systemManagementEventListener;

    private RmsSchedulingEventListener schedulingEventListener;

    /**
     * DeviceMessageProcessor used to process incoming SEND_COMMANDs to the RMS virtual device.
     */
    private DeviceMessageProcessor deviceMessageProcessor;

    /**
     * Raw list of RmsCommandHandler objects whose order is the dispatch order: processDataEvent
     * stops at the first handler that returns true. The same list is handed to the client command
     * handler.
     */
    private ArrayList commandHandlers = new ArrayList();

    /**
     * Built from the RMS-Virtual-Device property; it is both the source of events fed to the
     * message processor and the target for replies, channel changes and exception reports.
     */
    private NetLinxDeviceEx rmsVirtualDevice;

    /**
     * Default constructor.
     */
    public RmsNetLinxAdapter() {
        // Leaves the logger, trackers and virtual device null, so the event and version methods
        // depend on the three-argument constructor having run.
        super();
    }

    /**
     * @param context       the OSGi bundle context.
     * @param netlinxDevice the {@link NetLinxDevice} instance that this {@link Utility} supports.
     * @param properties    the OSGi properties from the implemented service's registration.
     */

    public RmsNetLinxAdapter(BundleContext context, NetLinxDevice netlinxDevice, Properties properties) {

        // The base Utility must be constructed first; the property, logger and device setup below
        // all run afterwards.
        super(context, netlinxDevice, properties);

        // Ignore unknown NetLinx commands
        setProperty("IGNORE-UNKNOWN-NETLINX-COMMAND", "true");

        // The logger is needed by the trace call just below and by every error path in
        // processDataEvent.
        logger = Log.getLogger("RmsNetLinxAdapter");

        // The system's unique ID is hex-encoded here only for the two trace lines that mark the
        // start and the end of construction.
        String systemGuid = NetLinxUtil.encodeBytesToHexString(SystemConfig.getUniqueID(), 1);
        logger.trace(">>>>>>>> RMS NetLinx Adapter <STARTING...> (VERSION:" + getProperty("Bundle-Version", "-UNKNOWN VERSION-") + " | UID:" + systemGuid + ")");

        // Both trackers are created before the virtual device and the handlers, because each of
        // those takes them as arguments.
        rmsServiceTracker = new RmsServiceTracker(context);

        nlpServiceTracker = new NlpServiceTracker(context);

        // Initialize the virtual device representing RMS
        String duetDeviceProperty = properties.getProperty("RMS-Virtual-Device");

        // The device address is parsed from the property string; the device is then given the NLP
        // tracker and the Duet model, make and revision.
        rmsVirtualDevice = new NetLinxDeviceEx(new DPS(duetDeviceProperty), true);
        rmsVirtualDevice.setNlpServiceTracker(nlpServiceTracker);
        rmsVirtualDevice.setDuetInfo(properties.getProperty("Duet-Model"), properties.getProperty("Duet-Make"), properties.getProperty("Duet-Revision"));

        // Runs after the tracker and the Duet information have been set on the device.
        rmsVirtualDevice.initialize();

        // The guard skips building the DPS string when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("RMS virtual device initialized: " + rmsVirtualDevice.getDPS().toString());
        }

        // Create and startup DeviceMessageProcessor
        deviceMessageProcessor = new DeviceMessageProcessor();
        // The listener and the device are set before start() so that the processor delivers this
        // device's events to processEvent.
        deviceMessageProcessor.setListener(this);
        deviceMessageProcessor.addDevice(rmsVirtualDevice);
        deviceMessageProcessor.start();

        //--------------------------------------------------
        // Create and register command handlers
        ClientCommandHandler clientCommandHandler = new ClientCommandHandler(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice);

        // Registration order decides precedence, because a command goes to the first handler that
        // accepts it. The asset handlers also receive the bundle context.
        commandHandlers.add(new SystemManagementCommandHandler(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        commandHandlers.add(new AssetParameterCommandHandler(context, rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        commandHandlers.add(new AssetControlMethodCommandHandler(context, rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        commandHandlers.add(new AssetMetadataCommandHandler(context, rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        commandHandlers.add(new AssetManagementCommandHandler(context, rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        commandHandlers.add(new HotlistCommandHandler(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        commandHandlers.add(new ServiceProviderCommandHandler(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        // The client handler sits in the list like the others. After every handler is added, it is
        // given the whole list, itself included.
        commandHandlers.add(clientCommandHandler);
        commandHandlers.add(new MessagingCommandHandler(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        commandHandlers.add(new LogCommandHandler(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        commandHandlers.add(new ConfigurationCommandHandler(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        commandHandlers.add(new LocationCommandHandler(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        commandHandlers.add(new StatusTypeCommandHandler(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        commandHandlers.add(new RfidManagementCommandHandler(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        commandHandlers.add(new FrameworkCommandHandler(context, rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        commandHandlers.add(new CustomPassThruCommandHandler(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));
        commandHandlers.add(new SchedulingCommandHandler(rmsServiceTracker, nlpServiceTracker, rmsVirtualDevice));

        // Give the client command handler access to all command handlers
        clientCommandHandler.addCommandHandlers(commandHandlers);

        // Create and register event listeners
        configurationEventListener = new ConfigurationEventListener(context, rmsVirtualDevice);        
        // Every listener gets the bundle context and the virtual device, so it can write
        // server-side events back to the NetLinx master through that device.
        connectionEventListener = new ConnectionEventListener(context, rmsVirtualDevice);
        rfidEventListener = new RfidEventListener(context, rmsVirtualDevice);
        locationEventListener = new LocationEventListener(context, rmsVirtualDevice);
        serverInfoEventListener = new ServerInfoEventListener(context, rmsVirtualDevice);
        displayMessageEventListener = new DisplayMessageEventListener(context, rmsVirtualDevice);
        hotlistEventListener = new HotlistEventListener(context, rmsVirtualDevice);
        assetManagementEventListener = new AssetManagementEventListener(context, rmsVirtualDevice);
        systemManagementEventListener = new SystemManagementEventListener(context, rmsVirtualDevice);
        schedulingEventListener = new SchedulingEventListener(context, rmsVirtualDevice);

        // Each service is registered under its interface name with no service properties.
        context.registerService(RmsConfigurationEventListener.class.getName(), configurationEventListener, null);
        context.registerService(RmsConnectionEventListener.class.getName(), connectionEventListener, null);
        context.registerService(RmsRFIDEventListener.class.getName(), rfidEventListener, null);
        context.registerService(RmsLocationEventListener.class.getName(), locationEventListener, null);
        context.registerService(RmsServerInfoEventListener.class.getName(), serverInfoEventListener, null);
        context.registerService(RmsDisplayMessageEventListener.class.getName(), displayMessageEventListener, null);
        context.registerService(RmsHotlistEventListener.class.getName(), hotlistEventListener, null);
        context.registerService(RmsAssetManagementEventListener.class.getName(), assetManagementEventListener, null);
        context.registerService(RmsSystemManagementEventListener.class.getName(), systemManagementEventListener, null);
        context.registerService(RmsSchedulingEventListener.class.getName(), schedulingEventListener, null);
        // Registers this adapter so that version events reach it as an RmsVersionEventListener.
        context.registerService(RmsVersionEventListener.class.getName(), this, null);

        // Start client
        nlpServiceTracker.getNlpPlatformService().startClient();
        // Notify that the virtual device is online
        rmsVirtualDevice.notifyOnline();


        // Logged only after the client has been started and the device reported online, marking
        // that construction has finished.
        logger.trace(">>>>>>>> RMS NetLinx Adapter <STARTED> (VERSION:" + getProperty("Bundle-Version", "-UNKNOWN VERSION-") + " | UID:" + systemGuid + ")");
    }

    /**
     * Returns false from the Utility hook; this adapter's device is set up in the constructor
     * through NetLinxDeviceEx instead.
     */
    protected boolean doNetLinxDeviceInitialization() {
        return false;
    }

    /**
     * Left empty because device events reach this class through the DeviceMessageProcessor
     * callbacks, not through listeners added here.
     */
    protected void doAddNetLinxDeviceListeners() { }

    /*
     * (non-Javadoc)
     * @see com.evvato.rms.client.netlinx.platform.device.DeviceMessageProcessorListener#processChannelEvent(com.evvato.rms.client.netlinx.platform.device.NetLinxEvent)
     */
    public void processChannelEvent(NetLinxEvent event) {

        // Only events whose type field equals 4 count as channel-on; any other channel event is
        // ignored.
        int channel = event.getChannelID();
        boolean channelOn = 4 == event.type;

        if (channelOn) {
            // Only the power-toggle channel (9) is acted on; every other channel number falls
            // through the switch with no effect.
            switch (channel) {

                case RmsApi.RMS_CHANNEL_SYSTEM_POWER_TOGGLE:

                	// Reads the current system power through the tracker and sets its negation, so
                	// each channel-on event flips the state once.
                	nlpServiceTracker.getSystemAssetManagementService().setSystemPower(!nlpServiceTracker.getSystemAssetManagementService().getSystemPower());

                	// Turns channel 9 back off after the toggle, so the channel does not stay on
                	// after each request.
                	rmsVirtualDevice.off(channel);
                	
                	break;

            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.evvato.rms.client.netlinx.platform.device.DeviceMessageProcessorListener#processDataEvent(com.evvato.rms.client.netlinx.platform.device.NetLinxEvent)
     */
    public void processDataEvent(NetLinxEvent event) {

        // Declared outside the try so that both catch blocks can report which command failed.
        String command = null;

        // Only data events whose type field equals 64 are processed; all others return without any
        // reply.
        if (event.type == 64) {
            try {
                // dataType 10 carries a char[] payload and dataType 9 a byte[] payload. Any other
                // dataType leaves command null, so nothing is dispatched.
                if (event.dataType == 10) {
                    command = new String(((char[])event.dataValue));
                }
                else if (event.dataType == 9) {
                    // ISO-8859-1 maps each byte 0 to 255 to exactly one char, so no byte of the
                    // payload is lost or merged in the conversion.
                    command = new String((byte[])event.dataValue, "ISO-8859-1");
                }

                // Null or empty commands are dropped before parsing.
                if (command != null && command.length() > 0) {

                    // The command is parsed once, and every handler reads the same parser object.
                    SendCommandParser sc = new SendCommandParser(command);

                    Iterator commandHandlerIterator = commandHandlers.iterator();

                    // A handler that returns true ends the loop. If no handler returns true, the
                    // command is dropped without a reply.
                    while (commandHandlerIterator.hasNext()) {
                        RmsCommandHandler commandHandler = (RmsCommandHandler)commandHandlerIterator.next();
                        if (commandHandler.handleCommandEvent(sc)){
                            break;
                        }
                    }
                }
            }
            catch (RmsServerRequestException requestEx) {
                // Send exception as a string back to the NetLinx master

                SendStringBuilder ssb = new SendStringBuilder("EXCEPTION");
                // The exception message becomes the first parameter only when it is non-null and
                // non-empty.
                if (StringUtil.isNotNullorEmpty(requestEx.getMessage())) {
                    ssb.addParameter(requestEx.getMessage());
                }

                // The command and the server's status code and text are added only when a command
                // was decoded.
                if (command != null) {
                    ssb.addParameter("COMMAND=" + command);
                    ssb.addParameter("STATUS_CODE=" + requestEx.getStatusCode());
                    ssb.addParameter("STATUS_TEXT=" + requestEx.getStatusText());
                }

                // The EXCEPTION report goes out through sendCommandWide on the same virtual device
                // that received the command.
                rmsVirtualDevice.sendCommandWide(ssb.toString());
            }
            catch (Exception ex) {
                // A failure before decoding, for example a ClassCastException when dataValue is
                // not the expected array type, leaves command null and takes the second branch.
                if (command != null) {
                    logger.error("exception in handleDataEvent(" + command + ")", ex);
                }
                else {
                    logger.error("exception in handleDataEvent()", ex);
                }

                // Send exception as a string back to the NetLinx master

                SendStringBuilder ssb = new SendStringBuilder("EXCEPTION");
                // Falls back to ex.toString() when there is no message. For example, a
                // NullPointerException without a message reports its class name rather than an
                // empty parameter.
                if (ex.getMessage() == null || ex.getMessage().length() == 0) {
                    ssb.addParameter(ex.toString());
                }
                else {
                    ssb.addParameter(ex.getMessage());
                }

                // Unlike server request failures, no status code or text exists here, so only the
                // command is appended.
                if (command != null) {
                    ssb.addParameter("COMMAND=" + command);
                }

                rmsVirtualDevice.sendCommandWide(ssb.toString());
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.evvato.rms.client.netlinx.platform.device.DeviceMessageProcessorListener#processEvent(com.evvato.rms.client.netlinx.platform.device.NetLinxEvent)
     */
    public void processEvent(NetLinxEvent event) {

        // Channel and data events each go to their own handler; every other event type is only
        // noted in the debug log.
        switch (event.getEventType()) {
            case CHANNEL_EVENT:
                processChannelEvent(event);
                break;
            case DATA_EVENT:
                processDataEvent(event);
                break;
            default:
                // The guard avoids building the log string when debug logging is off.
                if (logger.isDebugEnabled()) {
                    logger.debug("Unhandled event received: DPS[" + event.getDps() + "], type[" + event.getEventType() + "]");
                }
                break;
        }
    }

    /**
     * @return Returns true always.
     */
    public boolean isDeviceOnLine() {
        return true;
    }

    /**
     * @return Returns true always.
     */
    public boolean isDataInitialized() {
        return true;
    }

    /**
     * Intentionally empty.
     */
    public void refresh() { }

    /**
     * Intentionally empty.
     */
    public void reinitialize() { }

    /**
     * Prints this bundle's version to standard output, then asks for versions twice on the virtual
     * device: once by the ?VERSIONS command and once by pushing RMS_CHANNEL_VERSION_REQUEST (247).
     */
    public void printVersion() {
        System.out.println("RMS NetLinx Adapter            : " + getProperty("Bundle-Version", "-UNKNOWN VERSION-"));
        rmsVirtualDevice.sendCommandWide("?VERSIONS");
        rmsVirtualDevice.push(RmsApi.RMS_CHANNEL_VERSION_REQUEST);
    }

}
