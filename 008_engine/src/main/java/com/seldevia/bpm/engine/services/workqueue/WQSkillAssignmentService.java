/*
 * Outbound service that computes task skill values for a work item. init reads the work queue name
 * from the config parameters. It turns each input mapping rule into an assignment rule whose
 * target must be a skill under "/<queue name>/". execute loads the queue's skill definitions and
 * evaluates each rule's function over process data. It converts each result to the skill's
 * declared type, then stores the resulting map on the work item and persists it. Failures during
 * execution are logged, not thrown.
 */
package com.seldevia.bpm.engine.services.workqueue;

import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.workqueue.SkillInfo;
import com.seldevia.bpm.engine.workqueue.docbase.utils.WQSkillInfoUtils;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.MappingRule;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceInitializationException;
import com.seldevia.bps.functions.Function;
import com.seldevia.bps.functions.Type;
import com.seldevia.bps.mapper.ProcessDataNode;
import com.seldevia.bps.outbound.Service;
import com.seldevia.bps.utils.ClassConversionUtils;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Implemented as outbound service to server. 
 * @see Service
 */
public class WQSkillAssignmentService implements Service {
	private String m_wqName;
	private String m_serviceName;
	/**
	 * Skill names taken from the rule targets; when this is empty, executeInternal does nothing.
	 */
	private Vector m_mappedWQSkillNames;
	/**
	 * One entry per input mapping rule, in the same order; stays null when the service definition
	 * has no input rules.
	 */
	private WQAssignmentRule[] assignmentRules;
	
	/**
	 * This method identifies the WorkQueue and all WQSkillName mappings based on 
	 * the configured Assignment rules.
	 * 
	 * @param serviceDefinition Definition of this configured outbound service
	 * @throws ServiceInitializationException
	 */
	public void init(ServiceDefinition serviceDefinition) throws ServiceInitializationException {
		this.m_serviceName = serviceDefinition.getName();
		
		Map configParams = serviceDefinition.getConfigParams();
		m_wqName = (String) configParams.get("WQ_SKILLS_MAPPING_WQNAME");

		// A null or empty queue name fails initialization, so later steps can rely on m_wqName
		// being set.
		if (m_wqName == null || m_wqName.length() == 0) {
			DfLogger.debug(this, "WorkQueue Name is {0}", 
				new String[] { "null" }, null);
			throw new ServiceInitializationException(m_serviceName, 
					"WorkQueue name in configuration parameters is null");
		}
		
		DfLogger.debug(this, "WorkQueue Name is {0}", 
			new String[] { m_wqName }, null);	
		
		// Reset before populateAssignmentRules, because that method adds to it.
		this.m_mappedWQSkillNames = new Vector();
		
		MappingRule[] inputMappingRules = serviceDefinition.getInputMsgCopyRules();
		populateAssignmentRules(inputMappingRules);
		
		return;
		
	}
	
	/**
	 * Method populates Assignment rules for Work queue object 
	 * @param inputMappingRules
	 * @throws ServiceInitializationException 
	 */
	private void populateAssignmentRules(MappingRule[] inputMappingRules)
			throws ServiceInitializationException {
		// With no rules, assignmentRules stays null and the skill-name list stays empty, so
		// executeInternal returns at its first check and never reads the array.
		if (inputMappingRules == null) {
			return;
		}
		
		assignmentRules = new WQAssignmentRule[inputMappingRules.length];
		for (int i=0; i<inputMappingRules.length; i++) {
			MappingRule inputMappingRule = inputMappingRules[i];
			assignmentRules[i] = new WQAssignmentRule();
			assignmentRules[i].function = inputMappingRule.getFunction();
			String to = inputMappingRule.getTo();
			
			// With queue name "Claims", the target "/Claims/Level" yields skill "Level", while
			// "/Other/Level" or "/Claims" stops initialization.
			if(!to.startsWith("/" + m_wqName + "/")) {
				throw new ServiceInitializationException(m_serviceName, "Mapping Rule \"toString\" does not start with workQueue name");
			}
			
			String skillName = to.substring(("/" + m_wqName + "/").length());
			
			assignmentRules[i].toSkillName = skillName;
			
			m_mappedWQSkillNames.add(skillName);
			
			String[] fromArray = inputMappingRule.getFrom();
			
			// Each source path becomes a ProcessDataNode, kept in order because executeFunction
			// passes them to the function positionally.
			assignmentRules[i].processDataNodes = new ProcessDataNode[fromArray.length];
			
			for (int j=0; j < fromArray.length; j++) {
				assignmentRules[i].processDataNodes[j] = new ProcessDataNode(fromArray[j]); 
			}
		}
	}

	public void destroy() {
		return;
	}

	/**
	 * Always returns 0, because executeInternal catches every Throwable.
	 */
	public int execute(ExecutionContext context) throws Exception {
		executeInternal(context);
		return 0;
	}

	private void executeInternal(ExecutionContext context) {
		
		try {
			if (m_mappedWQSkillNames == null || m_mappedWQSkillNames.size() == 0 || 
				m_wqName == null || m_wqName.length() == 0) {
				return;
			}
			
			DfLogger.debug(this, "Fetching IWorkQueue object with the name {0} ...", 
				new String[] { m_wqName }, null);
			
			// Skill definitions for the queue, keyed by skill name; they supply each skill's type.
			Map<String, SkillInfo> skillInfoMap = WQSkillInfoUtils.getSkillInfoForWQ(context.getSession(), m_wqName);
			processAssignmentRules(skillInfoMap, context);
		} catch (Throwable t) {
			DfLogger.error(this, "The following exception was thrown : {0}", 
				new String[] { t.getMessage() }, t);
			t.printStackTrace();
		}
	}
	
	private void processAssignmentRules(Map<String, SkillInfo> skillInfoMap, 
			ExecutionContext context) throws Exception {
		Map<String, Object> taskSkillValues = new HashMap<String, Object>();
		
		for (int i=0; i<assignmentRules.length; i++) {
			WQAssignmentRule assignmentRule = assignmentRules[i];
			String skillName = assignmentRule.toSkillName;
			// Rules whose skill is not defined on the queue are skipped, and their skill gets no
			// entry at all.
			if (skillInfoMap.containsKey(skillName)) {
				Object value = executeFunction(assignmentRule, context);
				int type = skillInfoMap.get(skillName).getSkillType();
				Object evalValue = null;
				// A blank result stores null for the skill, which isUserSkillsMatchesTaskSkills
				// treats as no constraint. A null result makes toString throw; executeInternal
				// catches it, so nothing is saved.
				if (!StringUtils.isEmpty(value.toString())) {
					// skill types: 2 string, 1 double, 0 integer
					if(type == WQConstants.SKILL_TYPE_STRING) {
						evalValue = (String)ClassConversionUtils.convertObject(value, Type.STRING);
					} else if (type == WQConstants.SKILL_TYPE_DOUBLE) {
						evalValue = ((Double)ClassConversionUtils.convertObject(value, Type.DOUBLE)).doubleValue();
					} else if(type == WQConstants.SKILL_TYPE_INTEGER) {
						evalValue = ((Integer)ClassConversionUtils.convertObject(value, Type.INT)).intValue();
					}
				}
				taskSkillValues.put(skillName, evalValue);
				
				DfLogger.debug(this, "WorkQueueTaskSkill {0}'s value was set to {1}", 
					new String[] { skillName, value.toString() }, null);	
			}
		}
		
		// The target work item is found by the id the engine placed in the execution data under
		// "WORKITEM_ID".
		String workItemId = context.getExecutionData("WORKITEM_ID").toString();
		
		Workitem workItem = ProcessEngineManager.getProcessEngineApi().getWorkitem(workItemId);
		// Replaces the work item's whole skill map, then writes it through the persistence
		// service.
		workItem.setTaskSkillValues(taskSkillValues);
		ProcessEngineRegistry.getInstance().getPersistSvc().getWorkitemPersistentObjectApi().update(workItem);
	}
	
	/**
	 * 
	 * @param assignmentRule
	 * @param ctx
	 * @return value resulting from function evaluation
	 * @throws DfException
	 */
	private Object executeFunction(WQAssignmentRule assignmentRule, ExecutionContext ctx) throws DfException {
		Object[] funcParams = new Object[assignmentRule.processDataNodes.length];
		
		for (int j=0; j<funcParams.length; j++) {
			// Each argument is the current value of the rule's source node in this execution.
			funcParams[j] = DocbaseUtils.getProcessDataValue(assignmentRule.processDataNodes[j], ctx);
		}

		Object evalValue = assignmentRule.function.execute(ctx.getSession(), funcParams);
		
		DfLogger.debug(this, "Evaluated function {0} : Return value is {1}", 
			new String[] { assignmentRule.function.getName(), evalValue.toString() }, null);
		return evalValue;
		
	}
	
	/**
	 * Filled only by populateAssignmentRules; function, source nodes and target skill name
	 * describe one mapping rule.
	 */
	class WQAssignmentRule {
		Function function;
		ProcessDataNode[] processDataNodes;
		String toSkillName;
	}
}
