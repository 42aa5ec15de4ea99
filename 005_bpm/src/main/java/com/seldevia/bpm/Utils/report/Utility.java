/*
 * Shared helpers for the report code: a pattern for formatting times, the difference in seconds
 * between two repository times, and a line-by-line copy of a text file into a writer.
 */
package com.seldevia.bpm.Utils.report;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfTime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Date;

public class Utility
	{
		public static final String	DATE_PATTERN	= "yyyy/mm/dd hh:mi:ss";

		/**
		 * Compute the difference between 2 time.The unit is second
		 *
		 * @param start The start time
		 * @param end   The end time
		 * @return The seconds between start and end
		 */
		public static long timeDiff(IDfTime start, IDfTime end) throws DfException
			{
				// Both times must be present and not the null date. Milliseconds are divided by
				// 1000 and truncated, so a 90.9 second gap gives 90.
				if (start == null || end == null)
					throw new DfException("Invalidate argument");

				if (start.compareTo(DfTime.DF_NULLDATE) == 0 || end.compareTo(DfTime.DF_NULLDATE) == 0)
					throw new DfException("Invalidate argument");

				Date d1 = start.getDate();
				Date d2 = end.getDate();

				if (d1 == null || d2 == null)
					throw new DfException("Invalidate argument");

				return (d2.getTime() - d1.getTime()) / 1000;
			}

		public static void copy(String from, PrintWriter to)
				throws Exception
			{
				copy(new File(from), to);
			}

		private static void copy(File from, PrintWriter to)
				throws Exception
			{
				String line = null;
				BufferedReader br = new BufferedReader(new FileReader(from));

				// Each line is rewritten with println, so the writer's line separator replaces the
				// file's own.
				while ((line = br.readLine()) != null)
					{
						to.println(line);
					}

				br.close();
				br = null;
			}
	}
