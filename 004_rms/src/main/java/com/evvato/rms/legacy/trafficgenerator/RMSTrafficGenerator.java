package com.evvato.rms.legacy.trafficgenerator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point. Emulates a number of NetLinx masters against an RMS server. The command-line
 * arguments are stored in static fields that TrafficGeneratorThread reads when it runs.
 */
public class RMSTrafficGenerator {

	/**
	 * The ConnectLinx file that the emulated masters send when the server requests it. Its byte
	 * sum is ConnectLinxFileInfo.FILE_CHECKSUM.
	 */
	static final String CONNECTLINX_FILE = "/trafficgenerator/connectlinx.xml";

	static Logger _logger = LoggerFactory.getLogger(RMSTrafficGenerator.class);
	static int _numClientsToEmulate = 1;
	static InetSocketAddress _rmsServerAddress = null;

	/**
	 * Main entry point.
	 */
	public static void main(String[] args)
	{
		// On bad arguments, usage has already been printed and nothing is started.
		if (!parseArguments(args))
			return;

		try {
			loadConnectLinxFile();
		}
		catch (IOException e) {
			_logger.error("Couldn't read the ConnectLinx file.", e);
			return;
		}

		new TrafficGeneratorThread().start();
	}

	static void loadConnectLinxFile() throws IOException
	{
		try (InputStream in = RMSTrafficGenerator.class.getResourceAsStream(CONNECTLINX_FILE)) {
			if (in == null)
				throw new FileNotFoundException(CONNECTLINX_FILE);
			ConnectLinxFileInfo.FILE_BUFFER = IoBuffer.wrap(in.readAllBytes());
		}
	}

	private static void printUsage(String reason)
	{
		if (reason != null && reason.compareTo("") != 0)
			System.out.println("Application start failed:  " + reason);
		System.out.println("Usage:  RMSTrafficGenerator <RMS Server IP Address> <RMS Server TCP Port> [<Number of masters>]");
	}

	private static boolean parseArguments(String[] arguments)
	{
		if (arguments.length != 2 && arguments.length != 3) {
			printUsage("Invalid number of command-line arguments.");
			return false;
		}

		try {
			_rmsServerAddress = new InetSocketAddress(arguments[0], Integer.parseInt(arguments[1]));
		}
		catch (IllegalArgumentException e) {
			// NumberFormatException is an IllegalArgumentException too.
			printUsage("The server port is invalid.");
			return false;
		}

		if (arguments.length == 3) {
			try {
				_numClientsToEmulate = Integer.parseInt(arguments[2]);
			}
			catch (NumberFormatException e) {
				_numClientsToEmulate = 0;
			}
			if (_numClientsToEmulate < 1) {
				printUsage("The number of masters is invalid.");
				return false;
			}
		}
		return true;
	}
}
