/*
 * Moves activity configuration between repository activity objects and the in-memory performer
 * configuration model. Saving turns either a service definition or an old-style ActivityDefinition
 * into bytes and stores them on the activity as XML content. Loading parses that content, decides
 * whether it is a new-style or old-style template, and attaches the matching container to the
 * performer configuration. The same handler checks mapping rules and activity parameters against
 * process data and correlation sets, returning the names that do not resolve. For sub-process
 * service definitions it converts the start activity setting between an object id and an activity
 * name, always building a new ServiceDefinition from copied maps.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.expression.ActivityDefinitionParameter;
import com.seldevia.bpm.model.activity.ActivityDefinitionContainer;
import com.seldevia.bpm.model.activity.ActivityFactory;
import com.seldevia.bpm.model.activity.ManualPerformerConfiguration;
import com.seldevia.bpm.model.activity.OutboundPerformerConfiguration;
import com.seldevia.bpm.model.activity.PerformerConfiguration;
import com.seldevia.bpm.model.activity.SystemPerformerConfiguration;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.process.CorrelationSet;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessFactory;
import com.seldevia.bpm.model.process.ServiceDefinitionContainer;
import com.seldevia.bpm.model.utils.DocbaseConfigUtils;
import com.seldevia.bpm.model.utils.DocbaseConfigUtils.ContentType;
import com.seldevia.bpm.model.utils.ModelUtils;
import com.seldevia.bpm.rtutil.ActivityDefinition;
import com.seldevia.bps.MappingRule;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceDefinitionDAO;
import com.seldevia.bps.functions.Type;
import com.seldevia.bps.mapper.CorrelationProcessDataNode;
import com.seldevia.bps.mapper.PersistentObjectNode;
import com.seldevia.bps.mapper.ProcessDataNode;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.bps.utils.XMLUtils;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * This class handles mapping service definition model data to the Process/Activity model
 *
 */
public enum DmServiceDefinitionHandler
{
	/**
	 * The single enum constant is the shared handler; apart from constants it holds no fields, so
	 * callers share no mutable state through it.
	 */
	instance;

	/**
	 * Config-param key for the start activity; the two replace methods switch its value between an
	 * object id and an activity name.
	 */
	private static final String ACTIVITY_ID = "START_SUB_PROCESS_START_ACTIVITY";
	/**
	 * Config-param key read as a process object id, used to resolve an activity name to its id.
	 */
	private static final String PROCESS_ID = "START_SUB_PROCESS_NAME";

	/**
	 * When this key holds the YES value, the sub-process starts at all activities and no single
	 * start activity applies.
	 */
	private static final String START_SUB_PROCESS_START_ACTIVITY_ALL = "START_SUB_PROCESS_START_ACTIVITY_ALL";
	private static final String START_SUB_PROCESS_START_ACTIVITY_ALL_YES = "START_SUB_PROCESS_START_ACTIVITY_ALL_YES";

	/**
	 * A service definition counts as invoking a sub-process only when both its design module and
	 * its runtime module carry these names.
	 */
	private static final String START_SUB_PROCESS_DESIGN_MODULE = "StartSubProcessDesignModule";
	private static final String START_SUB_PROCESS_RUNTIME_MODULE = "StartSubProcessRuntimeModule";

	/**
	 * Chooses what to save by the concrete configuration type. Manual saves only its old-style
	 * definition. System saves its service definition, and an outbound configuration then also
	 * saves its old-style definition, so both writes go to the same activity with the old-style
	 * one second. Any other type saves nothing, and every failure, errors included, is wrapped
	 * with the activity name.
	 */
	public void saveServiceDefinition(IDfActivityEx dfActivity, PerformerConfiguration performerConfig) throws ProcessModelDAOException
	{
		// Declared outside the try so the error message can name the activity; it stays null if
		// reading the name itself fails.
		String activityName = null;
		try
		{
			activityName = dfActivity.getObjectName();
			if (performerConfig instanceof ManualPerformerConfiguration)
			{
				ManualPerformerConfiguration manualPerformerConfig = (ManualPerformerConfiguration) performerConfig;

				if(manualPerformerConfig.getOldStyleActivityDef() != null)
				{
					saveOldStyleActivityDefinition(dfActivity, manualPerformerConfig.getOldStyleActivityDef().getActivityDefinition());
				}
			}
			else if (performerConfig instanceof SystemPerformerConfiguration)
			{
				SystemPerformerConfiguration systemConfig = (SystemPerformerConfiguration) performerConfig;
				if (systemConfig.getServiceDefinitionContainer() != null)
					saveServiceDefinition(dfActivity, systemConfig.getServiceDefinitionContainer().getServiceDefinition());

				// Outbound configurations reach this check only after passing the system check
				// above, so this branch runs after the service definition has been saved.
				if (performerConfig instanceof OutboundPerformerConfiguration)
				{
				  OutboundPerformerConfiguration outboundPerformerConfig = (OutboundPerformerConfiguration) performerConfig;

				  if(outboundPerformerConfig.getOldStyleActivityDef() != null)
				  {
				      saveOldStyleActivityDefinition(dfActivity, outboundPerformerConfig.getOldStyleActivityDef().getActivityDefinition());
				  }
				}
			}
		}
		catch(Throwable t)
		{
			throw new ProcessModelDAOException("Error occurred while saving service definition for activity: " + activityName, t);
		}
	}

	/**
	 * Saves the service definition.
	 */
	public void saveServiceDefinition(IDfActivity actObj, ServiceDefinition serviceDefinition) throws ProcessModelDAOException
	{
		// A null definition is a no-op and leaves the activity's existing content unchanged.
		if (serviceDefinition == null)
			return;

		String actName = null;
		try
		{
			actName = actObj.getObjectName();
			// The definition is serialized into memory first; saveActivityContent writes only when
			// bytes were produced.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			new ServiceDefinitionDAO().save(serviceDefinition, bos);
			saveActivityContent(actObj, bos);
		}
		catch(Throwable t)
		{
			throw new ProcessModelDAOException("Error occured while saving service definition for activity: " + actName, t);
		}
	}

	/**
	 * Fills performerConfig in place from the activity's stored content. An activity without
	 * content leaves the configuration as it was. Any failure is wrapped with the activity name.
	 */
	public void loadServiceDefinition(IDfActivityEx dfActivity, PerformerConfiguration performerConfig, IDfSession session) throws ProcessModelDAOException
	{
		String activityName = null;
		try
		{
			activityName = dfActivity.getObjectName();
			ByteArrayInputStream bis = DocbaseConfigUtils.getContent(dfActivity);
			if(bis != null)
			{
				readActivityContent(session, performerConfig, bis);
			}
		}
		catch(Throwable t)
		{
			throw new ProcessModelDAOException("Error occurred while loading service definition for activity: " + activityName, t);
		}
	}

    /**
     * Finds invalid process data
     */
    public Set<String> getServiceDefinitionInvalidProcessData(ProcessData processDataModel, ServiceDefinition sd)
    {
        // The LinkedHashSet keeps names in first-seen order across the input, output and
        // correlation rules and drops a name reported by more than one group.
        Set<String> invalidProcessData = new LinkedHashSet<String>();
        invalidProcessData.addAll(findInvalidProcessData(processDataModel, sd.getInputMsgCopyRules()));
        invalidProcessData.addAll(findInvalidProcessData(processDataModel, sd.getOutputMsgCopyRules()));
        invalidProcessData.addAll(findInvalidProcessData(processDataModel, sd.getCorrelationMsgCopyRules()));
        return invalidProcessData;
    }

    /**
     * Finds invalid correlation sets
     */
    public Set<String> getServiceDefinitionInvalidCorrelation(List<CorrelationSet> correlationSets, ServiceDefinition sd)
    {
        Set<String> invalidCorrelationSets = new LinkedHashSet<String>();
        // Names are collected once so each correlation rule is checked with a set lookup.
        Set<String> correlationSetNames = findCorrelationSetNames(correlationSets);
        invalidCorrelationSets.addAll(findInvalidCorrelationSets(correlationSetNames, sd.getCorrelationMsgCopyRules()));
        return invalidCorrelationSets;
    }

    /**
     * Keeps list order and collapses duplicate set names.
     */
    private Set<String> findCorrelationSetNames(List<CorrelationSet> correlationSets)
    {
        Set<String> correlationSetNames = new LinkedHashSet<String>();
        for (CorrelationSet correlationSet : correlationSets)
        {
            correlationSetNames.add(correlationSet.getName());
        }

        return correlationSetNames;
    }

    /**
     * Only rules whose target is a correlation process-data node are checked; the source side is
     * ignored. Example: a target naming set "orderSet" when only "custSet" exists adds "orderSet".
     */
    private Set<String> findInvalidCorrelationSets(Set<String> correlationSets, MappingRule[] correlationMsgCopyRules)
    {
        Set<String> invalidCorrelationSets = new LinkedHashSet<String>();
        for (MappingRule mr : correlationMsgCopyRules)
        {
            if (CorrelationProcessDataNode.isCorrelationProcessDataNode(mr.getTo()))
            {
                String correlationSetName = new CorrelationProcessDataNode(mr.getTo()).getCorrelationSet();
                if (!correlationSets.contains(correlationSetName))
                {
                    invalidCorrelationSets.add(correlationSetName);
                }
            }
        }

        return invalidCorrelationSets;
    }

    /**
     * Checks every source node and the target node of each rule; a null rules array yields an
     * empty set. Nodes that are not process-data references, or that match none of the three
     * checked categories, count as valid.
     */
    private Set<String> findInvalidProcessData(ProcessData processDataModel, MappingRule... rules)
    {
        Set<String> invalidProcessData = new HashSet<String>();
        if (rules != null)
        {
            for (MappingRule rule : rules)
            {
                for (String node : rule.getFrom())
                {
                    ProcessDataInfo dataInfo = isValidProcessData(processDataModel, node);
                    if (!dataInfo.isValid)
                    {
                        invalidProcessData.add(dataInfo.processDataItem);
                    }
                }

                // Check "to" node
                ProcessDataInfo dataInfo = isValidProcessData(processDataModel, rule.getTo());
                if (!dataInfo.isValid)
                {
                    invalidProcessData.add(dataInfo.processDataItem);
                }
            }
        }

        return invalidProcessData;
    }

    /**
     * Checks the string parameter values against the process data
     * @return invalid parameters set
     */
    public Set<String> getActivityDefinitionInvalidParameterValues(ProcessData processData, ActivityDefinition ad)
    {
        // Only parameters whose type is "string" are checked; other types are skipped.
        Set<String> invalidParamValues = new LinkedHashSet<String>();

        for (int i = 0; i < ad.getParameterCount(); i++)
        {
            if (ad.getParameterType(i).equals("string"))
            {
                List<String> values = ad.getParameterValues(i);
                if (values != null)
                {
                    for (String value : values)
                    {
                        // For a package-specification parameter, each value is taken directly as a
                        // package name.
                        if (ad.getPackageSpecification(i))
                        {
                            if (processData.getPackage(value) == null)
                            {
                                invalidParamValues.add(value);
                            }
                        }
                        else
                        {
                            // Other values are parsed into tokens, and built-in and alias tokens
                            // are skipped because they do not name process data.
                            ActivityDefinitionParameter adParam = new ActivityDefinitionParameter(value);
                            for (String token : adParam.getAllUniqueTokens())
                            {
                                if(!builtInToken(token) && !isAlias(token))
                                {
                                    // A dotted token is reduced to its first segment, so
                                    // "order.total" checks that item "order" exists.
                                    String varName = token;
                                    if (token.contains("."))
                                    {
                                        varName = token.split("\\.")[0];
                                    }
                                    if (processData.getProcessDataItem(varName) == null)
                                    {
                                        invalidParamValues.add(varName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return invalidParamValues;
    }

    /**
     * Tokens starting with workflow., doc. or task. are treated as built-in references.
     */
    private boolean builtInToken(String token)
    {
        if (token.startsWith("workflow.") || token.startsWith("doc.") || token.startsWith("task."))
            return true;
        else
            return false;
    }

    private boolean isAlias(String token)
    {
        if (token.startsWith("alias."))
            return true;
        else
            return false;
    }

	/**
	 * Pairs the looked-up item name with whether it was found; processDataItem stays null when no
	 * category applied.
	 */
	private class ProcessDataInfo
	{
		String processDataItem;
		boolean isValid;
	}

	/**
	 * Starts as valid and changes only when the node parses, a model is given and one category
	 * matches. A package node is checked against packages, an SDT or primitive variable against
	 * variables, and a process parameter against parameters. With a null model every node is
	 * valid.
	 */
	private ProcessDataInfo isValidProcessData(ProcessData processDataModel, String node)
	{
		ProcessDataNode pdn = getProcessDataNode(node);
		ProcessDataInfo dataInfo = new ProcessDataInfo();
		dataInfo.isValid = true;

		if (pdn != null && processDataModel != null)
		{
			if (pdn.isPersistentObjectType() && pdn.getPersistentObjectNode().getNodeType() == PersistentObjectNode.ProcessDataType.PACKAGE)
			{
				dataInfo.processDataItem = pdn.getPersistentObjectNode().getPackageName();
				dataInfo.isValid = processDataModel.getPackage(dataInfo.processDataItem) != null;
			}
			else if (pdn.isVariableOfTypeSDT() || pdn.isPrimitiveVariableType())
			{
				dataInfo.processDataItem = pdn.getVariableName();
				dataInfo.isValid = processDataModel.getVariable(dataInfo.processDataItem) != null;
			}
			else if (pdn.isProcessParameterType())
			{
				dataInfo.processDataItem = pdn.getProcessParameterName();
				dataInfo.isValid = processDataModel.getParameter(dataInfo.processDataItem) != null;
			}
		}
		return dataInfo;
	}

    /**
     * Returns null when the string is not recognized as a process-data node or when construction
     * throws; callers then treat the node as valid.
     */
    private ProcessDataNode getProcessDataNode(String node)
    {
        ProcessDataNode pdn = null;
        if (ProcessDataNode.isProcessDataNode(node))
        {
            try
            {
                pdn = new ProcessDataNode(node);
            }
            catch (Throwable ignore)
            {
                // do nothing
            }
        }
        return pdn;
    }

	/**
	 * Returns a new container instead of filling a configuration, and returns null for any content
	 * that is not a new-style template. External references are resolved through the session from
	 * the ids the definition refers to.
	 */
	public ServiceDefinitionContainer loadServiceDefinitionContainer(IDfSession session, IDfActivityEx dfActivity) throws ProcessModelDAOException
	{
		String activityName = null;
		try
		{
			activityName = dfActivity.getObjectName();
			Document doc = DocbaseConfigUtils.getContentAsDocument(dfActivity);
			ContentType contentType = DocbaseConfigUtils.getContentType(doc);

			if (contentType != ContentType.NEW_STYLE_ACTIVITY_TEMPLATE)
				return null;

			ServiceDefinitionContainer sdContainer = ProcessFactory.eINSTANCE.createServiceDefinitionContainer();
			ServiceDefinition sd = new ServiceDefinitionDAO().load(doc);
			List<ExternalReference> extRefs = ModelUtils.createExternalReferences(DocbaseConfigUtils.getRefIDsFromServiceDefinition(session, sd));
			sdContainer.setServiceDefinition(extRefs, sd);

			return sdContainer;
		}
		catch(Throwable t)
		{
			throw new ProcessModelDAOException("Error occurred while loading service definition for workqueue performer activity: " + activityName, t);
		}
	}

	/**
	 * Checks whether the service defn is for launching sub-process
	 * @param sd
	 * @return <code>true</code> If the service defn is for launching sub-process, <code>false</code> otherwise.
	 */
	public boolean isInvokeProcessServiceDefn(ServiceDefinition sd)
	{
		// Calling equals on the constants makes a null module name compare as false instead of
		// throwing.
		return START_SUB_PROCESS_DESIGN_MODULE.equals(sd.getDesignModuleName()) && START_SUB_PROCESS_RUNTIME_MODULE.equals(sd.getRuntimeModuleName()) ;
	}

	/**
	 * Checks whether the Service defn is Invokable Process and whether it contains the property Activity Id
	 */
	public boolean doesInvokableProcessServiceDefnContainsActivityId(ServiceDefinition sd)
	{
		// Returns true when a single start activity is configured and false when the
		// all-activities value is YES. A definition that does not invoke a sub-process throws
		// IllegalArgumentException.
		if (isInvokeProcessServiceDefn(sd))
		{
			Map<String, String> updatedConfigParams = new HashMap<String, String>(sd.getConfigParams());

			// Check whether the process is for starting all activities
			boolean allActivities = updatedConfigParams.get(START_SUB_PROCESS_START_ACTIVITY_ALL).equals(START_SUB_PROCESS_START_ACTIVITY_ALL_YES);

			return !allActivities;
		}

		throw new IllegalArgumentException("Invalid Service Definition: " + sd);
	}

	/**
	 * Replaces ActivityId to Name in the Invoke Process Service Definition.<br/><br/>
	 * <strong>Note: This assumes isInvokeProcessServiceDefn(ServiceDefinition sd) check has been run</strong>.
	 * @param session Session that is used to load activity objects
	 * @param existingSD <strong>Must be a Invoke Process service defn</strong>.
	 * @throws DfException
	 */
	public ServiceDefinition replaceActivityIdToNameFromServiceDefinition(IDfSession session, ServiceDefinition existingSD) throws DfException
	{
		// The assertion runs only when assertions are enabled; otherwise the caller must guarantee
		// the precondition.
		assert isInvokeProcessServiceDefn(existingSD);

		// Copies the maps so existingSD is left unchanged; the returned definition receives the
		// copies.
		Map<String, String> updatedConfigParams = new HashMap<String, String>(existingSD.getConfigParams());
		Map<String, String> updatedConfigTypes = new HashMap<String, String>(existingSD.getConfigTypes());

		updatedConfigTypes.put(ACTIVITY_ID, "String");
		// The stored value is read as an object id; a null id means no start activity has been
		// chosen.
		IDfId activityId = new DfId(updatedConfigParams.get(ACTIVITY_ID));

		// With no id, the value becomes an empty name typed as string.
		if (activityId.isNull())
		{
			updatedConfigParams.put(ACTIVITY_ID, "");
			updatedConfigTypes.put(ACTIVITY_ID, Type.getTypeString(Type.STRING));
		}
		else
		{
			// Single quotes in the id are doubled so the value stays inside the quoted literal.
			String query = "select object_name from dm_activity where r_object_id='" + activityId.toString().replace("'", "''") + "'";
			IDfCollection coll = null;

			try
			{
				coll =  DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
				// Only the first matching row is used.
				if (coll.next())
				{
					updatedConfigParams.put(ACTIVITY_ID, coll.getString("object_name"));
					updatedConfigTypes.put(ACTIVITY_ID, Type.getTypeString(Type.STRING));
				}
				else
				{
					// No activity with this id: clear the start activity value
					updatedConfigParams.put(ACTIVITY_ID, "");
					updatedConfigTypes.put(ACTIVITY_ID, Type.getTypeString(Type.STRING));
				}
			}
			finally
			{
				// Closing in finally releases the collection even if reading the row throws.
				if (coll != null)
					coll.close();
			}
		}

		// Every field except the start activity param and its type is carried over from
		// existingSD.
		return new ServiceDefinition(existingSD.getName(), existingSD.getRuntimeModuleName(), existingSD.getDesignModuleName(), updatedConfigParams, updatedConfigTypes,
									 existingSD.getInputMsgCopyRules(), existingSD.getOutputMsgCopyRules(), existingSD.getCorrelationMsgCopyRules(),
									 existingSD.getUserDefinedInputTreeNodes(), existingSD.getUserDefinedOutputTreeNodes(),
									 existingSD.getInputSchemas(), existingSD.getOutputSchemas());
	}

	/**
	 * Replaces ActivityName to Id in the Invoke Process.<br/><br/>
	 * <strong>Note: This assumes isInvokeProcessServiceDefn(ServiceDefinition sd) check has been run</strong>.
	 * @param session Session that is used to load activity objects
	 * @param existingSD <strong>Must be a Invoke Process service defn</strong>.
	 * @throws DfException
	 */
	public ServiceDefinition replaceActivityNameToIdFromServiceDefinition(IDfSession session, ServiceDefinition existingSD) throws DfException
	{
		// As with the reverse conversion, this assertion is active only when assertions are
		// enabled.
		assert isInvokeProcessServiceDefn(existingSD);

		Map<String, String> updatedConfigParams = new HashMap<String, String>(existingSD.getConfigParams());
		Map<String, String> updatedConfigTypes = new HashMap<String, String>(existingSD.getConfigTypes());

		// Here the start activity value is expected to hold an activity name, the reverse of the
		// id-to-name method.
		String activityName = updatedConfigParams.get(ACTIVITY_ID);
		IDfId processId = new DfId(updatedConfigParams.get(PROCESS_ID));

		// An empty name is stored as empty. When a name is present but the process id is null, the
		// name is kept as it is.
		if (StringUtils.isEmpty(activityName))
		{
			updatedConfigParams.put(ACTIVITY_ID, "");
		}
		else if (!processId.isNull())
		{
			// Loads the process by its id and stores the id string of the activity with that name.
			IDfProcessEx dfProcess = (IDfProcessEx)session.getObject(processId);
			updatedConfigParams.put(ACTIVITY_ID, dfProcess.getActivityIdByName(activityName).getId());
		}

		// In every branch the start activity type is set to id.
		updatedConfigTypes.put(ACTIVITY_ID, Type.getTypeString(Type.IDF_ID));

		return new ServiceDefinition(existingSD.getName(), existingSD.getRuntimeModuleName(), existingSD.getDesignModuleName(), updatedConfigParams, updatedConfigTypes,
									 existingSD.getInputMsgCopyRules(), existingSD.getOutputMsgCopyRules(), existingSD.getCorrelationMsgCopyRules(),
									 existingSD.getUserDefinedInputTreeNodes(), existingSD.getUserDefinedOutputTreeNodes(),
									 existingSD.getInputSchemas(), existingSD.getOutputSchemas());
	}

	/**
	 * A null definition is a no-op. Checked and runtime exceptions are wrapped with the activity
	 * name, but Errors are not caught.
	 */
	private void saveOldStyleActivityDefinition(IDfActivity actObj, ActivityDefinition actDef)
			   throws ProcessModelDAOException
	{
		if(actDef == null)
			return;

		String actName = null;
		try
		{
			actName = actObj.getObjectName();
			ByteArrayOutputStream byteArrayOS = actDef.save();
			saveActivityContent(actObj, byteArrayOS);
		}
		catch(Exception e)
		{
			throw new ProcessModelDAOException("Error occured while saving old style service definition for activity: " + actName, e);
		}
	}

	/**
	 * sets the content and the content type
	 * @throws DfException
	 */
	private void saveActivityContent(IDfActivity actObj, ByteArrayOutputStream bos) throws DfException
	{
		// A null or empty stream writes nothing, leaving the content type and content unchanged;
		// otherwise the type is set to "xml" before the content.
		if(bos != null && bos.size() > 0)
		{
			actObj.setContentType("xml");
			actObj.setContent(bos);
		}
	}

	/**
	 * The whole stream is parsed into a DOM first so the template type can be read.
	 */
	private void readActivityContent(IDfSession session, PerformerConfiguration performerConfig, ByteArrayInputStream bis) throws Exception
	{
		Document doc = XMLUtils.parse(bis);
		ContentType contentType = DocbaseConfigUtils.getContentType(doc);

		// New-style content is applied only to system configurations; other configurations with
		// new-style content are left unchanged.
		if (contentType == ContentType.NEW_STYLE_ACTIVITY_TEMPLATE && performerConfig instanceof SystemPerformerConfiguration)
		{
			ServiceDefinitionContainer sdContainer = ProcessFactory.eINSTANCE.createServiceDefinitionContainer();
			ServiceDefinition sd = new ServiceDefinitionDAO().load(doc);
			List<ExternalReference> externalReferences = ModelUtils.createExternalReferences(DocbaseConfigUtils.getRefIDsFromServiceDefinition(session, sd));
			sdContainer.setServiceDefinition(externalReferences, sd);
			SystemPerformerConfiguration systemConfig = (SystemPerformerConfiguration) performerConfig;
			systemConfig.setServiceDefinitionContainer(sdContainer);
		}
		else if(contentType == ContentType.OLD_STYLE_ACTIVITY_TEMPLATE)
		{
			// The assertion is checked only when assertions are enabled.
			assert performerConfig instanceof OutboundPerformerConfiguration || performerConfig instanceof ManualPerformerConfiguration: "Old Style activity is allowed only for Outbound/Manual activities";
			ActivityDefinitionContainer activityDefinitionContainer = ActivityFactory.eINSTANCE.createActivityDefinitionContainer();
			ActivityDefinition actDef = new ActivityDefinition();
			// Rewinds the ByteArrayInputStream to its start (the default mark is position zero),
			// since parsing may have consumed it; otherwise load could read from the end.
			bis.reset();
			actDef.load(bis);
			List<ExternalReference> externalReferences = ModelUtils.createExternalReferences(DocbaseConfigUtils.getRefIDsFromActivityDefinition(actDef));
			activityDefinitionContainer.setActivityDefinition(externalReferences, actDef);

			// Any configuration that is not outbound is cast to manual, relying on the assertion
			// above.
			if(performerConfig instanceof OutboundPerformerConfiguration)
			{
				OutboundPerformerConfiguration outboundPerformerConfig = (OutboundPerformerConfiguration) performerConfig;
				outboundPerformerConfig.setOldStyleActivityDef(activityDefinitionContainer);
			}
			else
			{
				ManualPerformerConfiguration manualPerformerConfg = (ManualPerformerConfiguration) performerConfig;
				manualPerformerConfg.setOldStyleActivityDef(activityDefinitionContainer);
			}
		}
	}
}
