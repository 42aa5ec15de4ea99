/*
 * Static helpers for workflow method code that acts on a workitem: they look up its workflow's
 * name, acquire it, complete or force-pause it with an error message cut to 255 characters, and
 * record a failure. A failure is recorded either as a text document holding the message and stack
 * trace or in a supplied print writer, chosen by the activity's exec_save_results flag. The
 * completion helpers take the throwable and the document id that the failure path returns.
 */
package com.seldevia.bpm.rtutil.utils;

import com.seldevia.bpm.rtutil.WorkflowMethodConstants;
import com.seldevia.fc.client.IDfDocument;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.client.impl.session.ISession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

public class WorkflowMethodUtils {

	private WorkflowMethodUtils(){
		//Utils class - constructor private
	}
	
	public static String getWorkflowName(IDfWorkitem workitem)
			throws DfException {
		IDfWorkflow workflow = (IDfWorkflow) workitem.getSession().getObject(
				workitem.getWorkflowId());
		return workflow.getObjectName();
	}

	public static void completeOrPauseWorkitem(int mode, IDfWorkitem workitem, int status,
			 IDfId stackTraceDocId, Throwable methodExecError) throws DfException {
		
		// Completion also needs a non-null a_wq_name that does not end in IN_PROGRESS. If any
		// check fails, the workitem is left as it is.
		String aWqName = workitem.getString("a_wq_name");
		// Runtime state 2 and mode 2 both skip completion
		if ((workitem.getRuntimeState() != 2) &&
			    (mode != 2) &&
			    (aWqName != null) &&
			    (!aWqName.endsWith("IN_PROGRESS"))) {
			
		        // Complete the workitem with the appropriate status and error message.
			workitem.completeEx(status, getErrorMessageForRExecOsError(methodExecError), stackTraceDocId);
		}		
	}

	public static boolean shouldSaveExecutionResults(IDfWorkitem workitem)
			throws DfException {
		return workitem.getActivity().getBoolean("exec_save_results");
	}

	/**
	 * Goes through the session's docbase API rather than the workitem, so the session must be an
	 * ISession. The message is truncated as in completeOrPauseWorkitem.
	 */
	public static void forcePauseWorkitem(IDfWorkitem workitem, int status, 
			IDfId stackTraceDocId, Throwable ex) throws DfException {
		((ISession)workitem.getSession()).getDocbaseApi().witemCompleteForcePause(workitem.getObjectId(),
	            status, getErrorMessageForRExecOsError(ex),  stackTraceDocId, 0 , 0.0, null);
	}

	public static void acquireWorkitemIfRequired(int mode, IDfWorkitem workitem) throws DfException {
		// Acquire only a dormant workitem, unless mode is 2
		if ((workitem.getRuntimeState() == 0) &&
			    (mode != 2)) {
			workitem.acquire();
		}
	}

	/**
	 * A null throwable or null message gives null. A 300-character message comes back as its first
	 * 255 characters.
	 */
	public static String getErrorMessageForRExecOsError(Throwable ex) {
		String errorMessage = ex == null ? null : ex.getMessage();
		// Truncate error message to at most 255 characters
	    if ((errorMessage != null) && (errorMessage.length() > 255)) {
		  errorMessage = errorMessage.substring(0 , 255);	    	
	    }
		return errorMessage;
	}

	public static IDfId createDocumentForErrorMessageIfRequired(
			PrintWriter printWriter, IDfWorkitem workitem, Throwable ex, 
			String errorMsg, boolean saveExecResult) throws DfException, IOException {
		IDfId stackTraceDocId = null;
		// Only the document path returns an id. When results are saved, null is returned and the
		// error goes to printWriter, so callers must accept a null id.
		if (!saveExecResult) {
			stackTraceDocId = createDocumentForError(workitem.getSession(), ex,
					  getWorkflowName(workitem), errorMsg).getObjectId();
		} else { // Create stack trace document only if exec_save_results is false.
			writeErrorToPrintWriter(printWriter, ex, errorMsg);
		}
		return stackTraceDocId;
	}

	private static void writeErrorToPrintWriter(PrintWriter printWriter, Throwable ex, String errorMsg) {
		printWriter.print(errorMsg);
		// Uses print rather than println, so the trace starts right after the message with no line
		// break.
		ex.printStackTrace(printWriter);		
	}

	private static IDfDocument createDocumentForError(IDfSession session, 
            Throwable ex, java.lang.String workflowName, String errorMessage)
            throws DfException, IOException {
   
				IDfDocument stackTraceDoc = (IDfDocument) session.newObject("dm_document");
				stackTraceDoc.setObjectName(workflowName + " Error Stack Trace");
				stackTraceDoc.setContentType("crtext");
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// Message bytes, in the platform default charset, go first, and the stack trace is
				// appended to the same buffer.
				os.write(errorMessage.getBytes());
		
				ex.printStackTrace(new PrintStream(os));
				stackTraceDoc.setContent(os);
				
				IDfFolder exceptionFolder = session.getFolderByPath(WorkflowMethodConstants.METHOD_EXCEPTION_FOLDER);
				// If the exception folder is not found, the document is saved without that link.
				if(exceptionFolder != null) {
					stackTraceDoc.link(WorkflowMethodConstants.METHOD_EXCEPTION_FOLDER);
				}
		        stackTraceDoc.save();

		        return stackTraceDoc;
	}
	
}
