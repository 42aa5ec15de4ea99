/*
 * Resolves tags of the form "task.<name>" into text taken from the workitem held by a
 * ParamResolutionContext. The TagType constructor calls initTagMap, which fills m_tagMap with each
 * accepted name and its integer id. resolveTag strips the prefix, gets the id through getTagIndex
 * and picks the workitem getter with a switch. An unknown name gives -1, which matches no case and
 * yields "".
 */
package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;

import java.util.HashMap;

/**
 * Task Tag describer class. Used for tags starting with task
 */

public class TaskTagType extends TagType
{
	
	protected String getTagPrefix() 
    {
		return PREFIX;
	}
	
	public String resolveTag(ParamResolutionContext ctxt, String tag, int index) 
    {
		String resolvedTag = "";
		if(ctxt == null)
			return resolvedTag;
					
		IDfWorkitem wi = ctxt.getWorkitem();

		try
		{
			// Assumes the tag starts with "task." as isValidTag checks, e.g. "task.due_date" gives
			// "due_date"; a tag shorter than the prefix plus dot makes substring throw, which the
			// DfException catch does not cover.
			String tagName = tag.substring(getTagPrefix().length() + 1);
			int tagId = getTagIndex(tagName);
			switch (tagId)
			{
				case TASK_ID: 
			      	// Each case checks the workitem separately, so a context without a workitem
			      	// resolves every known tag to "" rather than failing.
			      	resolvedTag = wi == null ? "" : wi.getObjectId().toString();
				    break;
				case TASK_PERFORMER:
				    resolvedTag = wi == null ? "" : wi.getPerformerName();
				    break;
				case TASK_QUEUE_ID:
					resolvedTag = wi == null ? "" :wi.getQueueItemId().toString();
				    break;
				case TASK_PRIORITY:
				    resolvedTag = wi == null ? "" : Integer.toString(wi.getPriority());
				    break;
				case TASK_STATE:
				    resolvedTag = wi == null ? "" : Integer.toString(wi.getRuntimeState());
				    break;
				case TASK_CREATION_DATE:
				    // Dates are rendered with the context's date format, so the text follows
				    // whatever format the caller configured.
				    resolvedTag = wi == null ? "" : wi.getCreationDate().asString(ctxt.getDateFormat());
				    break;
				case TASK_DUE_DATE:
				    resolvedTag = wi == null ? "" : wi.getDueDate().asString(ctxt.getDateFormat());
				    break;
				case TASK_AUTO_METHOD_ID:
				    resolvedTag = wi == null ? "" : wi.getAutoMethodId().toString();
				    break;
				case TASK_PERFORMER_ADDRESS:
					// The address is looked up by the context from the performer name, not read
					// from the workitem.
					resolvedTag = wi == null ? "" : ctxt.getUserOrGroupAddress(wi.getPerformerName());
					break;
			}
		}
		catch(DfException dfe)
		{
			// Fail silently returning "" as the resolved tag
		}
		
		return resolvedTag;	
	}
	

	/**
	 * Runs from the TagType constructor before this class's instance initializers, so it may only
	 * rely on static fields such as the id constants.
	 */
	protected void initTagMap()
	{
		if (m_tagMap == null)
		{
			m_tagMap = new HashMap();
			m_tagMap.put("id", new Integer(TASK_ID));
			m_tagMap.put("performer", new Integer(TASK_PERFORMER));
			m_tagMap.put("priority", new Integer(TASK_PRIORITY));
			m_tagMap.put("state", new Integer(TASK_STATE));
			m_tagMap.put("qitem_id", new Integer(TASK_QUEUE_ID));
			m_tagMap.put("creation_date", new Integer(TASK_CREATION_DATE));
			m_tagMap.put("due_date", new Integer(TASK_DUE_DATE));
			m_tagMap.put("auto_method_id", new Integer(TASK_AUTO_METHOD_ID));
			m_tagMap.put("performer_address", new Integer(TASK_PERFORMER_ADDRESS));
		}
	}

	
	
	private static final String PREFIX = "task";
    //Identifiers of the various properties of a task record
	private static final int TASK_ID = 0; 
	/**
	 * Each id must stay distinct and match both a map entry in initTagMap and a case in
	 * resolveTag.
	 */
	private static final int TASK_PERFORMER = 1;
	private static final int TASK_QUEUE_ID = 2;
	private static final int TASK_PRIORITY = 3; 
	private static final int TASK_STATE = 4;
	private static final int TASK_CREATION_DATE = 5;
	private static final int TASK_DUE_DATE = 6;
	private static final int TASK_AUTO_METHOD_ID = 7;
	private static final int TASK_PERFORMER_ADDRESS = 8;
	
}
