/*
 * Builds the report writer for a job run. Each call constructs a new JobReportWriter, so the
 * session, files and in-progress status are set up again every time.
 */
package com.seldevia.bpm.Utils.report;

import com.seldevia.fc.common.IDfId;

import java.io.PrintWriter;

public class ReportFactory
	{

		public IReportWriter getReport(	String docbaseName, String loginUserName, String loginDomainName,
										String loginPassword, int methodTraceLevel, IDfId jobId, PrintWriter writer)
				throws Exception
			{
				IReportWriter reportWriter = null;
				reportWriter = new JobReportWriter(docbaseName, loginUserName, loginDomainName, loginPassword,
						methodTraceLevel, jobId, writer);
				return reportWriter;
			}

	}
