package com.seldevia.bof.webservices.packager;

import java.math.BigInteger;
import java.util.StringTokenizer;

/**
 * Software version
 */

public class SoftwareVersion
{
	/**
	 * Comparison level, 0 is for Major version numbers
	 */
	public static final int COMPARISON_DEPTH_MAJOR = 0;
	/**
	 * Comparison level, 1 is for minor version numbers
	 */
	public static final int COMPARISON_DEPTH_MINOR = 1;
	/**
	 * Comparison level, 2 is for maintenance version numbers
	 */
	public static final int COMPARISON_DEPTH_MAINTENANCE = 2;
	/**
	 * Comparison level, 3 is for update version numbers
	 */
	public static final int COMPARISON_DEPTH_UPDATE = 3;

	/**
	 * The delimiter between each version component
	 */
	public static final String VERSION_DELIMITER = ".";

	/**
	 * The major version number component for a full version number
	 */
	private String m_major = null;
	/**
	 * The minor version number component for a full version number
	 */
	private String m_minor = null;
	/**
	 * The maintenance version number component for a full version number
	 */
	private String m_maintenance = null;
	/**
	 * The update version number component for a full version number
	 */
	private String m_update = null;

	/**
	 * Class SoftwareVersion contsructor. No initialization, all components are
	 * null.
	 */
	public SoftwareVersion()
	{
		super();
	}

	/**
	 * Class SoftwareVersion contsructor. Create the object from formatted
	 * String version.
	 *
	 * @param version
	 *            Version string
	 */
	public SoftwareVersion(String version)
	{
		// Parts beyond the fourth are ignored, and empty parts are skipped, so "6..5" parses as
		// major 6 and minor 5.
		StringTokenizer tokenizer = new StringTokenizer(version,
				VERSION_DELIMITER);

		if (tokenizer.hasMoreTokens())
		{
			this.m_major = (String) tokenizer.nextElement();
			if (tokenizer.hasMoreTokens())
			{
				this.m_minor = (String) tokenizer.nextElement();
				if (tokenizer.hasMoreTokens())
				{
					this.m_maintenance = (String) tokenizer.nextElement();
					if (tokenizer.hasMoreTokens())
					{
						this.m_update = (String) tokenizer.nextElement();
					}
				}
			}
		}
	}

	/**
	 * @return the m_major
	 */
	public String getMajor()
	{
		return m_major;
	}

	/**
	 * @param version
	 *            the major to set
	 */
	public void setMajor(String version)
	{
		this.m_major = version;
	}

	/**
	 * @return the m_minor
	 */
	public String getMinor()
	{
		return m_minor;
	}

	/**
	 * @param version
	 *            the minor to set
	 */
	public void setMinor(String version)
	{
		this.m_minor = version;
	}

	/**
	 * @return the m_maintenance
	 */
	public String getMaintenance()
	{
		return m_maintenance;
	}

	/**
	 * @param version
	 *            the maintenance to set
	 */
	public void setMaintenance(String version)
	{
		this.m_maintenance = version;
	}

	/**
	 * @return the m_update
	 */
	public String getUpdate()
	{
		return m_update;
	}

	/**
	 * @param version
	 *            the update to set
	 */
	public void setUpdate(String version)
	{
		this.m_update = version;
	}

	/**
	 * Returns the full formated version data as String
	 *
	 * @return String version
	 */
	public String getFormatted()
	{
		// Output stops at the first null part, so a later part set through a setter after a null
		// one is not shown.
		if (m_major == null)
		{
			return null;
		}
		else if (m_minor == null)
		{
			return m_major;
		}
		else if (m_maintenance == null)
		{
			return m_major + VERSION_DELIMITER + m_minor;
		}
		else if (m_update == null)
		{
			return m_major + VERSION_DELIMITER + m_minor + VERSION_DELIMITER
					+ m_maintenance;
		}
		else
		{
			return m_major + VERSION_DELIMITER + m_minor + VERSION_DELIMITER
					+ m_maintenance + VERSION_DELIMITER + m_update;
		}
	}

	/**
	 * Calculate the full comparison difference between this object and the
	 * provided SoftwareVersion object at the update level. Same as
	 * calling:<br>
	 * <br>
	 * compareTo(version, 3);
	 *
	 * @param version
	 *            SoftwareVersion instance to compare against.
	 * @return difference between this object and the provided SoftwareVersion
	 *         object.
	 */
	public int compareTo(SoftwareVersion version)
	{
		return compareTo(version, COMPARISON_DEPTH_UPDATE);
	}

	/**
	 * Calculate the full comparison difference between this object and the
	 * provided SoftwareVersion object at the specified comparison level
	 *
	 * @param version
	 *            SoftwareVersion instance to compare against.
	 * @param categoryOfDepth
	 *            Comparison level, where 0 is for Major, 1 is for minor, 2 is
	 *            for maintenance, and 3 is for update numbers
	 *            (public static final int COMPARISON_DEPTH_MAJOR),
	 *            (public static final int COMPARISON_DEPTH_MAINTENANCE),
	 *            (public static final int COMPARISON_DEPTH_UPDATE)
	 * @return difference between this object and the provided SoftwareVersion
	 *         object.
	 */
	public int compareTo(SoftwareVersion version, int categoryOfDepth)
	{
		int retVal = 0;

		// The argument must not be null. Each level is compared only while all higher levels are
		// equal, so "6.0.2" versus "6.0.10" gives -1 because 2 < 10 numerically.
		retVal = compareVersionLevel(m_major, version.getMajor());

		// no need to check next level if already found difference
		// if depth is at minor level - would need to get difference at level
		// for
		// just one lower -- etc.
		if (retVal == 0 && categoryOfDepth > COMPARISON_DEPTH_MAJOR)
		{
			retVal = compareVersionLevel(m_minor, version.getMinor());

			// Depth 1 stops after minor, so "6.5.1" and "6.5.9" compare equal at that depth.
			if (retVal == 0 && categoryOfDepth > COMPARISON_DEPTH_MINOR)
			{
				retVal = compareVersionLevel(m_maintenance, version
						.getMaintenance());

				if (retVal == 0 && categoryOfDepth > COMPARISON_DEPTH_MAINTENANCE)
				{
					retVal = compareVersionLevel(m_update, version.getUpdate());
				}
			}
		}

		return retVal;
	}

	/**
	 * Calculate the difference between two software versions pieces.
	 * A null or blank component counts as zero. If a component is not a plain
	 * integer, the leading digits are compared numerically and, if equal, the
	 * remaining text is compared as a string.
	 *
	 * @param componentA
	 * @param componentB
	 * @return difference between two software versions pieces
	 */
	private int compareVersionLevel(String componentA, String componentB)
	{
		int difference = 0;
		try
		{
			// first check the types of values in the levels of the two objects
			int a = (componentA != null && componentA.trim().length() != 0)?Integer
					.parseInt(componentA):0;
			int b = (componentB != null && componentB.trim().length() != 0)?Integer
					.parseInt(componentB):0;

			// found the difference at this level
			// if there is a difference then return only -1 or 1
			// since only the sign of the number is important
			difference = a - b;
			// Only the sign is kept, giving -1, 0 or 1 for numeric parts; the text fallback below
			// returns String.compareTo's raw value.
			if (difference != 0)
			{
				difference = difference <= 0 ? -1 : 1;
			}
		}
		catch (NumberFormatException ex)
		{
			// Reached when a part holds non-digits or is too large for an int. "5a" versus "5b":
			// digits 5 and 5 tie, then "a" versus "b" decides.
			componentA = componentA == null ? "" : componentA;
			componentB = componentB == null ? "" : componentB;

			int i;
			for (i = 0; i < componentA.length(); i++)
			{
				char c = componentA.charAt(i);

				if (c < '0' || c > '9')
					break;
			}

			int j;
			for (j = 0; j < componentB.length(); j++)
			{
				char c = componentB.charAt(j);

				if (c < '0' || c > '9')
					break;
			}

			// The digit prefixes are compared as arbitrary-size numbers; an empty prefix counts
			// as 0, so "beta" sorts like "0beta".
			difference = new BigInteger(i == 0 ? "0" : componentA.substring(0, i))
					.compareTo(new BigInteger(j == 0 ? "0" : componentB.substring(0, j)));
			if (difference == 0)
			{
				// Untrimmed, so a part with surrounding spaces is compared by its text here.
				difference = (componentA.substring(i, componentA.length()))
						.compareTo(componentB.substring(j, componentB.length()));
			}
		}
		return difference;
	}
}
