/*
 * Writes a diagnostic dump of every JVM thread to a time-stamped text file, with any deadlocked
 * threads listed first. dump() builds the file name from the OS, the current time and the calling
 * thread's id. It then asks the ThreadMXBean for deadlocks and for all threads, and appends each
 * ThreadInfo's text to the file.
 */
package com.evvato.rms.utility;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadDumpUtil
{
	// file name prefix
	private static final String filenamePrefix = "ThreadDump";

	public static void dump()
	{
		Logger log = LoggerFactory.getLogger(ThreadDumpUtil.class);
		/*
		 * Following can be used to discover details to be used while diagnosing deadlocks.
		 * Writes to a time-stamped ThreadDump file, under C:\ on Windows.
		 */
		String fileFolder = "";
		// On a Windows OS name the file goes to the root of C:; elsewhere the empty folder leaves
		// the name relative to the working directory.
		String os = System.getProperty("os.name").toLowerCase();
		if ( os.contains("win"))
		{
			fileFolder = "C:\\";
		}
		
		String separator = System.getProperty("line.separator");
		
		Date today = Calendar.getInstance().getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd.HH.mm.ss.SSS");
		/*
		 * The current thread id is added to individualize the file name and avoid file collision
		 */
		String fileSuffix = "_" + String.valueOf(Thread.currentThread().getId());
		// For a calling thread with id 12, the name ends in "_12.txt".
		String fileName = fileFolder + filenamePrefix + formatter.format(today) +  fileSuffix + ".txt";
		PrintWriter pw = null;
		
		ThreadMXBean mxBean = ManagementFactory.getThreadMXBean();
		mxBean.setThreadContentionMonitoringEnabled(true);
		// This returns null when no thread is deadlocked, which is what deadlockFound tests.
		long[] deadlockedIds = mxBean.findDeadlockedThreads();

		boolean deadlockFound = (deadlockedIds != null);

		StringBuilder sb = new StringBuilder();
		
		try
		{

			// The FileWriter appends, so a file with the same name is added to rather than
			// overwritten.
			pw = new PrintWriter(new FileWriter(fileName, true), true);
			ThreadInfo[] deadlockInfos;
			if ( deadlockFound )
			{
				if (deadlockedIds != null) {
					// Passing true twice asks for the locked monitors and synchronizers of each
					// deadlocked thread.
					deadlockInfos = mxBean.getThreadInfo(deadlockedIds, true, true);
					for (ThreadInfo deadlockInfo : deadlockInfos) {
						sb.append("DEADLOCK INFO:");
						sb.append(deadlockInfo);
						sb.append(separator);
					}
					if ( sb.length() > 0 )
					{
						pw.print(sb.toString());
						sb.delete(0, sb.toString().length());
					}
				}
			}
			ThreadInfo[] threads;
			threads = mxBean.dumpAllThreads(true, true);
			sb.append("Full Thread Dump Info:");
			sb.append(separator);
			// The header stays in the builder until the first thread's text is printed with it.
			for (ThreadInfo thread : threads) {
				sb.append(thread);
				pw.print(sb.toString());
				if (sb.length() > 0) {
					sb.delete(0, sb.toString().length());
				}
			}
			pw.close();
		}
		catch (IOException e)
		{
			System.out.println(e.getMessage());
			log.error("IOException: {}", e.getMessage(), e);
		}

	}


	public static void main(String[] argv)
	{

	}

	
	
}
