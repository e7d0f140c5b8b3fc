/*
 * Command-line entry point. It checks the three arguments, stores them in package-level statics
 * that ProxyThread reads, then starts the proxy thread. Bad arguments print a reason and a usage
 * line and end startup.
 */
package com.evvato.rms.legacy.proxy;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RMSProxyServer {
	private static final int MAX_CLIENTS = 100;
	
	static Logger _logger = LoggerFactory.getLogger(RMSProxyServer.class);
	static String _serverIPAddress = ""; 
	static int _serverTCPPort = 0;	
	static int _proxyListenPort = 0;
		
	private static InetSocketAddress _rmsServerAddress = null;
	
	/**
	 * Main entry point.
	 */
	public static void main(String[] args) 
	{
		if (!parseArguments(args)) //error in supplied arguments
			return;
		
		//init the TCP listener, then start the proxy thread
		try {
			ProxyThread proxyThread = new ProxyThread();
			proxyThread.start();
		}
		catch (IOException e) {
			// A bind failure lands here, and main then returns without a running proxy.
			_logger.error ("Couldn't start the proxy thread.", e);
		}
	}


	private static void printUsage(String reason) 
	{
		// The reason line prints only for a non-null, non-empty reason.
		if (reason != null && reason.compareTo("") != 0)
			System.out.println ("Application start failed:  " + reason);
		
		System.out.println("Usage:  RMSProxyServer <RMS Server IP Address> <RMS Server TCP Port> <Proxy listen port>");
	}
	
	
	private static boolean parseArguments (String[] arguments) 
	{
		if (arguments.length != 3) {
			printUsage ("Invalid number of command-line arguments.");
			return false;
		}

		//get the server IP-address and port first
		try {
			_serverIPAddress = arguments[0];
			_serverTCPPort = Integer.parseInt(arguments[1]);
			// Built to validate the port: InetSocketAddress throws IllegalArgumentException
			// outside 0 to 65535, so 70000 reaches the second catch, while "abc" fails parseInt in
			// the first.
			_rmsServerAddress = new InetSocketAddress (_serverIPAddress, _serverTCPPort);
		}
		catch (NumberFormatException e) {
			printUsage ("The server port is invalid.");
			return false;
		}
		catch (IllegalArgumentException e) {
			printUsage ("The server port is invalid.");
			return false;
		}

		//get the proxy listen port number
		try {
			_proxyListenPort = Integer.parseInt (arguments[2]);
			
			// Unlike the server port, 0 is rejected here; accepted values run from 1 to 65535.
			if (_proxyListenPort < 1 || _proxyListenPort > 65535) {
				printUsage ("The proxy listen port is invalid.");
				return false;
			}
		}
		catch (NumberFormatException e) {
			printUsage ("The proxy listen port is invalid.");
			return false;
		}

		return true;
	}	
}
