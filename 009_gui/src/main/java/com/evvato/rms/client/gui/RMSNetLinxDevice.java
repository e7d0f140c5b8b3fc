package com.evvato.rms.client.gui;

import com.evvato.duet.da.NetLinxDevice;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;

/**
 * Object used to record the Touch Panels which use this client as its master,
 * along with their online and registration state.
 *
 */
public class RMSNetLinxDevice {

    /** The logger. */
    private Logger logger = Log.getLogger(RMSNetLinxDevice.class.getName());

    /**
     * The object used to send commands ( for UI display instructions) to Touch Panels
     */
    public NetLinxDevice netLinxDevice;
    /**
     * Device whose DPS gives touchPanelDeviceDps; it is disposed together with netLinxDevice.
     */
    public NetLinxDevice baseNetLinxDevice;

    /** The online. */
    public boolean online = false;

    /** The is assset registered. */
    public boolean isAsssetRegistered = false;

    /** The location id. */
    public long locationId = -1;

    /**
     * The string representation of the dps address of the Touch Panel Pages Device.
     */
    public String touchPanelPagesDps;

    /**
     * The string representation of the dps address of the Touch Panel Device.
     */
    public String touchPanelDeviceDps;

    /**
     * Instantiates a new rms net lin DPS device.
     *
     * @param netLinxDevice     the net lin DPS device
     * @param baseNetLinxDevice the base net lin DPS device
     */
    public RMSNetLinxDevice(NetLinxDevice netLinxDevice, NetLinxDevice baseNetLinxDevice)
    {
        this.netLinxDevice = netLinxDevice;
        this.baseNetLinxDevice = baseNetLinxDevice;

        // Both devices must be non-null, since getDPS is called here and nothing is caught. The
        // DPS strings are computed once, so later calls to setNd or setBaseNetLinxDevice leave
        // them unchanged.
        this.touchPanelPagesDps = NetLinxUtil.getDpsLocalString(netLinxDevice.getDPS());
        this.touchPanelDeviceDps = NetLinxUtil.getDpsLocalString(baseNetLinxDevice.getDPS());
    }

    /**
     * methods that properly dispose native resources of all objects
     */
    public void dispose()
    {
        // The pages device is disposed first; if that call throws, the base device is not
        // disposed. Both must be non-null.
        this.netLinxDevice.dispose();
        this.baseNetLinxDevice.dispose();
    }

    /**
     * Gets nd.
     *
     * @return the nd
     */
    public NetLinxDevice getNd() {
        return netLinxDevice;
    }

    /**
     * Sets nd.
     *
     * @param netLinxDevice the net lin DPS device
     */
    public void setNd(NetLinxDevice netLinxDevice) {
        // touchPanelPagesDps is not recomputed; call setTouchPanelPagesDps as well to keep the two
        // in step.
        this.netLinxDevice = netLinxDevice;
    }

    /**
     * Gets base net lin DPS device.
     *
     * @return the base net lin DPS device
     */
    public NetLinxDevice getBaseNetLinxDevice() {
        return baseNetLinxDevice;
    }

    /**
     * Sets base net lin DPS device.
     *
     * @param baseNetLinxDevice the base net lin DPS device
     */
    public void setBaseNetLinxDevice(NetLinxDevice baseNetLinxDevice) {
        // touchPanelDeviceDps likewise keeps the value taken in the constructor.
        this.baseNetLinxDevice = baseNetLinxDevice;
    }

    /**
     * Is online boolean.
     *
     * @return the boolean
     */
    public boolean isOnline() {
        return online;
    }

    /**
     * Sets online.
     *
     * @param online the online
     */
    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Is assset registered boolean.
     *
     * @return the boolean
     */
    public boolean isAsssetRegistered() {
        return isAsssetRegistered;
    }

    /**
     * Sets assset registered.
     *
     * @param asssetRegistered the assset registered
     */
    public void setAsssetRegistered(boolean asssetRegistered) {
        isAsssetRegistered = asssetRegistered;
    }

    /**
     * Gets location id.
     *
     * @return the location id
     */
    public long getLocationId() {
        // Returns -1 until a location id is set.
        return locationId;
    }

    /**
     * Sets location id.
     *
     * @param locationId the location id
     */
    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    /**
     * Gets touch panel pages dps.
     *
     * @return the touch panel pages dps
     */
    public String getTouchPanelPagesDps() {
        return touchPanelPagesDps;
    }

    /**
     * Sets touch panel pages dps.
     *
     * @param touchPanelPagesDps the touch panel pages dps
     */
    public void setTouchPanelPagesDps(String touchPanelPagesDps) {
        this.touchPanelPagesDps = touchPanelPagesDps;
    }

    /**
     * Gets touch panel device dps.
     *
     * @return the touch panel device dps
     */
    public String getTouchPanelDeviceDps() {
        return touchPanelDeviceDps;
    }

    /**
     * Sets touch panel device dps.
     *
     * @param touchPanelDeviceDps the touch panel device dps
     */
    public void setTouchPanelDeviceDps(String touchPanelDeviceDps) {
        this.touchPanelDeviceDps = touchPanelDeviceDps;
    }

    /**
     * To string string.
     *
     * @return the string
     */
    @Override
    public String toString() {
        // The output includes the logger field as well as both devices.
        return "RMSNetLinxDevice{" +
                "logger=" + logger +
                ", netLinxDevice=" + netLinxDevice +
                ", baseNetLinxDevice=" + baseNetLinxDevice +
                ", online=" + online +
                ", isAsssetRegistered=" + isAsssetRegistered +
                ", locationId=" + locationId +
                ", touchPanelPagesDps='" + touchPanelPagesDps + '\'' +
                ", touchPanelDeviceDps='" + touchPanelDeviceDps + '\'' +
                '}';
    }
}
