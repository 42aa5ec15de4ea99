/*
 * Converts an activity's performer model to and from the performer attributes of a repository
 * activity and the act_performer_* and act_choose_* repeating attributes of its process. Saving
 * sets the performer type code first, then appends performer_name values for each resolution
 * config, or writes process rows for previous-performer configs. The chosen-by-previous-performer
 * path reads that type back, so the type must be stored before the names. Loading reads the type
 * code, builds resolution configs from the process rows or from each performer_name value, and
 * wraps them in users, groups, mixed performers or work queues according to that code.
 */
package com.seldevia.bpm.model.docbase.performer;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.expression.Variable;
import com.seldevia.bpm.expression.utils.ExpressionUtils;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityFactory;
import com.seldevia.bpm.model.activity.AssignmentPolicy;
import com.seldevia.bpm.model.activity.Group;
import com.seldevia.bpm.model.activity.GroupPolicy;
import com.seldevia.bpm.model.activity.Performer;
import com.seldevia.bpm.model.activity.PerformerList;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.activity.WorkQueue;
import com.seldevia.bpm.model.common.AliasResolveType;
import com.seldevia.bpm.model.common.AliasSetResolutionConfig;
import com.seldevia.bpm.model.common.CommonFactory;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;
import com.seldevia.bpm.model.common.DQLResolutionConfig;
import com.seldevia.bpm.model.common.DataResolutionConfig;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig;
import com.seldevia.bpm.model.common.PerformerType;
import com.seldevia.bpm.model.common.PredefinedResolutionConfig;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig;
import com.seldevia.bpm.model.common.ProcessDataResolutionConfig;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.docbase.DmServiceDefinitionHandler;
import com.seldevia.bpm.model.docbase.resolver.ResolverUtils;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ServiceDefinitionContainer;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfProcess;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-constant enum used as a singleton; it holds no mutable state, so every method works only
 * on its arguments.
 */
public enum DmPerformerHandler{ // NOPMD
	instance;

	/**
	 * Performer type codes stored on the activity. loadPerformerList switches on them and, for 4
	 * to 6, passes the code to GroupPolicy.get, the counterpart of the getValue used when a Group
	 * is saved. Code 7 has no case, so an activity carrying it loads an empty list.
	 */
	private final static int SUPERVISOR = 0;
	private final static int DOCBASE_OWNER = 1;
	private final static int LAST_PERFORMER = 2;
    private final static int USER = 3;
	private final static int ALL_IN_GROUP = 4;
	private final static int ANY_IN_GROUP = 5;
	private final static int LEAST_LOADED_IN_GROUP = 6;
	// no 7
	private final static int PARALLEL_PERFORMERS = 8;
	private final static int SEQUENTIAL_PERFORMERS = 9;
    private final static int WORK_QUEUE = 10;
	
    /**
     * Marker performer_name values saved when the earlier activity's performer picks a user or a
     * group; loadDataResolutionConfigs skips reading selectable groups when it finds either one.
     */
    private static final String groupSelectedByPrevPerformer = "%__wfm_group__";
    private static final String userSelectedByPrevPerformer = "%__wfm_user__";
    
    /**
     * Values of act_performer_rule. On load, 1 sets assignToAllPerformers and any other number
     * clears it; savePreviousActivityPerformer writes the same 0 and 1 as literals.
     */
    private static final int ASSIGN_TO_LAST_PERFORMER = 0;
    private static final int ASSIGN_TO_ALL_PERFORMER = 1;

	/**
	 * Saves one type for the whole list, then the performer_name values of each performer in list
	 * order. Names are appended, so each performer's values follow those already on actObj.
	 */
	public void savePerformerList(IDfSession session, ProcessData processData, IDfProcess dfProcess, IDfActivityEx actObj, PerformerList performerList)
			throws DfException, ProcessModelDAOException {

        // Must run first, because the chosen-by-previous-performer branch of savePerformerName
        // reads the type back from actObj.
        savePerformerType(session, actObj, performerList);

        for (Performer performer : performerList.getPerformers()) {
            savePerformerName(session, processData, dfProcess, actObj, performer.getDataResolutionConfig());
        }
	}

	/**
	 * Same two steps as savePerformerList, but for a lone performer whose own type code is used
	 * with no list policy.
	 */
	public void savePerformer(IDfSession session, ProcessData processData, IDfProcess dfProcess, IDfActivityEx actObj, Performer performer)
            throws DfException, ProcessModelDAOException {
	    
        saveSinglePerformerType(session, actObj, performer);
        savePerformerName(session, processData, dfProcess, actObj, performer.getDataResolutionConfig());
    }

    private void savePerformerType(IDfSession session, IDfActivityEx actObj, PerformerList performerList) throws DfException,
            ProcessModelDAOException {

        // PARALLEL and SEQUENTIAL store a list-level code and ignore each performer's kind. Any
        // other policy takes the code from the first performer alone, so an empty list throws
        // IndexOutOfBoundsException at get(0).
        if (performerList.getAssignmentPolicy() == AssignmentPolicy.PARALLEL) {
            actObj.setPerformerType(PARALLEL_PERFORMERS);
        } else if (performerList.getAssignmentPolicy() == AssignmentPolicy.SEQUENTIAL) {
            actObj.setPerformerType(SEQUENTIAL_PERFORMERS);
        } else {
            saveSinglePerformerType(session, actObj, performerList.getPerformers().get(0));
        }

    }

    /**
     * The resolution config is tested before the performer class, so a User whose config is
     * predefined stores the predefined code, not USER. Anything that is not a User or a Group is
     * cast to WorkQueue, which throws ClassCastException for any other kind.
     */
    private void saveSinglePerformerType(IDfSession session, IDfActivityEx actObj, Performer performer) throws DfException, ProcessModelDAOException {
        int performerType;
        final DataResolutionConfig resolutionConfig = performer.getDataResolutionConfig();
        if (resolutionConfig instanceof PredefinedResolutionConfig) {
            performerType = ((PredefinedResolutionConfig) resolutionConfig).getType().getValue();
        } else if (resolutionConfig instanceof PreviousActivityPerfomerResolutionConfig) {
            performerType = LAST_PERFORMER;
        } else if(performer instanceof User){
            performerType = USER;
        } else if (performer instanceof Group) {
            Group group = (Group)performer;
            GroupPolicy groupPolicy = group.getPolicy();
            performerType = groupPolicy.getValue();
        } else {
            performerType = WORK_QUEUE;
            WorkQueue workQueuePerformer = (WorkQueue)performer;
            
            // The skill set service definition is saved only when both the container and its
            // definition are present.
            if (workQueuePerformer.getSkillSetServiceDefContainer() != null && workQueuePerformer.getSkillSetServiceDefContainer().getServiceDefinition() != null) {
                ServiceDefinition wqSkillSetSvcDef = workQueuePerformer.getSkillSetServiceDefContainer().getServiceDefinition();
                DmServiceDefinitionHandler.instance.saveServiceDefinition(actObj, wqSkillSetSvcDef);
            }

            String taskPriorityModuleName = null;
            DocumentumReference taskPriorityModuleDocRef = (DocumentumReference) workQueuePerformer.getTaskPriorityModule();
            
            // Without a module reference the name stays null and null is written, so
            // loadPerformerList later builds no module reference.
            if (taskPriorityModuleDocRef != null) {
                taskPriorityModuleName = ResolverUtils.getWorkQueueTaskPriorityModuleObjectName(session, taskPriorityModuleDocRef.getObjectId());
            }
            
            actObj.setPriorityModuleName(taskPriorityModuleName);
        }


        actObj.setPerformerType(performerType);
    }

    private void savePerformerName(IDfSession session, ProcessData processData, IDfProcess dfProcess, IDfActivity actObj,
            DataResolutionConfig resolutionConfig) throws DfException {
        // Tests the config class in a fixed order and writes performer_name values, or process
        // rows, for that config.
        if (resolutionConfig instanceof PredefinedResolutionConfig) {
            // Other predefined types write no name; on load, isPerformerPredefined rebuilds them
            // from the type code alone.
            if (((PredefinedResolutionConfig) resolutionConfig).getType() == PerformerType.ALL_USERS) {
                actObj.setPerformerName(PerformerType.ALL_USERS.getLiteral());
            }
        } else if (resolutionConfig instanceof PreviousActivityPerfomerResolutionConfig) {
            // Stored as a row of the process's act_performer_* attributes keyed by this activity's
            // name, not as a performer_name value.
            savePreviousActivityPerformer(dfProcess, actObj.getObjectName(),
                    (PreviousActivityPerfomerResolutionConfig) resolutionConfig);
        } else if (resolutionConfig instanceof PreviousActivityPerfomerChosenResolutionConfig) {
            savePreviousActivityPerformerChosenResolver(session, processData, dfProcess, actObj,
                    (PreviousActivityPerfomerChosenResolutionConfig) resolutionConfig);
        } else if (resolutionConfig instanceof ProcessDataResolutionConfig) {
            final ProcessDataResolutionConfig resConfig = (ProcessDataResolutionConfig) resolutionConfig;

            final Variable var = ResolverUtils.createVariableFromProcessDataResolutionConfig((IDfProcessEx) dfProcess, resConfig);

            // Wrapped in dollar signs: a variable rendering as amount is stored as $amount$. On
            // load, ExpressionUtils.isProcessData picks such values out before the alias and
            // predefined checks.
            StringBuilder storageName = new StringBuilder("$").append(var.toString((IDfProcessEx)dfProcess,true, true)).append("$");
            actObj.appendString("performer_name", storageName.toString());
        } else if (resolutionConfig instanceof DQLResolutionConfig) {
            
            DQLResolutionConfig resConfig = (DQLResolutionConfig) resolutionConfig;
            // The query text is stored as it is, as a single name value.
            actObj.appendString("performer_name", resConfig.getQuery());
        } else if (resolutionConfig instanceof AliasSetResolutionConfig) {
            AliasSetResolutionConfig aliasSetResConf = (AliasSetResolutionConfig) resolutionConfig;
            // A non-NORMAL resolve type, or a NORMAL one with no alias set, stores just "%" plus
            // the alias name, so reviewer becomes %reviewer. The leading % is what
            // isPerformerAliasBased detects on load.
            if (aliasSetResConf.getResolveType() != AliasResolveType.NORMAL){
                actObj.appendString("performer_name", "%".concat(aliasSetResConf.getAliasName()));
            } else if (aliasSetResConf.getAliasSet() == null) {
                actObj.appendString("performer_name", "%".concat(aliasSetResConf.getAliasName()));
            } else {
                actObj.appendString("performer_name", ResolverUtils.getAliasStringForStorage(session, aliasSetResConf));
            }
            // Set on every alias path, including the two bare-% cases.
            actObj.setResolveType(aliasSetResConf.getResolveType().getValue());
            actObj.setResolvePackageName(aliasSetResConf.getResolvePackageName());
        } else if (resolutionConfig instanceof ExternalReferenceResolutionConfig) {
            ExternalReferenceResolutionConfig resConfig = (ExternalReferenceResolutionConfig) resolutionConfig;
            // The referenced repository object is turned into its performer name before it is
            // appended.
            String performerName = ResolverUtils.getPerformerName(session, (DocumentumReference) resConfig.getReference());
            actObj.appendString("performer_name", performerName);
        } else if (resolutionConfig instanceof ConditionalResolutionConfig) {

            ConditionalResolutionConfig condResConfig = (ConditionalResolutionConfig) resolutionConfig;
            // The conditions themselves are saved through ResolverUtils. On load, conditional
            // performers are recognised by getPerformerConditionCount, not by this fixed name.
            ResolverUtils.saveConditionalResolutionConfig(session, processData, dfProcess, actObj, condResConfig);
            actObj.appendString("performer_name", "dm_bpm_use_condition_performer");
        } else {
            // A null config also ends up here, because instanceof is false for null.
            throw new IllegalArgumentException("Unsupported Value resolver:" + resolutionConfig);
        }
    }

    /**
     * Picks the name using the type code that saveSinglePerformerType already stored. USER writes
     * the user marker; ANY_IN_GROUP, ALL_IN_GROUP and WORK_QUEUE write the group marker. Any other
     * code, such as 6 or 8, saves each selectable group's config as names through a recursive
     * call.
     */
    private void savePreviousActivityPerformerChosenResolver(IDfSession session, ProcessData processData, IDfProcess dfProcess, IDfActivity actObj, PreviousActivityPerfomerChosenResolutionConfig chosenResolutionConfig) throws DfException{
        int performerType = actObj.getPerformerType();
        if (performerType == USER){
            actObj.setPerformerName(userSelectedByPrevPerformer);
        } else if (performerType == ANY_IN_GROUP || performerType == ALL_IN_GROUP || performerType ==  WORK_QUEUE){
            actObj.setPerformerName(groupSelectedByPrevPerformer);
        } else {
            for (DataResolutionConfig resConfig : chosenResolutionConfig.getSelectableGroups()) {
                savePerformerName(session, processData, dfProcess, actObj, resConfig);
            }
        }
        // The act_choose_* row is written on every path, including the marker ones.
        savePreviousActivityPerformerChosenResolver(dfProcess, chosenResolutionConfig, actObj.getObjectName());
    }
    
    /**
     * Codes 0 to 3 become users, 4 to 6 become groups with the matching policy, 8 and 9 become
     * mixed performers with a PARALLEL or SEQUENTIAL policy, and 10 becomes work queues. Any other
     * code returns an empty list whose policy stays NOT_APPLICABLE.
     */
    public PerformerList loadPerformerList(IDfSession session, IDfProcessEx dfProcess, IDfActivityEx dfActivity, com.seldevia.bpm.model.process.Process processModel) throws ProcessModelDAOException, DfException{

        int performerType = dfActivity.getPerformerType();
        List<DataResolutionConfig> resolutionConfigs = loadDataResolutionConfigs(session, dfProcess, dfActivity, processModel, performerType);

        PerformerList performerlist = ActivityFactory.eINSTANCE.createPerformerList();
        performerlist.setAssignmentPolicy(AssignmentPolicy.NOT_APPLICABLE);

        switch (performerType){
        case SUPERVISOR: // NOPMD
        case DOCBASE_OWNER:
        case LAST_PERFORMER:
        case USER:
        {
            List<User> performers = ResolverUtils.createUserPerformers(resolutionConfigs);
            performerlist.getPerformers().addAll(performers);
            break;
        }
        case ALL_IN_GROUP: // NOPMD
        case ANY_IN_GROUP:
        case LEAST_LOADED_IN_GROUP:
        {
            List<Group> groups = ResolverUtils.createGroupPerformers(resolutionConfigs,GroupPolicy.get(performerType));
            performerlist.getPerformers().addAll(groups);
            break;
        }
        case PARALLEL_PERFORMERS:
        {
            performerlist.setAssignmentPolicy(AssignmentPolicy.PARALLEL);
            List<Performer> users = ResolverUtils.createSomePerformers(resolutionConfigs);
            performerlist.getPerformers().addAll(users);
            break;
        }
        case SEQUENTIAL_PERFORMERS:
        {
            performerlist.setAssignmentPolicy(AssignmentPolicy.SEQUENTIAL);
            List<Performer> users = ResolverUtils.createSomePerformers(resolutionConfigs);
            performerlist.getPerformers().addAll(users);
            break;
        }
        
        case WORK_QUEUE:
        {        
            // Reverses the save step: the stored module name is looked up back to an object id and
            // wrapped as a dmc_module reference. A null name leaves the reference null.
            String taskPriorityModuleName = dfActivity.getPriorityModuleName();
            DocumentumReference taskPriorityModuleDocRef = null;
		    if (taskPriorityModuleName != null) {
		        taskPriorityModuleDocRef = ModelFactory.INSTANCE.createDocumentumReference("dmc_module", ResolverUtils.getWorkQueueTaskPriorityModuleObjectId(session, taskPriorityModuleName));
		    }
		    
		    ServiceDefinitionContainer wqSkillSetSvcDef = DmServiceDefinitionHandler.instance.loadServiceDefinitionContainer(session, dfActivity);
		    List<WorkQueue> workQueues = ResolverUtils.createWorkQueuePerformers(resolutionConfigs, taskPriorityModuleDocRef, wqSkillSetSvcDef);
		    performerlist.getPerformers().addAll(workQueues);
		    break;
        } 

        }
        return performerlist;

    }

    /**
     * The first matching test wins, checked in this order: predefined type code, LAST_PERFORMER,
     * any performer condition, a matching act_choose_for row, then the performer_name values. Only
     * the last branch can yield more than one config; each other branch adds exactly one.
     */
    private List<DataResolutionConfig> loadDataResolutionConfigs(IDfSession session, IDfProcessEx dfProcess, IDfActivityEx dfActivity, com.seldevia.bpm.model.process.Process processModel, int performerType) throws DfException
    {
        List<DataResolutionConfig> resolutionConfigs = new ArrayList<DataResolutionConfig>();
        // performer name
        if (ResolverUtils.isPerformerPredefined(performerType)){
            resolutionConfigs.add(ResolverUtils.createPreDefinedResolutionConfig(PerformerType.get(performerType)));  
        } else if (isPreviousActivityPerformer(performerType)){
            resolutionConfigs.add(loadPreviousActivityPerformer(dfProcess, processModel, dfActivity.getObjectName()));
        } else if (isConditionalPerformer(dfActivity)){
            resolutionConfigs.add(ResolverUtils.loadConditionalResolutionConfig(dfProcess, dfActivity, performerType));
        } else if (isLastActivityPerformerChoosenPerformer(dfProcess, dfActivity.getObjectName())){
            PreviousActivityPerfomerChosenResolutionConfig chosenResolutionConfig = loadPreviousActivityPerformerChosenResolver(dfProcess, processModel, dfActivity.getObjectName());
            // add all selectable groups.
            if (!dfActivity.getPerformerName().equals(groupSelectedByPrevPerformer) && !dfActivity.getPerformerName().equals(userSelectedByPrevPerformer)){
                List<DataResolutionConfig> selectableGroups = loadResolutionConfigsBasedOnPerformer(session, dfProcess, dfActivity, ALL_IN_GROUP);
                chosenResolutionConfig.getSelectableGroups().addAll(selectableGroups);
            }
            resolutionConfigs.add(chosenResolutionConfig);
        } else {
            resolutionConfigs.addAll(loadResolutionConfigsBasedOnPerformer(session, dfProcess, dfActivity, performerType));
        }
        return resolutionConfigs;
    }

    /**
     * Builds one config for each repeating performer_name value, in index order. Each value is
     * tested as process data, then for a leading %, then as a predefined literal. Anything left is
     * passed, together with performerType, to createExtRefResConfigForUserGroupWorkQueue.
     */
    private List<DataResolutionConfig> loadResolutionConfigsBasedOnPerformer(IDfSession session, IDfProcessEx dfProcess, IDfActivityEx dfActivity, int performerType) throws DfException {
        List<DataResolutionConfig> resolutionConfigs = new ArrayList<DataResolutionConfig>();
        for (int i = 0; i < dfActivity.getPerformerNameCount(); i++) {
            String performerName = dfActivity.getRepeatingPerformerName(i);
            if (ExpressionUtils.isProcessData(performerName)){
                Variable var = ExpressionUtils.parseProcessData(dfProcess, performerName);
                resolutionConfigs.add(ResolverUtils.createProcessDataResolutionConfig(var));
            } else if (isPerformerAliasBased(performerName)){
                resolutionConfigs.add(ResolverUtils.createAliasSetResolutionConfig(session, dfActivity, performerName));
            } else if (ResolverUtils.isPerformerPredefined(performerName)){
                resolutionConfigs.add(ResolverUtils.createPreDefinedResolutionConfig(PerformerType.get(performerName)));  
            } else {
                resolutionConfigs.add(ResolverUtils.createExtRefResConfigForUserGroupWorkQueue(session, performerName, performerType));
            }
        }
        return resolutionConfigs;
    }

    private boolean isPerformerAliasBased(String performerName) {
        return performerName.startsWith("%");
    }

    private boolean isPreviousActivityPerformer(int performerType){
        return performerType == LAST_PERFORMER;
    }

    private boolean isLastActivityPerformerChoosenPerformer(IDfProcessEx dfProcess, String activityName) throws DfException{
        // With no process there are no act_choose_for rows to search, so loading falls through to
        // the performer_name values.
        if (dfProcess == null) return false;
        // Any index from 0 up counts as a match; -1 means no act_choose_for value matched.
        int index = dfProcess.findString("act_choose_for", activityName);
        return index > -1;
    }
    
    private boolean isConditionalPerformer(IDfActivityEx dfActivity) throws DfException{
        return dfActivity.getPerformerConditionCount() > 0;
    }

    /**
     * Reads the act_choose_by value on the same row as this activity's act_choose_for entry and
     * looks that name up in the process model. With no such row, the config keeps no activity.
     */
    private static PreviousActivityPerfomerChosenResolutionConfig loadPreviousActivityPerformerChosenResolver(IDfProcessEx dfProcess, com.seldevia.bpm.model.process.Process processModel, String activityName) throws DfException{
            
        PreviousActivityPerfomerChosenResolutionConfig chosenResolutionConfig = CommonFactory.eINSTANCE
                .createPreviousActivityPerfomerChosenResolutionConfig();
        
        int index = dfProcess.findString("act_choose_for", activityName);
        if (index > -1) {
            String fromActivityName = dfProcess.getRepeatingString("act_choose_by", index);
            Activity prevActivity = processModel.getActivity(fromActivityName);
            chosenResolutionConfig.setActivity(prevActivity);
        }
        return chosenResolutionConfig;
    }
    
    /**
     * set the act_choose attributes
     */
    private static void savePreviousActivityPerformerChosenResolver(IDfProcess dfProcess, PreviousActivityPerfomerChosenResolutionConfig chosenResolutionConfig, String actChoseFor)throws DfException {
        String prevActName; 
        // A config with no activity is stored under the name dm_wf_start.
        if (chosenResolutionConfig.getActivity() == null){
            prevActName = "dm_wf_start";
        }else {
            prevActName = chosenResolutionConfig.getActivity().getName();
        }
        
        // find a place to insert new values, keeping act_choose_for sorted case-insensitively.
        int index;
        // Stops at the first row whose act_choose_for value is not smaller than the new name,
        // ignoring case. If every value is smaller, the index ends at the count and the row is
        // appended. With existing values a, c and new name b, the loop stops at index 1.
        for (index =0; index < dfProcess.getValueCount("act_choose_for"); index++){
            if (actChoseFor.compareToIgnoreCase(dfProcess.getRepeatingString("act_choose_for", index)) > 0){
               continue;
            }
            break;
        }
        
        // insert into act_choose_for, act_choose_name and act_choose_by, shifting later values
        int newIndex = index;
        String tempActChoseBy = prevActName;
        String tempActChoseFor = actChoseFor;
        // act_choose_name also receives the activity name, so the new row holds for=actChoseFor,
        // name=actChoseFor, by=prevActName.
        String tempActChoseName = actChoseFor;
        
        // Each pass writes the carried value and picks up the one it replaced, shifting later rows
        // right by one; the pass at lastIndex writes past the old end. In the example, index 1
        // gets b and carries c, then index 2 gets c, giving a, b, c. The count is taken from
        // act_choose_for only, so the three attributes stay aligned only if they start with equal
        // counts.
        int lastIndex = dfProcess.getValueCount("act_choose_for");
        for (int currIndex=newIndex; currIndex<=lastIndex; currIndex++){
            tempActChoseFor = replaceAndGetExistingRepeatingString(dfProcess, "act_choose_for", tempActChoseFor, currIndex, lastIndex);
            tempActChoseName = replaceAndGetExistingRepeatingString(dfProcess, "act_choose_name", tempActChoseName, currIndex, lastIndex);
            tempActChoseBy = replaceAndGetExistingRepeatingString(dfProcess, "act_choose_by", tempActChoseBy, currIndex, lastIndex);
        }
    }

    /**
     * Returns the value that was at index, or null at lastIndex, where there was none and the
     * write extends the attribute.
     */
    private static String replaceAndGetExistingRepeatingString(IDfProcess dfProcess, String attribute,String newString, int index, int lastIndex) throws DfException{
        String existingStrValue = null;
        if (index < lastIndex){
            existingStrValue = dfProcess.getRepeatingString(attribute, index);
        } 
        dfProcess.setRepeatingString(attribute, index, newString);
        return existingStrValue;
    }
    
    private static PreviousActivityPerfomerResolutionConfig loadPreviousActivityPerformer(IDfProcessEx dfProcess, com.seldevia.bpm.model.process.Process processModel, String activityName) throws DfException{
            
        PreviousActivityPerfomerResolutionConfig resolutionConfig = CommonFactory.eINSTANCE
                .createPreviousActivityPerfomerResolutionConfig();
        
        // Finds the row by this activity's name in act_performer_to; the same row supplies the
        // source activity name and the rule.
        int index = dfProcess.findString("act_performer_to", activityName);
        if (index > -1) {
            String fromActivityName = dfProcess.getRepeatingString("act_performer_from", index);
            int rule = dfProcess.getRepeatingInt("act_performer_rule", index);
            Activity prevActivity = processModel.getActivity(fromActivityName);
            resolutionConfig.setActivity(prevActivity);
            
            // Only rule 1 sets assignToAllPerformers; 0 or any other stored number clears it.
            if (rule == ASSIGN_TO_ALL_PERFORMER){
                resolutionConfig.setAssignToAllPerformers(true);
            }else {
                resolutionConfig.setAssignToAllPerformers(false);
            }
        }
        
        // With no matching row, the config is returned without an activity.
        return resolutionConfig;
    }
    
    private static void savePreviousActivityPerformer(IDfProcess dfProcess, String activityName, PreviousActivityPerfomerResolutionConfig resolutionConfig) throws DfException{
        // Rows are appended at the current act_performer_to count, unsorted, so saving again for
        // the same activity adds a second row instead of replacing the first.
        int newIndex = dfProcess.getValueCount("act_performer_to");
        // Nothing is written when no earlier activity is set, so a later load finds no row for
        // this activity.
        if (resolutionConfig.getActivity() != null) {
            String prevActivityName = resolutionConfig.getActivity().getName();
            boolean assignToAllPerformers = resolutionConfig.isAssignToAllPerformers();
            
            dfProcess.setRepeatingString("act_performer_to", newIndex, activityName);
            dfProcess.setRepeatingString("act_performer_from", newIndex, prevActivityName);
            // The 0 and 1 written here match ASSIGN_TO_LAST_PERFORMER and ASSIGN_TO_ALL_PERFORMER,
            // which are checked on load.
            int rule = 0;
            if (assignToAllPerformers){
                rule = 1;
            }
            dfProcess.setRepeatingInt("act_performer_rule", newIndex, rule);
        }
    }
}
