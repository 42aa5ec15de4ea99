/*
 * Resolves tags of the form "workflow.<name>" into text from the workflow held by a
 * ParamResolutionContext. The TagType constructor calls initTagMap to fill m_tagMap with the
 * accepted names and their ids. resolveTag strips the prefix, maps the name to an id with
 * getTagIndex and reads the matching workflow property in a switch. A missing context or workflow,
 * an unknown name or a DfException all give "".
 */
package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;

import java.util.HashMap;

/**
 * Workflow Tag describer class. Used for tags starting with workflow
 */
public class WflowTagType extends TagType
{
	
	protected String getTagPrefix() 
    {
		return PREFIX;
	}
	
	public String resolveTag(ParamResolutionContext ctxt, String tag, int index) 
	{
		String resolvedTag = "";
		if (ctxt == null)
			return resolvedTag;
		
		IDfWorkflow wf = ctxt.getWorkflow();
		// Unlike the task resolver, a missing workflow ends resolution at once, so no case below
		// needs its own null check.
		if (wf == null)
			return resolvedTag;
		
		try
		{
			// Assumes the tag begins with "workflow." as isValidTag checks; e.g.
			// "workflow.start_date" gives "start_date".
			String tagName = tag.substring(getTagPrefix().length() + 1);
			int tagId = getTagIndex(tagName);
			switch (tagId)
			{
				case WORKFLOW_ID:
					resolvedTag = wf.getObjectId().toString();
					break;
				case WORKFLOW_NAME:
					resolvedTag = wf.getObjectName();
					break;
				case WORKFLOW_CREATOR: 
					resolvedTag = wf.getCreatorName();
					break;
				case WORKFLOW_SUPERVISOR:
					resolvedTag = wf.getSupervisorName();
					break;
				case WORKFLOW_INSTRUCTIONS: 
					// Instructions are a repeating attribute; every value is appended with no
					// separator, e.g. values "Check" and "Sign" give "CheckSign", and a count of 0
					// leaves "".
					int count = wf.getValueCount("instructions");
					for (int i = 0; i < count; ++i)
					{
						resolvedTag += wf.getInstructions(i);
					}
					break;
				case WORKFLOW_PROCESS_ID:
					resolvedTag = wf.getProcessId().toString();
					break;
				case WORKFLOW_START_DATE:
					resolvedTag = wf.getStartDate().asString(ctxt.getDateFormat());
					break;
				case WORKFLOW_SUPERVISOR_ADDRESS:
					// The supervisor name is turned into an address by the context, so the result
					// depends on the context's lookup.
					resolvedTag = ctxt.getUserOrGroupAddress(wf.getSupervisorName());
					break;
				case WORKFLOW_CORRELATION_IDENTIFIER:
					resolvedTag = wf.getCorrelationIdentifier();
					break;
			}			
	
		}
		catch(DfException dfe)
		{
			// Fail silently by returning "empty tag" as the resolved tag.
		}
		
		return resolvedTag;
	}
	

	protected void initTagMap()
	{
		if (m_tagMap == null)
		{
			m_tagMap = new HashMap();
			m_tagMap.put("id", new Integer(WORKFLOW_ID));
			m_tagMap.put("name", new Integer(WORKFLOW_NAME));
			m_tagMap.put("creator", new Integer(WORKFLOW_CREATOR));
			m_tagMap.put("supervisor", new Integer(WORKFLOW_SUPERVISOR));
			m_tagMap.put("instructions", new Integer(WORKFLOW_INSTRUCTIONS));
			m_tagMap.put("process_id", new Integer(WORKFLOW_PROCESS_ID));
			m_tagMap.put("start_date", new Integer(WORKFLOW_START_DATE));
			m_tagMap.put("supervisor_address", new Integer(WORKFLOW_SUPERVISOR_ADDRESS));
			m_tagMap.put("correlation_identifier", new Integer(WORKFLOW_CORRELATION_IDENTIFIER));
		}
	}
	
	
	private static final String PREFIX = "workflow";
	
	// Identifiers of properties of a workflow.
	private static final int WORKFLOW_ID = 0;
	/**
	 * These ids must stay distinct and match both the names put into m_tagMap and the cases in
	 * resolveTag.
	 */
	private static final int WORKFLOW_NAME = 1;
	private static final int WORKFLOW_CREATOR = 2;
	private static final int WORKFLOW_SUPERVISOR = 3;
	private static final int WORKFLOW_INSTRUCTIONS = 4;
	private static final int WORKFLOW_PROCESS_ID = 5;
	private static final int WORKFLOW_START_DATE = 6;
	private static final int WORKFLOW_SUPERVISOR_ADDRESS = 7;
	private static final int WORKFLOW_CORRELATION_IDENTIFIER = 8;
}
