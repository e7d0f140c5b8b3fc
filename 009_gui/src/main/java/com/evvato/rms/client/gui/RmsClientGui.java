/*
 * Runs as a virtual Duet module that passes NetLinx events to an RmsGuiAdapter. The constructor
 * starts the adapter's OSGi wrapper, builds the module device from the "Duet-Device" property and
 * reports itself online and initialized. handleAdvancedEvent parses string commands sent to the
 * module. These commands register or remove touch panels, set adapter defaults and patterns, and
 * forward all other commands to the adapter by panel. For each registered panel, this object
 * listens to the RMS device for online, offline and button events. A shared
 * TouchPanelDataEventHandler decodes strings sent by either the RMS or base device and forwards
 * them as panel commands.
 */
package com.evvato.rms.client.gui;

import com.evvato.duet.core.master.SystemConfig;
import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.core.master.netlinx.IButtonListener;
import com.evvato.duet.core.master.netlinx.IDataListener;
import com.evvato.duet.da.NetLinxDevice;
import com.evvato.duet.devicesdk.Utility;
import com.evvato.duet.devicesdk.base.ModuleComponentEvent;
import com.evvato.rms.client.gui.command.EnableEventBookingAutoKeyboardCommand;
import com.evvato.rms.client.gui.command.EnableLedSupportCommand;
import com.evvato.rms.client.gui.command.SetGuiDatePatternCommand;
import com.evvato.rms.client.gui.command.SetGuiTimePatternCommand;
import com.evvato.rms.client.gui.command.UpdateDefaultEventBookingBodyCommand;
import com.evvato.rms.client.gui.command.UpdateDefaultEventBookingDurationCommand;
import com.evvato.rms.client.gui.command.UpdateDefaultEventBookingSubjectCommand;
import com.evvato.rms.client.gui.osgi.RmsGuiAdapterOSGiWrapper;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Properties;

import org.osgi.framework.BundleContext;

public class RmsClientGui
	extends Utility
	implements IButtonListener, IDataListener, RMSClientUIConstant
{
	private static final long				serialVersionUID			= 2883049311205134042L;
	/**
	 * Returned by getBundleVersion when the properties hold no "Bundle-Version" entry.
	 */
	public static final String				UNKNOWN_VERSION				= "Unknown";
	private Logger										logger;

	private NlpServiceTracker				nlpServiceTracker;

	private RmsGuiAdapter rmsGuiAdapter;

	private RmsGuiAdapterOSGiWrapper rmsGuiAdapterOSGiWrapper;

	private NetLinxDevice							_ndModuleDevice;
	/**
	 * Both flags are replayed as events by refresh(). m_bInitialized starts true, so
	 * setDataInitializedState(true) fires nothing until the state has first been set false.
	 */
	private boolean										m_bOnline					= false;
	private boolean										m_bInitialized			= true;

	private Properties								m_props						= null;

	public RmsClientGui() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.duet.devicesdk.Utility#Utility(org.osgi.framework.BundleContext,
	 * com.evvato.duet.da.NetLinxDevice, java.util.Properties)
	 */
	public RmsClientGui(BundleContext bctxt, NetLinxDevice nd, Properties props) {
		super(bctxt, nd, props);
		logger = Log.getLogger(this.getClass().getName());

		nlpServiceTracker = new NlpServiceTracker(bctxt);

		m_props = props;

		rmsGuiAdapter = new RmsGuiAdapter();
		rmsGuiAdapterOSGiWrapper = new RmsGuiAdapterOSGiWrapper(rmsGuiAdapter);

		try {
			// A failure to start the wrapper is only logged, and construction goes on.
			rmsGuiAdapterOSGiWrapper.start(bctxt);
		} catch (Exception e) {
			logger.error(e);
		}

		setProperty("IGNORE-UNKNOWN-NETLINX-COMMAND", "true");

		// The hex system ID is used only in the startup trace line.
		String systemGuid = NetLinxUtil.encodeBytesToHexString(SystemConfig.getUniqueID(), 1);
		logger.trace(">>>>>>>> RMS Application User Interface <STARTED> (VERSION:" + getBundleVersion()
				+ " | UID:" + systemGuid + ")");

		// props must hold a "Duet-Device" entry giving this module's own D:P:S.
		DPS dps = new DPS(props.getProperty("Duet-Device"));
		_ndModuleDevice = new NetLinxDevice(dps, true);
		_ndModuleDevice.initialize();

		if (logger.isDebugEnabled())
			logger.debug("RMS Client GUI initialized: " + NetLinxUtil.getDpsLocalString(dps));
		// this is a virtual device - set it online
		m_bOnline = true;
		// No physical device will report this module online, so the online event is fired here by
		// hand.
		processDeviceOnLineEvent(new ModuleComponentEvent(this, m_bOnline, 1));
		// Falls back to "Unknown" when the bundle version is not set.
		rmsGuiAdapter.setVersion(getBundleVersion());
	}

	@Override
	protected void doAddNetLinxDeviceListeners() {
	}

	@Override
	protected boolean doNetLinxDeviceInitialization() {
		return true;
	}

	@Override
	public boolean isDeviceOnLine() {
		return true;
	}

	@Override
	public boolean isDataInitialized() {
		return true;
	}

	@SuppressWarnings("unused")
	public boolean setDataInitializedState(boolean bState) {
		// Stores the state and fires the event only when it differs from the stored state.
		if (m_bInitialized != bState) {
			// An event is fired only on a real change, so repeated calls with the same value are
			// silent.
			m_bInitialized = bState;
			processDataInitializedEvent(new ModuleComponentEvent(this, bState, 1));
		}

		// Returns the requested state whether or not it changed.
		return bState;
	}

	@SuppressWarnings("unused")
	private boolean setOnlineState(boolean bState) {
		// isDeviceOnLine() always returns true, so this branch runs only for false. The call with
		// true from reinitialize() fires no event.
		if (isDeviceOnLine() != bState) {
			m_bOnline = bState;
			processDeviceOnLineEvent(new ModuleComponentEvent(this, bState, 1));
		}

		return bState;
	}

	@Override
	public void refresh() {
		// Both stored states are replayed before the superclass refresh runs.
		processDeviceOnLineEvent(new ModuleComponentEvent(this, m_bOnline, 1));
		processDataInitializedEvent(new ModuleComponentEvent(this, m_bInitialized,
			1));
		super.refresh();
	}

	@Override
	public void reinitialize() {
		super.reinitialize();
		// Runs after the superclass reinitialize has finished.
		setOnlineState(true);
	}

	@Override
	@SuppressWarnings("unused")
	public void handleDataEvent(Event dataEvent) {
		try {
			if (dataEvent == null)
				return;

			// The DPS local string is the key the adapter uses to find a panel, so events without
			// a DPS cannot be routed.
			if (dataEvent.getDPS() == null)
				return;

			// 512: device online, 1024: device offline
			if (dataEvent.type == 512) {
				if (logger.isDebugEnabled()) {
					logger.debug("touch panel online:" + NetLinxUtil.getDpsLocalString(dataEvent.getDPS()));
				}

				// ADD_RMS_TP adds this object as a data listener on each panel's RMS device, so
				// the DPS here is that RMS device.
				rmsGuiAdapter.setTouchPanelOnline(NetLinxUtil.getDpsLocalString(dataEvent.getDPS()), true);
			}
			else if (dataEvent.type == 1024) {
				if (logger.isDebugEnabled()) {
					logger.debug("touch panel offline:" + NetLinxUtil.getDpsLocalString(dataEvent.getDPS()));
				}

				rmsGuiAdapter.setTouchPanelOnline(NetLinxUtil.getDpsLocalString(dataEvent.getDPS()), false);
			}
		} catch (Exception e) {
			logger.error("exception in handleDataEvent()", e);
		}
	}

	@SuppressWarnings("unused")
	@Override
	public void handleButtonEvent(Event event) {

		try {
			if (event == null)
				return;

			// idx is the button's channel number on the panel.
			int buttonAddress = event.idx;

			// 1: button push
			if (event.type == 1) {
				// Only pushes reach the adapter; every other button event type is dropped.
				rmsGuiAdapter.buttonPushed(NetLinxUtil.getDpsLocalString(event.getDPS()), buttonAddress);
			}
		} catch (Exception e) {
			logger.error("exception in handleButtonEvent()", e);
		}
	}

	@Override
	public void handleAdvancedEvent(Event event) {

		try {
			if (event == null)
				return;

			// 32: send command string, 64: send command
			if ((event.type == 32) || (event.type == 64)) {
				String data = null;
				// 10: char array, 9: byte array
				if (event.dataType == 10) {
					data = new String((char[]) event.dataValue);
				}
				else if (event.dataType == 9) {
					// ISO-8859-1 maps each byte to exactly one char, so no byte is lost or
					// rejected.
					data = new String((byte[]) event.dataValue, "ISO-8859-1");
				}

				// Any other data type leaves data null, and the event is dropped.
				if ((data != null) && (data.length() > 0)) {
					if (logger.isDebugEnabled()) {
						logger.debug("handleAdvancedEvent D:P:S=" + NetLinxUtil.getDpsLocalString(event.getDPS()) + " Data=["
								+ data + "]");
					}

					String command = NetLinxUtil.getCommandName(data);
					String value = NetLinxUtil.getCommandValue(data);

					// NetLinxUtil splits the name from the value and then unescapes the value into
					// a list of argument strings.
					List commandArguments = NetLinxUtil.unescapeParameters(value);

					// The first argument is the RMS panel's D:P:S and the second is the base
					// panel's. Passing both through DPS turns them into the same local form the
					// adapter uses as keys. A missing argument throws and is caught by the logging
					// catch below.
					if (command.equalsIgnoreCase("ADD_RMS_TP")) {
						String rmsTouchPanelDps = NetLinxUtil.getDpsLocalString(new DPS((String) commandArguments.get(0)));
						String baseTouchPanelDps = NetLinxUtil.getDpsLocalString(new DPS((String) commandArguments.get(1)));

						// A base panel that is already registered is left as it is, so a repeated
						// ADD_RMS_TP has no effect.
						if (rmsGuiAdapter.getTouchPanel(baseTouchPanelDps) == null) {
							// One handler is shared by the RMS and base devices, so strings from
							// either one reach the same panel lookup.
							TouchPanelDataEventHandler tpDataEventHandler = new TouchPanelDataEventHandler();

							NetLinxDevice netLinxDevice = new NetLinxDevice(new DPS(rmsTouchPanelDps), false);
							netLinxDevice.initialize();

							netLinxDevice.addDataListener(this);
							netLinxDevice.addDataListener(tpDataEventHandler);

							// Button events are taken only from the RMS device; the base device
							// feeds only the string handler.
							netLinxDevice.addButtonListener(this);

							NetLinxDevice baseNetLinxDevice = new NetLinxDevice(new DPS(baseTouchPanelDps), false);
							baseNetLinxDevice.initialize();
							baseNetLinxDevice.addDataListener(tpDataEventHandler);

							RMSNetLinxDevice rmsNetLinxDevice = new RMSNetLinxDevice(netLinxDevice, baseNetLinxDevice);

							TouchPanel touchPanel = new TouchPanel(rmsNetLinxDevice);
							rmsGuiAdapter.addTouchPanel(touchPanel);
						}
					}
					else if (command.equalsIgnoreCase("REMOVE_RMS_TP")) {
						// The second argument is the base panel, in the same order as ADD_RMS_TP;
						// the first argument is not used.
						String baseTouchPanelDps = NetLinxUtil.getDpsLocalString(new DPS((String) commandArguments.get(1)));

						TouchPanel touchPanel = rmsGuiAdapter.removeTouchPanel(baseTouchPanelDps);

						if (touchPanel != null) {
							// The panel is disposed only if the adapter actually held one for that
							// DPS.
							touchPanel.dispose();
						}
					}
					else if (command.equalsIgnoreCase("LIST_RMS_TP")) {
						rmsGuiAdapter.displayTouchPanels();
					}
					else if (command.equalsIgnoreCase("SET_INTERNAL_PANEL")) {

						// The second argument is the base panel, as in REMOVE_RMS_TP.
						String baseTouchPanelDps = NetLinxUtil.getDpsLocalString(new DPS((String) commandArguments.get(1)));

						if (logger.isDebugEnabled())
							logger.debug("Making touch panel with DPS " + baseTouchPanelDps + " an internal panel");

						rmsGuiAdapter.setTouchPanelType(baseTouchPanelDps, TouchPanel.INTERNAL_TYPE);

					}
					else if (command.equalsIgnoreCase("SET_EXTERNAL_PANEL")) {
						String baseTouchPanelDps = NetLinxUtil.getDpsLocalString(new DPS((String) commandArguments.get(1)));

						if (logger.isDebugEnabled())
							logger.debug("Making touch panel with DPS " + baseTouchPanelDps + " an external panel");

						rmsGuiAdapter.setTouchPanelType(baseTouchPanelDps, TouchPanel.EXTERNAL_TYPE);

					}
					else if (command.equalsIgnoreCase("SET_DEFAULT_EVENT_BOOKING_SUBJECT")) {
						// The subject, body, duration and pattern commands get the raw value
						// string, while the LED and auto-keyboard commands get the parsed argument
						// list.
						UpdateDefaultEventBookingSubjectCommand subjectCommand = new UpdateDefaultEventBookingSubjectCommand(
							command, value);

						rmsGuiAdapter.updateDefaultEventBookingSubject(subjectCommand);
					}
					else if (command.equalsIgnoreCase("SET_DEFAULT_EVENT_BOOKING_BODY")) {
						UpdateDefaultEventBookingBodyCommand bodyCommand = new UpdateDefaultEventBookingBodyCommand(command, value);

						rmsGuiAdapter.updateDefaultEventBookingBody(bodyCommand);
					}
					else if (command.equalsIgnoreCase("SET_DEFAULT_EVENT_BOOKING_DURATION")) {
						UpdateDefaultEventBookingDurationCommand durationCommand = new UpdateDefaultEventBookingDurationCommand(
							command, value);

						rmsGuiAdapter.updateDefaultEventBookingDuration(durationCommand);
					}
					else if (command.equalsIgnoreCase("ENABLE_LED_SUPPORT")) {
						EnableLedSupportCommand ledSupportCommand = new EnableLedSupportCommand(command, commandArguments);

						rmsGuiAdapter.enableLedSupport(ledSupportCommand);
					}
					else if (command.equalsIgnoreCase("ENABLE_EVENT_BOOKING_AUTO_KEYBOARD")) {
						EnableEventBookingAutoKeyboardCommand eventBookingAutoKeyboardCommand = new EnableEventBookingAutoKeyboardCommand(
							command, commandArguments);

						rmsGuiAdapter.enableEventBookingAutoKeyboard(eventBookingAutoKeyboardCommand);
					}
					else if (command.equalsIgnoreCase("SET_GUI_DATE_PATTERN")) {
						SetGuiDatePatternCommand setDatePatternCommand = new SetGuiDatePatternCommand(command, value);

						rmsGuiAdapter.setDatePattern(setDatePatternCommand);
					}
					else if (command.equalsIgnoreCase("SET_GUI_TIME_PATTERN")) {
						SetGuiTimePatternCommand setTimePatternCommand = new SetGuiTimePatternCommand(command, value);

						rmsGuiAdapter.setTimePattern(setTimePatternCommand);
					}
					else {
						// Any other command needs at least one argument, and the first one names
						// the base panel. For example, the value "10002:1:0,ON" sends command with
						// argument "ON" to panel "10002:1:0". Commands with no arguments are
						// dropped.
						if (commandArguments.size() >= 1) {
							String argument = removeFirstParameter(value, commandArguments);

							String baseTouchPanelDps = NetLinxUtil.getDpsLocalString(new DPS((String) commandArguments.get(0)));

							rmsGuiAdapter.performCommand(baseTouchPanelDps, command, argument);
						}
					}
				}
			}
		} catch (Exception e) {
			// Bad or missing arguments end up here, so one malformed command is logged and later
			// events are still handled.
			logger.error("exception in handleAdvancedEvent()", e);
		}
	}

	public String getBundleVersion() {
		return m_props.getProperty("Bundle-Version", UNKNOWN_VERSION);
	}

	/**
	 * Removes the first occurrence of the first parameter followed by a comma or the string end
	 * @param strParams the parameter string
	 * @param arguments the parsed parameters
	 * @return the parameter string without the first parameter
	 */
	public String removeFirstParameter(String strParams, List arguments) {
		// For "10001:1:0,ON,5" with first argument "10001:1:0" this gives "ON,5". The argument is
		// read as a regular expression, and with a single argument the result is empty.
		return strParams.replaceFirst(arguments.get(0) + "(,|$)", "");
	}

	/**
	 * Handles strings sent by a registered panel's RMS or base device. It picks the text decoding
	 * by panel family and passes the command to the adapter under the panel's base D:P:S.
	 */
	public class TouchPanelDataEventHandler
		implements IDataListener
	{
		@Override
		public void handleDataEvent(Event dataEvent) {
			// Only type 32 is handled here, which handleAdvancedEvent labels send command string.
			if (dataEvent.type == 32) {

				// Events from a device whose DPS the adapter cannot match to a panel are ignored.
				TouchPanel touchPanel = rmsGuiAdapter.getTouchPanel(NetLinxUtil.getDpsLocalString(dataEvent.getDPS()));

				if (touchPanel != null) {
					String command = null;

					if (dataEvent.dataType == 10) {
						logger.debug("CHARARRAY type detected");
						// Char arrays are accepted only from non-G5 panels; from a G5 panel they
						// leave command null and are dropped.
						if (!touchPanel.isG5Panel()) {
							command = new String((char[]) dataEvent.dataValue);
						}
					}
					else if (dataEvent.dataType == 9) {
						logger.debug("BYTEARRAY type detected");
						if (touchPanel.isG5Panel()) {
							logger.debug("Touch Panel is part of the G5 family. Using UTF-8 encoding to process");
							ByteBuffer bytes = ByteBuffer.wrap((byte[]) dataEvent.dataValue);
							// Charset.decode replaces malformed byte sequences rather than
							// throwing, so bad input still produces a string.
							command = Charset.forName("UTF-8").decode(bytes).toString();
						}
						else {
							logger.debug("Touch Panel is part of the G4 family. Using ISO-8859-1 encoding to process");
							ByteBuffer bytes = ByteBuffer.wrap((byte[]) dataEvent.dataValue);
							command = Charset.forName("ISO-8859-1").decode(bytes).toString();
						}
					}

					// Command stays null for other data types, or for a char array from a G5
					// panel.
					if (command == null)
						return;

					// The name is upper-cased here, whereas handleAdvancedEvent passes names on in
					// the case they arrived in.
					String decodedCommand = NetLinxUtil.getCommandName(command).toUpperCase();
					String decodedValue = NetLinxUtil.getCommandValue(command);

					if (logger.isDebugEnabled())
						logger.debug("Command parsed and decoded: " + command);

					// The base DPS is always used, so commands from the RMS device and the base
					// device reach the same panel.
					rmsGuiAdapter.performCommand(touchPanel.getBaseDps(), decodedCommand, decodedValue);
				}
			}
		}
	}
}
