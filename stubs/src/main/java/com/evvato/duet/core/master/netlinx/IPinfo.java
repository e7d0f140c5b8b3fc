package com.evvato.duet.core.master.netlinx;

import java.net.InetAddress;

/**
 * Stand-in for the controller runtime's network settings of an interface.
 */
public class IPinfo {

    public InetAddress IPaddress;
    public InetAddress gateway;
    public InetAddress subnetMask;
    public String hostname;
}
