/*
 * Extends the repository activity object with designer settings kept in its own attributes and in
 * dm_relation objects. Variable visibility and reporting use the parallel repeating attributes
 * sd_element_name and sd_element_flag, whose indexes must stay aligned; bit 0x0001 of a flag marks
 * a reporting variable, and the same bit in activity_flag turns on reporting events. Form template
 * and priority module are relations whose parent is this activity, and setting a form also links
 * it to the owning process, which a query on r_act_def_id finds. Many accessors first call a
 * Configuration check for the session; none here saves the activity itself.
 */
package com.seldevia.bpm;

import com.seldevia.bpm.priority.PriorityUtils;
import com.seldevia.bpm.utils.Configuration;
import com.seldevia.fc.client.DfActivity;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfRelation;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.Arrays;

public class DfActivityEx extends DfActivity implements IDfActivityEx
{
   private static final String ACTIVITY_FLAG = "activity_flag";
   /**
    * Entry i of this repeating attribute pairs with entry i of sd_element_flag.
    */
   private static final String VARIABLE_NAME = "sd_element_name";
   private static final String VARIABLE_FLAG = "sd_element_flag";
   private static final String ACT_FORM_RELATION_NAME = "dm_activity_form";
   private static final String ACT_PRIORITY_MODULE_RELATION_NAME = "dm_act_priority_module";
   /**
    * The pre-timer and post-timer events each keep their own calendar id and usage flag.
    */
   private static final String PRE_TIMER_CAL_ID = "pre_timer_calendar_id";
   private static final String POST_TIMER_CAL_ID = "post_timer_calendar_id";
   private static final String PRE_TIMER_CAL_FLAG = "pre_timer_calendar_flag";
   private static final String POST_TIMER_CAL_FLAG = "post_timer_calendar_flag";
   private static final String ACTIVITY_GROUP_ID = "activity_group_id";
   private static final String ACTIVITY_GROUP_FLAG = "activity_group_flag";
   private static final String PRE_TIMER_NAME = "pre_timer_name";
   private static final String POST_TIMER_NAME = "post_timer_name";
   private static final String PROPERTY_NAME = "property_name";
   private static final String PROPERTY_VALUE = "property_value";
   private static final String A_STATUS = "a_status";
   /**
    * Bit shared by activity_flag and each sd_element_flag entry; the reporting setters leave the
    * other bits as they were.
    */
   private static final int    REPORTING_FLAG  = 0x0001;
   
   /**
    * Key in the property_name/property_value lists that holds the full auto-load package string.
    */
   private static final String AUTO_LOAD_PACKAGE = "AUTO_LOAD_PACKAGE";

   public void setVariableVisibility(String name, boolean visible) throws DfException {
      Configuration.checkIfPDMSupported(getSession());
      // A new name gets a zero flag at the same index, and removal drops both entries at the found
      // index so later pairs stay aligned. Showing an already visible variable or hiding a hidden
      // one does nothing.
      int index = findString(VARIABLE_NAME, name);
      if (visible){
         if (index < 0){
            appendString(VARIABLE_NAME, name);
            appendInt(VARIABLE_FLAG, 0);
         }
      }else{
         if (index >= 0){
            remove(VARIABLE_NAME, index);
            remove(VARIABLE_FLAG, index);
         }
      }
   }

   public void setVisibleVariables(String[] names) throws DfException {
      Configuration.checkIfPDMSupported(getSession());
      // first remove variables not in names
      String [] visibleVars = getVisibleVariableNames();
      for (String visibleVar : visibleVars) {
         if (names == null || !Arrays.asList(names).contains(visibleVar)) {
            setVariableVisibility(visibleVar, false);
         }
      }
      // now add the new ones
      if (names != null) {
         for (String name : names) {
            // Names already present are skipped, so their reporting flags survive; a name repeated
            // in the array is added once, because the second lookup finds the first.
            if (findString(VARIABLE_NAME, name) < 0) {
               setVariableVisibility(name, true);
            }
         }
      }
   }

   public String[] getVisibleVariableNames() throws DfException {
      Configuration.checkIfPDMSupported(getSession());
      // Names come back in the order they were appended.
      String[] names = new String[getValueCount(VARIABLE_NAME)];
      for (int i = 0; i < names.length; i++) {
         names[i] = getRepeatingString(VARIABLE_NAME, i);
      }
      return names;
   }

   public boolean isVariableVisible(String name) throws DfException {
      Configuration.checkIfPDMSupported(getSession());
      int index = findString(VARIABLE_NAME, name);
      return (index >= 0);
   }

   public void setReportingVariables(String[] names) throws DfException {
      Configuration.checkIfPDMSupported(getSession());
      // A null list is treated as empty, which clears every reporting flag.
      if (names == null) {
         names = new String[0];
      }
      // check if they are visible
      for (int i = 0; i < names.length; i++) {
         if (!isVariableVisible(names[i])) {
            throw new ProcessVariableNotVisibleException();
         }
      }
      // first reset reporting flags
      for (int i = 0; i < getValueCount(VARIABLE_FLAG); i++){
         int flag = getRepeatingInt(VARIABLE_FLAG, i);
         setRepeatingInt(VARIABLE_FLAG, i, flag & ~REPORTING_FLAG);
      }
      // now set them
      for (int i = 0; i < names.length; i++){
         // Each name was checked as visible above, so its index is found; for example, flag 2
         // becomes 3.
         int index = findString(VARIABLE_NAME, names[i]);
         int flag = getRepeatingInt(VARIABLE_FLAG, index);
         setRepeatingInt(VARIABLE_FLAG, index, flag | REPORTING_FLAG);
      }
   }

   public String[] getReportingVariables() throws DfException {
      Configuration.checkIfPDMSupported(getSession());
      ArrayList<String> list = new ArrayList<String>();
      int size = getValueCount(VARIABLE_NAME);
      for (int i = 0; i < size; i++){
         String name = getRepeatingString(VARIABLE_NAME, i);
         int flag = getRepeatingInt(VARIABLE_FLAG, i);
         // Only bit 0x0001 counts: a flag of 2 is not reporting, and 3 is.
         if ((flag & REPORTING_FLAG) > 0) {
            list.add(name);
         }
      }
      return list.toArray(new String[list.size()]);
   }
   
   public void setSendReportingEvent(boolean send) throws DfException {
      Configuration.checkIfPDMSupported(getSession());
      int flag = getInt(ACTIVITY_FLAG);
      // Only the reporting bit changes: with flag 6, true gives 7 and false leaves 6.
      setInt(ACTIVITY_FLAG, send ? flag | REPORTING_FLAG : flag & ~REPORTING_FLAG);
   }
   
   public boolean isSendReportingEvent() throws DfException {
      Configuration.checkIfPDMSupported(getSession());
      int flag = getInt(ACTIVITY_FLAG);
      return (flag & REPORTING_FLAG) > 0;
   }

   public IDfId getFormtemplateId() throws DfException {
      Configuration.checkIfPDMSupported(getSession());
      // The first dm_activity_form relation whose parent is this activity is used, and its child
      // id is the form template's id.
      IDfRelation dmRelation = getFormRelation();
      if (dmRelation == null) {
         return null;
      } else {
         return dmRelation.getChildId();
      }
   }

   public void setFormtemplateId(IDfId id) throws DfException {
      Configuration.checkIfPDMSupported(getSession());
      IDfRelation dmRelation = getFormRelation();
      // A null or null-id argument removes only the activity's form relation; any dm_process_form
      // relation stays as it is.
      if (id == null || id.isNull()) {
         if (dmRelation != null) {
            dmRelation.destroy();
         }
      } else {
         // An existing relation is reused and repointed, so this method never adds a second form
         // relation for the activity.
         if (dmRelation == null) {
            dmRelation = (IDfRelation)getSession().newObject("dm_relation");
         }
         dmRelation.setRelationName(ACT_FORM_RELATION_NAME);
         dmRelation.setParentId(getObjectId());
         dmRelation.setChildId(id);
         dmRelation.save();
         // Runs after the activity relation is saved and also links the form to the owning
         // process, if one is found.
         createProcessFormRelation(id);
      }
   }
   
   public String getPriorityModuleName() throws DfException {
      IDfRelation dmRelation = getPriorityModuleRelation();
      if (dmRelation == null) {
         return null;
      } else {
         // The module name is kept in the relation's description, not as a child object.
         return dmRelation.getDescription();
      }
   }
   
   public void setPriorityModuleName(String name) throws DfException {
      IDfRelation dmRelation = getPriorityModuleRelation();
      // A null or blank name removes the relation.
      if (name == null || name.trim().length() == 0) {
         if (dmRelation != null) {
            dmRelation.destroy();
         }
         
      } else {
         // The module is validated before any relation is created, so an invalid name throws with
         // nothing changed.
         if (!PriorityUtils.isPriorityModule(getSession(), name)) {
            throw new IllegalArgumentException("Module name '" + name + "' is not a valid module or does not implement the IWQTaskPriority interface.");
         }
         if (dmRelation == null) {
            dmRelation = (IDfRelation)getSession().newObject("dm_relation");
         }
         // An unchanged name returns without saving.
         if (dmRelation.getDescription().equals(name)) {
            return;
         }
         dmRelation.setRelationName(ACT_PRIORITY_MODULE_RELATION_NAME);
         dmRelation.setParentId(getObjectId());
         dmRelation.setDescription(name);
         dmRelation.save();
      }
   }
   
   /**
    * Sets timer calendar.
    * @param calendarId calendar object id or null
    * @param eventName the name of the event to calendar associated with
    * @param usage flag specifying how to use the calendar
    */
   public void setCalendar(IDfId calendarId, String eventName, int usage) throws DfException {
      // Only the exact, case-sensitive names PRE_TIMER and POST_TIMER are accepted;
      // getCalendarUsage and getCalendar apply the same check.
      if (eventName == null || eventName.length() <= 0 ||
            !(eventName.equals("PRE_TIMER") || eventName.equals("POST_TIMER"))) {
         throw new IllegalArgumentException("Invalid event name. It must be either 'PRE_TIMER' or 'POST_TIMER'.");
      }

      if (eventName.equals("PRE_TIMER")) {
         // A null calendarId is stored as the null id; removeCalendar passes the null id to clear it.
         setString(PRE_TIMER_CAL_ID, (calendarId == null ? DfId.DF_NULLID : calendarId).getId());
         // Usage is stored unchecked, and the id and flag of the chosen timer are written
         // together.
         setInt(PRE_TIMER_CAL_FLAG, usage);
      }else {
         setString(POST_TIMER_CAL_ID, (calendarId == null ? DfId.DF_NULLID : calendarId).getId());
         setInt(POST_TIMER_CAL_FLAG, usage);
      }
   }

   /**
    * Gets usage (flag) for a timer calendar.
    * @param eventName the name of the event to get calendar usage associated
    * @return calendar usage flag
   */
   public int getCalendarUsage(String eventName) throws DfException {
      if (eventName == null || eventName.length() <= 0 ||
            !(eventName.equals("PRE_TIMER") || eventName.equals("POST_TIMER"))) {
         throw new IllegalArgumentException("Invalid event name. It must be either 'PRE_TIMER' or 'POST_TIMER'.");
      }

      int usage = 0;
      if (eventName.equals("PRE_TIMER")) {
         usage = getInt(PRE_TIMER_CAL_FLAG);
      }else {
         usage = getInt(POST_TIMER_CAL_FLAG);
      }
      return usage;
   }

   /**
    * Gets timer calendar id.
    * @param eventName the name of the event to calendar associated with
    * @return timer calendar id
    */
   public IDfId getCalendar(String eventName) throws DfException {
      IDfId calId = DfId.DF_NULLID;

      if (eventName == null || eventName.length() <= 0 ||
            !(eventName.equals("PRE_TIMER") || eventName.equals("POST_TIMER"))) {
         throw new IllegalArgumentException("Invalid event name. It must be either 'PRE_TIMER' or 'POST_TIMER'.");
      }
      if (eventName.equals("PRE_TIMER")) {
         // Returns whatever id the attribute holds, which is the null id after removeCalendar.
         calId = getId(PRE_TIMER_CAL_ID);
      } else {
         calId = getId(POST_TIMER_CAL_ID);
      }
      return calId;
   }

   /**
    * Removes existing timer calendar.
    * @param eventName the name of the event to calendar associated with
   */
   public void removeCalendar(String eventName) throws DfException {
      // Clears the calendar by passing the null id and NO_CAL through setCalendar, so the same
      // event-name check applies.
      setCalendar(DfId.DF_NULLID, eventName, NO_CAL);
   }

   /**
    * Gets timer calendar ID associated with the process.
    * @return timer calendar id
   */
   public IDfId getProcessCalendar() throws DfException {
      IDfId calId = DfId.DF_NULLID;
      // getProcessId returns the null id rather than null when nothing matches, so with no process
      // the null calendar id is returned.
      IDfId processId = this.getProcessId();
      if (processId != null && !processId.isNull()) {
         // Loads the process and returns its own calendar; this activity's timer calendars are not
         // consulted.
         IDfProcessEx process = (IDfProcessEx)getSession().getObject(processId);
         calId = process.getCalendar();
      }
      return calId;
   }

   private void createProcessFormRelation(IDfId id) throws DfException {
      IDfId processId = getProcessId();
      // When no process is found, no dm_process_form link is made.
      if (processId == null || processId.isNull()) {
         return;
      }

      // Looks for an existing dm_process_form relation between this process and form, so repeated
      // calls create only one.
      String predicate = "dm_relation where relation_name = 'dm_process_form' and parent_id = '" +
            processId.getId() + "' and child_id = '" + id.getId() + "'";

      IDfRelation relation = (IDfRelation) getSession().getObjectByQualification(predicate);
      if (relation != null) {
         return;
      }
      // The new link has the process as parent and the form as child, in the same shape as the
      // activity's form relation.
      relation = (IDfRelation) getSession().newObject("dm_relation");
      relation.setRelationName("dm_process_form");
      relation.setParentId(processId);
      relation.setChildId(id);
      relation.save();
   }
   
   /**
    * Gets process ID associated with the activity.
    * @return process ID
    */
   public IDfId getProcessId() throws DfException {
      IDfId id = DfId.DF_NULLID;
      IDfQuery query = new DfQuery();
      // Matches dm_process rows whose r_act_def_id holds this activity's id; only the first row is
      // used, and with no row the null id is returned.
      query.setDQL("select r_object_id from dm_process (ALL) where r_act_def_id = '" + getObjectId().getId() + "' enable (row_based)");
      IDfCollection col = null;
      
      try {
         col = query.execute(getSession(), IDfQuery.DF_READ_QUERY);
         if (col.next()) {
            id = col.getId("r_object_id");
         }
      } finally {
         // The collection is closed even when next or getId throws.
         if (col != null) {
            col.close();
         }
      }
      return id;
   }
   
   private IDfRelation getFormRelation() throws DfException {
      // Both relation lookups qualify on this object's id, and callers treat a null result as no
      // relation.
      return (IDfRelation) getSession().getObjectByQualification(
            "dm_relation where relation_name = 'dm_activity_form' and parent_id = '" +
            getObjectId().getId() + "'");
   }
   
   private IDfRelation getPriorityModuleRelation() throws DfException {
      return (IDfRelation) getSession().getObjectByQualification(
            "dm_relation where relation_name = 'dm_act_priority_module' and parent_id = '" +
            getObjectId().getId() + "'");
   }

   public void setActivityGroupId(IDfId id) throws DfException {
      Configuration.checkIfSubProcessSupported(getSession());
      setId(ACTIVITY_GROUP_ID, id);
   }

   public IDfId getActivityGroupId() throws DfException {
      Configuration.checkIfSubProcessSupported(getSession());
      return getId(ACTIVITY_GROUP_ID);
   }

   public IDfActivityEx getActivityGroupObject() throws DfException {
      Configuration.checkIfSubProcessSupported(getSession());
      IDfId id = getActivityGroupId();
      // A null or null-id group yields null instead of a fetch.
      if (id != null && !id.isNull()) {
         return (IDfActivityEx) getSession().getObject(id);
      } else {
         return null;
      }
   }

   public void setActivityGroupFlag(int flag) throws DfException {
      Configuration.checkIfSubProcessSupported(getSession());
      // Only 1 and 2 can be set here; 0, which isActivityGroup reads as not a group, cannot be
      // written through this setter.
      if (flag != 1 && flag != 2) {
         throw new IllegalArgumentException("activity group flag is not valid flag");
      }
      setInt(ACTIVITY_GROUP_FLAG, flag);
   }

   public int getActivityGroupFlag() throws DfException {
      Configuration.checkIfSubProcessSupported(getSession());
      return getInt(ACTIVITY_GROUP_FLAG);
   }

   public boolean isActivityGroup() throws DfException {
      Configuration.checkIfSubProcessSupported(getSession());
      // Any nonzero flag counts as a group.
      return getActivityGroupFlag() != 0;
   }

   public String getPreTimerName(int index) throws DfException {
      Configuration.checkIfTimerNameSupported(getSession());
      // The index selects one entry of the repeating pre_timer_name attribute; getPostTimerName
      // does the same for post_timer_name.
      return getRepeatingString(PRE_TIMER_NAME, index);
   }

   public String getPostTimerName(int index) throws DfException {
      Configuration.checkIfTimerNameSupported(getSession());
      return getRepeatingString(POST_TIMER_NAME, index);
   }

   /**
    * Sets which packages are loaded automatically when the activity starts.
    * Values longer than 16 characters are kept only in the property list.
    *
    * @throws com.seldevia.fc.common.DfException
    */
   public void setAutoLoadPackage(String packageNames) throws DfException {
      // The full value goes to the property list when the type supports it, and a_status gets a
      // copy only when the value has 16 characters or fewer; a 20-character list leaves a_status
      // empty and is read back from the property.
      setProperty(AUTO_LOAD_PACKAGE, packageNames);
      if(packageNames != null && packageNames.length() <= 16)
         setString(A_STATUS, packageNames);
      else
         setString(A_STATUS, "");
   }

   /**
    * Return list of packages which will be loaded automatically by activity.
    * 
    * @throws com.seldevia.fc.common.DfException
    */
   public String getAutoLoadPackage() throws DfException {
      // A non-empty a_status wins; otherwise the property list is read, which yields an empty
      // string when the type lacks property_name or the key is absent.
      String value = getString(A_STATUS);
      if(value != null && value.length() > 0) {
         return value;
      } else {
         return getPropertyValue(AUTO_LOAD_PACKAGE);
      }
   }

   private static boolean isPropertyNameSupported(IDfSession session) throws DfException {
      // Checks the dm_activity type definition for a property_name attribute, so repositories
      // whose type lacks it skip the property list entirely.
      IDfType activityType = session.getType("dm_activity");
      int index = activityType.findTypeAttrIndex(PROPERTY_NAME);
      return (index >= 0);
   }

   private void setProperty(String propertyName, String value) throws DfException {
      if (!isPropertyNameSupported(getSession())) {
         return;
      }
      // Keys and values are parallel repeating lists: a new key is appended with its value at the
      // same index, and an existing key's value is overwritten in place.
      int index = findString(PROPERTY_NAME, propertyName);
      if(index < 0) {
         appendString(PROPERTY_NAME, propertyName);
         appendString(PROPERTY_VALUE, value);
      } else {
         setRepeatingString(PROPERTY_VALUE, index, value);
      }
   }

   private String getPropertyValue(String propertyName) throws DfException {
      if (!isPropertyNameSupported(getSession())) {
         return "";
      }
      int index = findString(PROPERTY_NAME, propertyName);
      if(index < 0) return "";
      return getRepeatingString(PROPERTY_VALUE, index);
   }


}
