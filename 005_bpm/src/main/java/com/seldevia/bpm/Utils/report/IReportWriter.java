package com.seldevia.bpm.Utils.report;

import com.seldevia.fc.client.IDfSession;

/**
 * Implementations receive emitLineToReport calls during the job, then closeOut with the job's
 * outcome, then close.
 */
public interface IReportWriter {
	
		// Emit a single line to the Job Results
		public void emitLine(String s);
		
	    // Emit a single line to the Job Report Document.
		public void emitLineToReport(String s);
		
		// Finish the report, telling whether the job completed
		public void closeOut(boolean jobCompleted) throws Exception;
		
		// Close the report
		public void close();
		
		// Get the directory for input/output files
		public String getJobDir(IDfSession session) throws Exception;
	    	
}
