package com.seldevia.bpm;

import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

/**
 * IDfActivityEx:   Define extended object methods for the process package
 * Attributes:		None
 * Dependencies:	com.seldevia.fc.client.IDfActivity
 */
public interface IDfActivityEx extends IDfActivity {		
	/**
	 * @param varName the name of the varaible to set its visiblity
	 * @param on if on then the variable is visiable; otherwise, it is not 
	 * visible 
	 * @throws DfException
	 * @return void
	 */
	public void setVariableVisibility(String varName, boolean on) 
	throws DfException;

	/**
	 * Get a list of names of visible variables in this activity
	 * @throws DfException
	 * @return a list of names of visible variables
	 */	
	public String[] getVisibleVariableNames() throws DfException;

	/**
	 * Get the visibility of the variable with the given name
	 * @param varName the name of the variable to check for visiblity
	 * @throws DfException
	 * @return true if the variable is visible; otherwise, false
	 */
	public boolean isVariableVisible(String varName) throws DfException;

	/**
	 * Set the visible variable list
	 * @param varNames
	 * @throws DfException
	 * @return void
	 */	
	public void setVisibleVariables(String [] varNames) throws DfException;

	/**
	 * Set the reporting variable list
	 * @param varNames
	 * @throws DfException
	 * @return void
	 */	
	public void setReportingVariables(String [] varNames) throws DfException;

	/**
	 * Get the reporting variable list
	 * @throws DfException
	 * @return the names of the reporting variables
	 */		
	public String [] getReportingVariables() throws DfException;

	/**
	 * Get the id of the assoicated form
	 * @return the id of the assoicated form
	 */    
	public IDfId getFormtemplateId() throws DfException;
	
	/**
	 * Set the id of the assoicated form
	 * @param formTemplateId the id of the form being assoicated
	 */    
	public void setFormtemplateId(IDfId formTemplateId) throws DfException;

	/**
	 * Get priority module name for the assoicated activity
	 * @return the priority module name
	 */    
	public String getPriorityModuleName() throws DfException;
	
	/**
	 * Set priority module name for the assoicated activity
	 * @param moduleName the priority module name
	 */    
	public void setPriorityModuleName(String moduleName) throws DfException;
	
	/**
	 * Calendar usage codes accepted by setCalendar and returned by getCalendarUsage. NO_CAL is 0,
	 * and the three ways of choosing a calendar are 1 to 3. Keep these values unchanged, because
	 * they are passed as plain ints.
	 */
	public static final int NO_CAL = 0;
	public static final int USE_PERFOMER_CAL = 1;
	public static final int USE_DEFAULT_CAL = 2;
	public static final int USE_SPECIFIC_CAL = 3;
	
    /**
     * Set the calendar to a given timer
     * @param calId
     * 		A calendar id
     * @param timerName
     * 		A identify timer of the activity
     * @param usage
     * 		Indicate the way how the calendar is used.
     * 		Must be one of the value defined below:  
     * 		NO_CAL, USE_PERFOMER_CAL, USE_DEFAULT_CAL, and USE_SPECIFIC_CAL   
     * @throws DfException
     */	
    public void setCalendar(
            IDfId calId, String timerName, int usage) throws DfException;
	
	/**
	 * Get the calendar on a given timer
	 * @param timerName
	 * 		Identify a timer of the activity
	 * @return
	 * 		the calendar id
	 * @throws DfException
	 */
	public IDfId getCalendar(String timerName) throws DfException;
	
	/**
	 * Get the calendar usage on a given timer
	 * @param timerName
	 * 		Identify a timer of the activity
	 * @return
	 * 		the calendar usage
	 * @throws DfException
	 */
	public int getCalendarUsage(String timerName) throws DfException;

    /**
     * Remove the calendar from a given timer
     * @param timerName
     * 		A identify timer of the activity
     * @throws DfException
     */	
	public void removeCalendar(String timerName) throws DfException;
	
	/**
	 * Get the calendar associated with the process type 
	 * @return the calendar id
	 * @throws DfException
	 */
	public IDfId getProcessCalendar() throws DfException;

	/**
	 * Get the parent process object id
	 * @return the object id
	 * @throws DfException
	 */
	public IDfId getProcessId() throws DfException;

	
	// Methods related to activity group

	/**
	 * Set the object ID of the activity group of this activity
	 * @throws DfException
	 * @return void
	 */
	public void setActivityGroupId(IDfId actGroupId) throws DfException;
	
	/**
	 * Get the object ID of the activity group of this activity
	 * @return the object ID;null if this is not a part of a group
	 * @throws DfException
	 */	
	public IDfId getActivityGroupId() throws DfException;
	
	/**
	 * Get the IDfActivityEx object of the activity group of this activity 
	 * @return the object of IDfActivityEx; null if this is not a part of a 
	 * group
	 * @throws DfException
	 */
	public IDfActivityEx getActivityGroupObject() throws DfException;

	/**
     * Set the flag to tell if the activity is a group or not and what type of
     * group it is.
     * 
     * @param flag
     *            ACT_GROUP_TECHNICAL for a technical group,
     *            ACT_GROUP_NORMAL for a regular group.
     * 
     */
    public void setActivityGroupFlag(int flag) throws DfException;
    
    /**
     * Get flag for the type of activity group or not a group
     * 
     * @return one of ACT_GROUP_TECHNICAL, ACT_GROUP_NORMAL
     */
    public int getActivityGroupFlag() throws DfException;

	/**
	 * Get the flag to tell if the activity is part of an activity group
	 * @return true if this activity is part of an activity group;
	 * 		otherwise, false.
	 */    	
	public boolean isActivityGroup() throws DfException;

	/**
	 * Get the name of a pre-process timer of this activity
	 * @return the name of the timer if this is valid; otherwise, null.
	 */    	
	public String getPreTimerName(int index) throws DfException;
	
	/**
	 * Get the name of a post-process timer of this activity
	 * @return the name of the timer if this is valid; otherwise, null.
	 */    
	public String getPostTimerName(int index) throws DfException;
	
	/**
	 * Set the CoE AutoLoad Package on the Activity
	 */    
	public void setAutoLoadPackage(String packageName) throws DfException;

	/**
	 * Get the CoE AutoLoad Package on the Activity
	 */    
	public String getAutoLoadPackage() throws DfException;
	
	/* 
	 * define the key names in the inside process attributes
	 * 
	 */
	String PRE_TIMER = "PRE_TIMER";
	/**
	 * Key names paired with PRE_TIMER, used among the process attributes to tell post-process
	 * timers from pre-process timers. getPreTimerName and getPostTimerName each take an index into
	 * their own group.
	 */
	String POST_TIMER = "POST_TIMER";
	
    /**
     * Activity group types
     */
	int ACT_GROUP_NORMAL = 1;
	/**
	 * Group type values for setActivityGroupFlag and getActivityGroupFlag. They are plain ints, so
	 * any other int passes the compiler unchecked.
	 */
	int ACT_GROUP_TECHNICAL = 2;
}
