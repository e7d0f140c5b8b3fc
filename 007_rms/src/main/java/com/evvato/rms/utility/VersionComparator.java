package com.evvato.rms.utility;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides a mechanism to compare two versions of a
 * software component.
 * It would be typically used when you need to do comparisons of
 * feature upgrades that are dependent on core versions.
 *
 */
public class VersionComparator implements Comparator<String>
{
	public static final String MAJOR = "MAJOR";
	public static final String MINOR = "MINOR";
	public static final String MICRO = "MICRO";
	public static final String BUILD = "BUILD";
	/**
	 * These are positions in the array returned by extractNumbers.
	 */
	public static final int MAJOR_IDX = 0;
	public static final int MINOR_IDX = 1;
	public static final int MICRO_IDX = 2;
	public static final int BUILD_IDX = 3;
	/**
	 * Leading v or V characters are skipped and three dot-separated numbers are required. An
	 * optional fourth number follows '.' or '-', and trailing text is ignored. Example:
	 * "v1.2.3-45-rc" gives 1, 2, 3, 45.
	 */
	public static final String VERSION_REGEX = "[vV]*(?<" + MAJOR + ">\\d+)\\.(?<" + MINOR + ">\\d+)\\.(?<" + MICRO + ">\\d+)([.-](?<" + BUILD + ">\\d+))?.*";
	private Logger log = LoggerFactory.getLogger(getClass());
	private static final VersionComparator instance = new VersionComparator();
	private Pattern pattern = Pattern.compile(VERSION_REGEX);
	
	
	public static VersionComparator factory()
	{
		return instance;
	}

	@Override
	public int compare(String version1, String version2)
	{
		/*
		 * This class supports a 4-position version.  This includes a MAJOR version,
		 * a MINOR digit, a MICRO version, and an optional BUILD number.
		 */
		if (version1 == null)
		{
			throw new IllegalArgumentException("Null Version 1 disallowed in VersionComparator!");
		}
		if (version2 == null)
		{
			throw new IllegalArgumentException("Null Version 2 disallowed in VersionComparator!");
		}
		log.trace("Comparing Version({}) to Version({})", version1, version2);
		Matcher m1 = pattern.matcher(version1);
		Matcher m2 = pattern.matcher(version2);
		// matches() runs here as a log argument whatever the log level. group() in extractNumbers
		// needs it, so these calls must stay.
		log.trace("Version({}) match was {}", version1, m1.matches());
		log.trace("Version({}) match was {}", version2, m2.matches());
		// A version that does not match, such as "1.2", makes group() throw IllegalStateException.
		int v1[] = extractNumbers(m1);
		int v2[] = extractNumbers(m2);
		
		if (v1[MAJOR_IDX] < v2[MAJOR_IDX])
		{
			return  -1;
		}
		else if (v1[MAJOR_IDX] > v2[MAJOR_IDX])
		{
			return 1;
		}
		else
		{
			if (v1[MINOR_IDX] < v2[MINOR_IDX])
			{
				return -1;
			}
			else if (v1[MINOR_IDX] > v2[MINOR_IDX])
			{
				return 1;
			}
			else
			{
				if (v1[MICRO_IDX] < v2[MICRO_IDX])
				{
					return -1;
				}
				else if (v1[MICRO_IDX] > v2[MICRO_IDX])
				{
					return 1;
				}
				else
				{
					if (v1[BUILD_IDX] < v2[BUILD_IDX])
					{
						return -1;
					}
					else if (v1[BUILD_IDX] > v2[BUILD_IDX])
					{
						return 1;
					}
				}
			}
		}
		return 0;
	}
	
	/**
	 * Reads the version numbers from a matched version string.
	 * @param m a matcher on which matches() has been called
	 * @return MAJOR, MINOR, MICRO and BUILD numbers; a missing group counts as 0
	 */
	protected int[] extractNumbers(Matcher m)
	{
		int result[] = new int[4];
		String major = m.group(MAJOR);
		String minor = m.group(MINOR);
		String micro = m.group(MICRO);
		String build = m.group(BUILD);
		
		// After a match only BUILD can be null. A number beyond int range throws
		// NumberFormatException.
		result[MAJOR_IDX] = (major != null) ? Integer.parseInt(major) : 0;
		result[MINOR_IDX] = (minor != null) ? Integer.parseInt(minor) : 0;
		result[MICRO_IDX] = (micro != null) ? Integer.parseInt(micro) : 0;
		result[BUILD_IDX] = (build != null) ? Integer.parseInt(build) : 0;
		
		log.trace("Matched MAJOR={}, MINOR={}, MICRO={}, BUILD={}.  Translated to {}, {}, {}, {}", major, minor, micro, build, result[MAJOR_IDX], result[MINOR_IDX], result[MICRO_IDX], result[BUILD_IDX]);
		return result;
		
	}
}
