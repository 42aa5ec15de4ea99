/*
 * Converts a design-time process into the engine's runtime ProcessModel. convert first builds the
 * process data model from variables and packages. It then creates one runtime activity per design
 * activity and keys it by design name, and every later step resolves activities through that map.
 * Transitions are wired for every activity, LSM groups are built with back-references on their
 * members, process default notification templates are translated to engine event types, and
 * activities whose performer comes from a previous activity are recorded. Any exception raised in
 * these steps is rethrown as ProcessModelRetrievingException.
 */
package com.seldevia.bpm.engine.utils.converter;

import com.seldevia.bpm.engine.model.LSMGroup;
import com.seldevia.bpm.engine.model.PackageType;
import com.seldevia.bpm.engine.model.ProcessDataModel;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessParameters;
import com.seldevia.bpm.engine.model.ProcessVariableType;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.model.notifications.EmailNotifications;
import com.seldevia.bpm.engine.model.notifications.NotificationEventTypes;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.emc.xcp.artifactmanager.IArtifactLocator;
import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.builder.context.ContextNodeFilter;
import com.emc.xcp.model.common.DataResolutionConfig;
import com.emc.xcp.model.datatypes.DataType;
import com.emc.xcp.model.processmodel.activity.EventType;
import com.emc.xcp.model.processmodel.activity.ManualPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.Performer;
import com.emc.xcp.model.processmodel.activity.PerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.PerformerList;
import com.emc.xcp.model.processmodel.common.PreviousActivityPerfomerResolutionConfig;
import com.emc.xcp.model.processmodel.process.ComplexVariable;
import com.emc.xcp.model.processmodel.process.LSM;
import com.emc.xcp.model.processmodel.process.PackageCharacteristics;
import com.emc.xcp.model.processmodel.process.ProcessData;
import com.emc.xcp.model.processmodel.process.SimpleVariable;
import com.emc.xcp.model.processmodel.process.Variable;
import com.emc.xcp.runtime.util.ContextTreeProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum ProcessModelConverter
{
    /**
     * Single enum constant through which callers reach convert.
     */
    instance;

    public ProcessModel convert(com.emc.xcp.model.processmodel.process.Process designProcessModel,
            IDfSession session, IArtifactLocator locator)
    {
        Map<String, List<Activity>> initToStartActivityMap = null;
        ProcessDataModel processDataModel = null;
        ProcessParameters processParams = null;

        Map<String, Activity> activityNameToActivityMap;

        try
        {
            processDataModel = createProcessDataModel(locator,
                    designProcessModel.getProcessData(), session);

            // One ProcessParameters built from null is shared by every transition conversion and
            // stored in the resulting model.
            processParams = new ProcessParameters(null);
            // Must come before transitions and LSM groups, because both look up runtime activities
            // by design activity name in this map.
            activityNameToActivityMap = createActivityNameToRuntimeActivityMap(session,
                    designProcessModel.getActivities());
            
            setActivityTransitions(session, designProcessModel, processDataModel, processParams,
                    activityNameToActivityMap, locator);

            List<LSMGroup> lsmGroups = createLSMGroups(designProcessModel,
                    activityNameToActivityMap);

            // Only the default event notification templates from the process default settings feed
            // the email notifications.
            Map<NotificationEventTypes, ServiceDefinition> eventTypeTemplateMap = getEventTypeTemplateMap(designProcessModel
                    .getDefaultSettings().getDefaultEventNotificationTemplate());
            EmailNotifications emailNotifications = new EmailNotifications(eventTypeTemplateMap);

            HashMap<String, String> currActPrevActPerformerMap = createCurrActPrevActPerformerMap( designProcessModel );

            // The activity list is taken from the map's values, so its order follows HashMap
            // iteration rather than design order.
            return new ProcessModel(designProcessModel.getUrn(), designProcessModel.getName(),
                    processDataModel, processParams, new ArrayList<Activity>(
                            activityNameToActivityMap.values()), currActPrevActPerformerMap,
                    emailNotifications, designProcessModel.getWorkflowInstructions(), lsmGroups);
        }
        catch (Exception pde)
        {
            // Catches every Exception, checked or runtime, so callers see a single exception type
            // with the original as cause.
            throw new ProcessModelRetrievingException("error retrieving the runtime process model ",
                    pde);
        }

    }

    /**
     * For each design LSM group, links the runtime start, join and step activities to one shared
     * LSMGroup. An activity name absent from the map yields null and a NullPointerException on the
     * first call made on it.
     */
    private List<LSMGroup> createLSMGroups(
            com.emc.xcp.model.processmodel.process.Process designProcessModel,
            Map<String, Activity> activityNameToActivityMap)
    {
        List<LSMGroup> runtimeLSMGroups = new ArrayList<>();
        for( LSM designLsmGroup : designProcessModel.getLsmGroups() )
        {
            // create a backward reference
            Activity runtimeStartActivity = activityNameToActivityMap.get(designLsmGroup
                    .getStartActivity().getName());
            Activity runtimeJoinActivity = activityNameToActivityMap.get(designLsmGroup
                    .getJoinActivity().getName());
            LSMGroup lsmGroup = new LSMGroup(runtimeStartActivity, runtimeJoinActivity);
            runtimeStartActivity.setLSMGroup(lsmGroup); // back reference to the LSM Group
            // The triggers of both the start and the join activity point at the join activity, so
            // either one can reach its group's join through its trigger.
            runtimeStartActivity.getTrigger().setLsmJoinActivity(runtimeJoinActivity);

            runtimeJoinActivity.setLSMGroup(lsmGroup); // back reference to the LSM Group
            runtimeJoinActivity.getTrigger().setLsmJoinActivity(runtimeJoinActivity);

            for( com.emc.xcp.model.processmodel.activity.Activity designActivity : designLsmGroup
                    .getStepActivities() )
            {
                Activity runtimeAct = activityNameToActivityMap.get(designActivity.getName());
                lsmGroup.addStepActivity(runtimeAct);
                // Step activities get the same LSMGroup instance as the start and join activities,
                // so any member can reach the whole group.
                runtimeAct.setLSMGroup(lsmGroup); // back reference to the same LSM Group.
            }
            runtimeLSMGroups.add(lsmGroup);
        }
        return runtimeLSMGroups;
    }

    private Map<String, Activity> createActivityNameToRuntimeActivityMap(IDfSession session,
            List<com.emc.xcp.model.processmodel.activity.Activity> activities) throws Exception
    {
        // Presized to the activity count. A later design activity with a name already present
        // replaces the earlier entry, so duplicate names leave only the last runtime activity.
        Map<String, Activity> activityNameToActivityMap = new HashMap<>(activities.size());
        for( com.emc.xcp.model.processmodel.activity.Activity designActivity : activities )
        {
            Activity engineActivity = ProcessActivityConverter.instance.createEngineActivity(
                    session, designActivity);
            activityNameToActivityMap.put(designActivity.getName(), engineActivity);
        }
        return activityNameToActivityMap;
    }

    /**
     * Translates process notification event types to engine event types, and
     * ACTIVITY_INSTANCE_STATE_CHANGED becomes TASK_FAILED. Event types outside these five are left
     * out. For example, a map with WORKITEM_STARTED to template A and WORKITEM_DELEGATED to
     * template B yields TASK_CREATED to A and TASK_DELEGATED to B.
     */
    private HashMap<NotificationEventTypes, ServiceDefinition> getEventTypeTemplateMap(
            Map<EventType, ServiceDefinition> procesNotifiers)
    {
        HashMap<NotificationEventTypes, ServiceDefinition> eventTypeTemplateMap = new HashMap<NotificationEventTypes, ServiceDefinition>();

        for( EventType eventType : procesNotifiers.keySet() )
        {
            ServiceDefinition serviceDefinition = procesNotifiers.get(eventType);
            if( eventType == EventType.WORKITEM_STARTED )
            {
                eventTypeTemplateMap.put(NotificationEventTypes.TASK_CREATED, serviceDefinition);
            }
            else if( eventType == EventType.WORKITEM_DELEGATED )
            {
                eventTypeTemplateMap.put(NotificationEventTypes.TASK_DELEGATED, serviceDefinition);
            }
            else if( eventType == EventType.ACTIVITY_INSTANCE_STATE_CHANGED )
            {
                eventTypeTemplateMap.put(NotificationEventTypes.TASK_FAILED, serviceDefinition);
            }
            else if( eventType == EventType.PRE_TIMER_EXPIRED )
            {
                eventTypeTemplateMap.put(NotificationEventTypes.PRE_TIMER_EXPIRED, serviceDefinition);
            }
            else if( eventType == EventType.POST_TIMER_EXPIRED )
            {
                eventTypeTemplateMap.put(NotificationEventTypes.POST_TIMER_EXPIRED, serviceDefinition);
            }

        }
        return eventTypeTemplateMap;
    }

    /**
     * Maps an activity name to the name of the earlier activity whose performer it reuses. Only
     * manual performer configurations are inspected. When one activity lists several such
     * performers, put overwrites, so the last one in the list wins.
     */
    private HashMap<String, String> createCurrActPrevActPerformerMap(
            com.emc.xcp.model.processmodel.process.Process designProcessModel)
    {
        HashMap<String, String> currActPrevActPerformerMap = new HashMap<String, String>();

        for( com.emc.xcp.model.processmodel.activity.Activity activity : designProcessModel
                .getActivities() )
        {
            PerformerConfiguration perfConfig = activity.getPerformerConfig();
            if( perfConfig instanceof ManualPerformerConfiguration )
            {
                ManualPerformerConfiguration manualPerfConfig = (ManualPerformerConfiguration)perfConfig;
                PerformerList perfList = manualPerfConfig.getPerformerList();
                for( Performer perf : perfList.getPerformers() )
                {
                    DataResolutionConfig dataResConfig = perf.getDataResolutionConfig();
                    if( dataResConfig instanceof PreviousActivityPerfomerResolutionConfig )
                    {
                        PreviousActivityPerfomerResolutionConfig prevActPerfResCon = (PreviousActivityPerfomerResolutionConfig)dataResConfig;
                        // Performer references without an activity are skipped rather than mapped
                        // to null.
                        if( prevActPerfResCon.getActivity() != null )
                        {
                            currActPrevActPerformerMap.put(activity.getName(),
                                    prevActPerfResCon.getActivity().getName());
                        }
                    }
                }
            }
        }
        return currActPrevActPerformerMap;
    }

    private ProcessDataModel createProcessDataModel(IArtifactLocator locator,
            ProcessData processData, IDfSession session) throws IOException,
            DfException
    {
        List<ProcessVariableType> processVarTypeList;
        // Variables are converted before packages; either step may throw, which aborts the whole
        // data model.
        processVarTypeList = createProcessVariables(processData, session);

        List<PackageType> packageTypeList;
        packageTypeList = createPackages(locator, session, processData);

        ProcessDataModel processDataModel = new ProcessDataModel(processVarTypeList,
                packageTypeList);
        return processDataModel;
    }

    private List<PackageType> createPackages(IArtifactLocator locator,
            IDfSession session, ProcessData processData)
    {
        List<PackageType> packageTypeList = new ArrayList<>();
        for( com.emc.xcp.model.processmodel.process.Package pkg : processData.getPackages() )
        {
            // The characteristics are looked up with the package object as key; a package without
            // an entry fails with NullPointerException on the next line.
            PackageCharacteristics pkgChars = processData.getPackageCharacteristics().get(pkg);
            com.seldevia.bpm.engine.model.PackageCharacteristics pc = new com.seldevia.bpm.engine.model.PackageCharacteristics(
                    pkgChars.getVersionLabel(), pkgChars.isVisible(), pkgChars.isMandatory());

            String pkgType = null;
            try
            {
                DataType dataType = pkg.getType();
                String dtNamespace = locator.getArtifact(dataType.getUrn()).getArtifactLocator()
                        .getNamespace();
                // Data types whose namespace is "xcp", compared case-insensitively, keep their
                // bare name. Other types are prefixed with the namespace as written, so namespace
                // "ns1" and type "Order" give "ns1_Order".
                if( dtNamespace.toLowerCase().equals("xcp") )
                {
                    pkgType = dataType.getName();
                }
                else
                {
                    pkgType = dtNamespace.concat("_").concat(dataType.getName());
                }
            }
            catch (Exception e)
            {
                // Any failure while resolving the artifact or its namespace, including a null
                // namespace, is wrapped with the package type's name.
                throw new ProcessModelRetrievingException(
                        "Error occurred while finding package type for: "
                                + pkg.getType().getName(), e);
            }

            PackageType packageType = new PackageType(pkg.getName(), pkgType, pc);
            packageTypeList.add(packageType);
        }
        return packageTypeList;
    }

    private List<ProcessVariableType> createProcessVariables(ProcessData processData,
            IDfSession session) throws IOException, DfException
    {
        List<ProcessVariableType> processVarTypeList = new ArrayList<>();
        for( Variable variable : processData.getVariables() )
        {
            ProcessVariableType processVarType;
            // Simple variables map to a primitive type with their default expression string and
            // repeating flag, and they need a non-null default value. Every other variable is cast
            // to ComplexVariable and converted to a structured data type.
            if( variable instanceof SimpleVariable )
            {
                SimpleVariable simpleVariable = (SimpleVariable)variable;
                processVarType = new ProcessVariableType(variable.getName(), TypeUtils
                        .getNativeType(simpleVariable.getAttribute().getType()),
                        simpleVariable.getAttribute().getDefaultValue().getExprStr(),
                        simpleVariable.getAttribute().isRepeating());
            }
            else
            {
                processVarType = new ProcessVariableType(variable.getName(), TypeUtils
                        .getIDfStructuredDataType((((ComplexVariable)variable).getSdtType())));
            }
            processVarTypeList.add(processVarType);
        }
        return processVarTypeList;
    }

    private void setActivityTransitions(IDfSession session,
            com.emc.xcp.model.processmodel.process.Process designProcessModel,
            ProcessDataModel processDataModel, ProcessParameters processParams,
            Map<String, Activity> activityNameToRuntimeActivityMap, IArtifactLocator locator) throws Exception
    {
        // The namespace and the process context tree are computed once and shared by the
        // transition conversion of every activity.
        String namespace = locator.getNamespace();
        // An empty ContextNodeFilter array is passed to getTreeNode.
        ContextNode processContextNode = ContextTreeProvider.getTreeNode(locator, designProcessModel, new ArrayList<>().toArray( new ContextNodeFilter[0]));
        for( com.emc.xcp.model.processmodel.activity.Activity activityModel : designProcessModel
                .getActivities() )
        {
            // Runs for every design activity, each with the complete name map, since a transition
            // can point to any activity in the process.
            ProcessActivityConverter.instance.setActivityTransitions(session, processDataModel,
                    designProcessModel.getProcessData(), processParams, activityModel,
                    activityNameToRuntimeActivityMap, namespace, processContextNode);
        }
       
    }
}
