package com.seldevia.bpd.model;

import java.io.Serializable;

/////////////////////////////////////////////////////////////////////////////
//
// CLASS: WorkflowUIData
// USED FOR: data bucket used to write and read workflow ui data objects
//
//
/////////////////////////////////////////////////////////////////////////////
public class WorkflowUIData implements Serializable
{
	// --------------------------------------------------------------------------
	// Members
	// --------------------------------------------------------------------------
	// workflow ui data objects
	// use Object Type since this in a Value Object that cannot have
	// any evaluation logic
	public Object m_startActivityData = null;

	/**
	 * Every field is typed Object and public so this value object carries no logic; readers must
	 * cast to whatever type the writer stored.
	 */
	public Object m_startTable = null;

	public Object m_nodeTable = null;

	public Object m_linkTable = null;

	public Object m_xform = null;

	public Object m_endActivityData = null;

	public Object m_endLinkData = null;

	public Object m_wfNotes = null;

	/**
	 * Catch-all slot for UI data that has no dedicated field; null when nothing extra was written.
	 */
	public Object m_extras = null;

	// end: workflow ui data objects

}
