/*
 * Copies a process model's data definitions to and from repository workflow objects: package
 * schemas, process variables with their ACLs, process parameters, the parameter form, and
 * per-activity package and variable settings. Each load method reads an IDfProcessEx or
 * IDfActivityEx and builds model objects; each save method writes model objects back. Package
 * forms are kept as dm_relation rows that are written by createPackageFormRelation and read back
 * by lookupPackageFormInfo. The variable and parameter saves remove every existing entry first, so
 * the model list replaces what the process holds. Nearly every repository failure is wrapped in
 * ProcessModelDAOException with the variable, package or activity name in the message.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.IDfProcessParameterMetaData;
import com.seldevia.bpm.IDfProcessVariableMetaData;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.activity.WfmBeginActivity;
import com.seldevia.bpm.model.common.CommonFactory;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.common.ParameterizableDocumentumReference;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.docbase.flow.DmFlowHandler;
import com.seldevia.bpm.model.docbase.link.PortType;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.ComplexVariable;
import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.PackageSchema;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessFactory;
import com.seldevia.bpm.model.process.ProcessParameter;
import com.seldevia.bpm.model.process.SimpleVariable;
import com.seldevia.bpm.model.process.Variable;
import com.seldevia.bpm.model.process.VariableCharacteristics;
import com.seldevia.bpm.model.utils.ModelUtils;
import com.seldevia.bpm.sdt.DfStructuredDataTypeDAOFactory;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeDAOEx;
import com.seldevia.bpm.utils.PrimitiveTypeUtils;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfRelation;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A single-constant enum, so the stateless methods are shared through
 * DmProcessDataHandler.instance and no other instance exists.
 */
public enum DmProcessDataHandler {

	instance;
	
	/**
	 * Shared factory for building references and characteristics; the class holds no other mutable
	 * state.
	 */
	private static ModelFactory modelFactory = ModelFactory.INSTANCE;
	/**
	 * These four codes are the combined visible/mandatory package flag stored on an activity;
	 * getPackageFlag encodes a pair of booleans into one, and isVisible and isMandatory decode it.
	 */
	private final static int DF_WF_NOT_VISIBLE_BUT_MANDATORY = 0;
	private final static int DF_WF_VISIBLE_MANDATORY = 1;
	private final static int DF_WF_NOT_VISIBLE_NOT_MANDATORY = 2; //default
	private final static int DF_WF_VISIBLE_NOT_MANDATORY = 3;
	/**
	 * Relation name that links a process or activity (parent) to a form (child); both the query
	 * below and createPackageFormRelation use it.
	 */
	private static final String packageFormRelationTypeName = "dm_wf_package_form";
	/**
	 * In MessageFormat a doubled single quote produces one literal quote, so {0} ends up inside a
	 * quoted DQL literal. The row joins relation to form through the chronicle id and the version
	 * label kept on the relation, and returns the package name (description), the flag (order_no)
	 * and the form object id.
	 */
	private static final Format findPackageFormInfo = new MessageFormat(
			"select rel.description, rel.order_no, frm.r_object_id from dm_relation rel, dm_xfm_form(ALL) frm where rel.child_id = frm.i_chronicle_id and rel.parent_id=''{0}'' and rel.relation_name=''" + packageFormRelationTypeName + "'' and any frm.r_version_label = rel.child_label");
	
	/**
	 * Fills each package's schema from the process: a repository schema id wins, otherwise the
	 * local schema URI is used.
	 */
	public void loadPackageSchemas(IDfProcessEx dfProcess, List<com.seldevia.bpm.model.process.Package> packages) throws ProcessModelDAOException {
		for(com.seldevia.bpm.model.process.Package pkg : packages) {
			PackageSchema pkgSchema = ProcessFactory.eINSTANCE.createPackageSchema();
			IDfId schemaUriId;
			try {
				schemaUriId = dfProcess.getPackageSchemaId(pkg.getName());
				// A missing id and a null id are treated alike, so the URI branch runs for both.
				if(schemaUriId != null && !schemaUriId.isNull()) {
					DocumentumReference schemaUriRef = CommonFactory.eINSTANCE.createDocumentumReference();
					schemaUriRef.setObjectId(schemaUriId.toString());
					schemaUriRef.setDocumentumType("dm_xfm_schema");
					pkgSchema.setRepositorySchema(schemaUriRef);
				} else {
					pkgSchema.setLocalSchema(dfProcess.getPackageSchemaUri(pkg.getName()));
				}
			} catch (DfException e) {
				throw new ProcessModelDAOException("Error while loading the package schema for the package " + pkg.getName(), e);
			}
			// The schema is attached only when one of its two parts was set, so a package with
			// neither keeps its existing schema untouched.
			if(pkgSchema.getRepositorySchema() != null || pkgSchema.getLocalSchema() != null) pkg.setSchema(pkgSchema);
		}
	}

	/**
	 * Reverse of loadPackageSchemas: a repository reference is written as an id; the local URI is
	 * written only when there is no reference and the URI is non-empty. Packages without a schema
	 * are skipped.
	 */
	public void savePackageSchemas(IDfProcessEx dfProcess, List<com.seldevia.bpm.model.process.Package> packages) throws ProcessModelDAOException {
		for(com.seldevia.bpm.model.process.Package pkg : packages) {
			PackageSchema pkgSchema = pkg.getSchema();
			if(pkgSchema != null) {
				DocumentumReference schemaUriRef = (DocumentumReference) pkgSchema.getRepositorySchema();
				try {
					if(schemaUriRef != null) {
						dfProcess.setPackageSchemaId(pkg.getName(), new DfId(schemaUriRef.getObjectId()));
					} else if(!StringUtils.isEmpty(pkgSchema.getLocalSchema())) {
						dfProcess.setPackageSchemaUri(pkg.getName(), pkgSchema.getLocalSchema());
					}
				} catch (DfException e) {
					throw new ProcessModelDAOException("Error while saving the package schema for the package " + pkg.getName(), e);
				}
			}
		}
	}
	
	/**
	 * Builds one model variable per name the process reports, keeping the process's order; the
	 * first failure aborts the whole load.
	 */
	public List<Variable> loadProcessVariables(IDfProcessEx dfProcess) throws ProcessModelDAOException {
		String[] varNames = getVariableNames(dfProcess);
		List<Variable> variables = new ArrayList<Variable>(varNames.length);
		for (String varName : varNames) {
			IDfProcessVariableMetaData metaData;
			try {
				metaData = dfProcess.getVariableMetaData(varName);
				Variable var;
				// Primitive metadata becomes a SimpleVariable with a type and default; anything
				// else becomes a ComplexVariable that only points to its structured data type by
				// storage id.
				if(metaData.isPrimitiveType()) {
					var = createSimpleType(varName, metaData);
				} else {
					var = createComplexType(varName, metaData);
				}
				// The ACL is attached after the variable is built because it is read by name from
				// the process, not from the metadata.
				setVariableACL(dfProcess,var);
				variables.add(var);
			} catch (Throwable t) {
				throw new ProcessModelDAOException("Error occured while loading variable: " + varName + " from process", t);
			}
		}
		return variables;
	}

	/**
	 * Replaces all process variables with procVariables. Existing variables are removed before any
	 * are added, so a failure part-way leaves the process with only the variables added so far.
	 */
	public void saveVariablesToProcess(IDfSession session, IDfProcessEx dfProcess, List<Variable> procVariables) throws ProcessModelDAOException {
		clearProcessVariables(dfProcess);
		for (Variable variable : procVariables) {
			try {
				IDfACL acl = null;
				if(variable.getAcl() != null) {
					// A reference that resolves to nothing yields a null ACL, and the variable is
					// then added with null.
					acl = findACLObject(session, (DocumentumReference) variable.getAcl());
				}
				if (variable instanceof ComplexVariable) {
					ComplexVariable complexVar = (ComplexVariable)variable;
					DocumentumReference proxy = (DocumentumReference) complexVar.getSdtType();
					IDfStructuredDataTypeDAOEx sdtDAO = DfStructuredDataTypeDAOFactory.getDocbaseDAO();
					// The complex variable stores only an object id, so its structured data type
					// is looked up again from the repository before it is added.
					IDfStructuredDataType sdtType = sdtDAO.lookupStructuredDataTypeById(session, proxy.getObjectId());
					String name = complexVar.getName();
					dfProcess.addVariable(name, sdtType, acl);
				} else {
					SimpleVariable simpleVar = (SimpleVariable) variable;
					// The stored default is a string in the model and is converted to the
					// variable's primitive type before saving.
					dfProcess.addVariable(simpleVar.getName(), simpleVar.getType(),	PrimitiveTypeUtils.getPrimitiveValue(simpleVar.getType(), simpleVar.getDefaultValue()), acl);
				}
			} catch(Throwable t) {
				throw new ProcessModelDAOException("Error occured while adding variable: " + variable.getName() + " to process", t);
			}
		}
	}

	/**
	 * Resolves an ACL reference in two ways: by object id when it is not null, otherwise by object
	 * name taken from a parameterizable reference's default value. Any other reference with a null
	 * id gives null.
	 */
	private IDfACL findACLObject(IDfSession session, DocumentumReference aclRef) throws DfException {
		DfId aclId = new DfId(aclRef.getObjectId());
		if(!aclId.isNull()) {
			return (IDfACL)session.getObject(aclId);
		} else if(aclRef instanceof ParameterizableDocumentumReference) {
			ParameterizableDocumentumReference aclParam = (ParameterizableDocumentumReference)aclRef;
			// escapeQuotes doubles embedded quotes so a name such as O'Neil becomes O''Neil inside
			// the literal.
			return (IDfACL)session.getObjectByQualification("dm_acl where object_name='" + escapeQuotes(aclParam.getParameterDefaultValue()) +  "'");
		}
		return null;
	}

	/**
	 * Returns the data item names of nodes that ProcessData cannot resolve; duplicates collapse in
	 * the set and no nodes gives an empty set.
	 */
	public Set<String> findInvalidDataLeafNode(ProcessData pd, DataLeafNode ... nodes) {
		Set<String> invalidLeafNodes = new HashSet<String>();
		for (DataLeafNode node : nodes) {
			if(pd.getProcessDataItem(node.getDataItem()) == null) {
				invalidLeafNodes.add(node.getDataItem());
			}
		}
		return invalidLeafNodes;
	}
	
	/**
	 * Wraps the process's ACL for this variable as a parameterizable reference carrying the ACL
	 * name, description and id, so findACLObject can resolve it later by id or by name.
	 */
	private void setVariableACL(IDfProcessEx dfProcess, Variable var) throws DfException {
		IDfACL acl = dfProcess.getProcessVariablesACL(var.getName());
		if(acl != null) {
			ParameterizableDocumentumReference paramRef = ModelFactory.INSTANCE.createParameterizableDocumentumReference(acl.getObjectName(),
					"dm_acl", acl.getDescription(), acl.getObjectName(), acl.getObjectId().toString());
			var.setAcl(paramRef);
		}
	}

	/**
	 * Same pattern as loadProcessVariables, but every parameter is primitive, so each name yields
	 * one ProcessParameter.
	 */
	public List<ProcessParameter> loadProcessParameters(IDfProcessEx dfProcess) throws ProcessModelDAOException {
		String[] paramNames = getParameterNames(dfProcess);
		List<ProcessParameter> procParams = new ArrayList<ProcessParameter>(paramNames.length);
		
		for (String paramName : paramNames) {
			IDfProcessParameterMetaData metaData;
			try {
				metaData = dfProcess.getParameterMetaData(paramName);
				procParams.add(createProcessParameter(paramName, metaData));
			} catch (Throwable t) {
				throw new ProcessModelDAOException("Error occured while loading parameter: " + paramName + " from process", t);
			}
		}
		return procParams;
	}

	/**
	 * Returns null when the process has no parameter form, or a dm_xfm_form reference to it
	 * otherwise.
	 */
	public DocumentumReference loadProcessParameterForm(IDfProcessEx dfProcess) throws ProcessModelDAOException {
		DocumentumReference processParamRefId = null;
		try {
			IDfId processParamFormId = dfProcess.getParameterFormId();
			if(processParamFormId != null && !processParamFormId.isNull()) {
				processParamRefId = ModelFactory.INSTANCE.createDocumentumReference("dm_xfm_form", dfProcess.getParameterFormId().getId());
			}
		} catch (Throwable t) {
			throw new ProcessModelDAOException("Error occured while adding proces parameter form to the process", t);
		}
		return processParamRefId;
	}
	
	/**
	 * A null reference leaves the current form in place; it never clears it.
	 */
	public void saveProcessParameterForm(IDfProcessEx dfProcess, DocumentumReference processParamRefId) throws ProcessModelDAOException {
		try {
			if(processParamRefId != null) {
				dfProcess.setParameterFormId(new DfId(processParamRefId.getObjectId()));
			}
		}catch(Throwable t) {
			throw new ProcessModelDAOException("Error occured while adding proces parameter form to the process", t);
		}
	}
	
	private String[] getParameterNames(IDfProcessEx dfProcess) throws ProcessModelDAOException {
		try {
			return dfProcess.getParameterNames();
		} catch(Throwable t) {
			throw new ProcessModelDAOException("Error occured while getting parameter names for from dfProcess", t);
		}
	}
	
	private String[] getVariableNames(IDfProcessEx dfProcess) throws ProcessModelDAOException {
		try {
			return dfProcess.getVariableNames();
		} catch(Throwable t) {
			throw new ProcessModelDAOException("Error occured while getting variable names for from dfProcess", t);
		}
	}
	
	/**
	 * Replaces all process parameters; as with variables, removal happens first, so a failed add
	 * leaves a partial set.
	 */
	public void saveProcessParameters(IDfProcessEx dfProcess, List<ProcessParameter> procParams) throws ProcessModelDAOException {
		clearProcessParams(dfProcess);
		for (ProcessParameter param : procParams) {
			try {
				dfProcess.addParameter(param.getName(), param.getDescription(), param.getType(), PrimitiveTypeUtils.getPrimitiveValue(param.getType(), param.getDefaultValue()));
			} catch (Throwable t) {
				throw new ProcessModelDAOException("Error occured while adding parameter: " + param.getName() + " to process", t);
			}
		}
	}

	/**
	 * Removes every parameter the process currently reports, so saveProcessParameters starts from
	 * an empty list.
	 */
	private void clearProcessParams(IDfProcessEx dfProcess) throws ProcessModelDAOException {
		try {
			String[] procParamNames = dfProcess.getParameterNames();
			for(String param : procParamNames) {
				dfProcess.removeParameter(param);
			}
		} catch(Throwable t) {
			throw new ProcessModelDAOException("Error occured while clearing existing process parameters for process: ", t);
		}
	}
	
	/**
	 * Counterpart of clearProcessParams for variables, used by saveVariablesToProcess.
	 */
	private void clearProcessVariables(IDfProcessEx processObj) throws ProcessModelDAOException {
		try {
			String[] varNames = processObj.getVariableNames();
			for(String varName : varNames) {
				processObj.removeVariable(varName);
			}
		}catch(Throwable t) {
			throw new ProcessModelDAOException("Error occured while clearing existing process variables for process: ", t);
		}
	}
	
	/**
	 * Splits the activity's variable characteristics into visible and reportable name lists and
	 * writes both; a variable can be in both, either or neither.
	 */
	public void saveActivityVariableInfo(Activity actModel, IDfActivityEx dfAct) throws ProcessModelDAOException {
		List<String> reportableVars = new ArrayList<String>();
		List<String> visibleVars = new ArrayList<String>();
		
		for(Map.Entry<Variable, VariableCharacteristics> varInfo : actModel.getVariableCharacteristics().entrySet()) {
			// A null characteristic aborts before anything is written to the activity, so no
			// partial update happens.
			if(varInfo.getValue() == null) {
				throw new ProcessModelDAOException("Variable characteristic is not available for a activity: " + actModel.getName() +
						" with variable: " + varInfo.getKey());
			}
			if(varInfo.getValue().isVisible()) {
				visibleVars.add(varInfo.getKey().getName());
			}
			if(varInfo.getValue().isReportable()) {
				reportableVars.add(varInfo.getKey().getName());
			}
		}
		try {
			dfAct.setVisibleVariables(visibleVars.toArray(new String[visibleVars.size()]));
			dfAct.setReportingVariables(reportableVars.toArray(new String[reportableVars.size()]));
		} catch(Throwable t) {
			throw new ProcessModelDAOException("Error occured while setting variable characteristic for activity: " + actModel.getName(), t);
		}
	}

	/**
	 * Builds a characteristic for every process variable; a variable the activity does not name
	 * comes back as not visible and not reportable.
	 */
	public Map<Variable, VariableCharacteristics> loadActivityVariableInfo(ProcessData processData, IDfActivityEx dfActivityEx) throws DfException {
		Map<Variable, VariableCharacteristics> varCharacteristicsMap = new HashMap<Variable, VariableCharacteristics>();
		List<String> visibleVars = Arrays.asList(dfActivityEx.getVisibleVariableNames());
		List<String> reportableVars = Arrays.asList(dfActivityEx.getReportingVariables());

		for(Variable var : processData.getVariables()) {
			// Matching is by variable name against the activity's two name arrays.
			VariableCharacteristics varCharacteristics = modelFactory.createVariableCharacteristics(visibleVars.contains(var.getName()), reportableVars.contains(var.getName()));
			varCharacteristicsMap.put(var, varCharacteristics);
		}
		
		return varCharacteristicsMap;
	}

	/**
	 * Adds to processData any package found on this activity that the model does not have yet, so
	 * calling it for several activities gathers the union of their packages.
	 */
	public void loadProcessPackageInfo(IDfSession session, IDfProcessEx dfProcess, ProcessData processData, IDfActivityEx dfActivity, boolean processEngineInstalled) throws ProcessModelDAOException {
		String actName = null;
		try {
			actName = dfActivity.getObjectName();
			// Form relations are looked up once per process id; when the engine flag is false the
			// map is empty and no package gets a form.
			Map<String, PackageFormInfo> pkgNameToPackageFormInfo = lookupPackageFormInfo(session, dfProcess.getObjectId(), processEngineInstalled);
			for (int j = 0; j < dfActivity.getPackageCount(); j++) {
				String packageName = dfActivity.getPackageName(j);
				// Packages already in the model are skipped, so the first activity that declares a
				// package decides its type and characteristics.
				if(!StringUtils.isEmpty(packageName) && processData.getPackage(packageName) == null) {
					String packageType = dfActivity.getPackageType(j);
					IDfId packageId = ModelUtils.findDocumentumTypeObjectId(session, packageType);
					com.seldevia.bpm.model.process.Package pkgModel = ModelFactory.INSTANCE.createPackage(packageId.getId(), packageName);
					processData.getPackages().add(pkgModel);
					// Process-level packages found this way are marked mandatory and visible but
					// not reportable; the version label comes from the activity's entry.
					PackageCharacteristics packageCharacteristic = createPackageCharacteristics(true, true, false, pkgNameToPackageFormInfo.get(packageName), dfActivity.getPackageLabel(j));
					processData.getPackageCharacteristics().put(pkgModel, packageCharacteristic);
				}
			}
		} catch(Throwable t) {
			throw new ProcessModelDAOException("Error while loading Process Packages using activity: " + actName, t);
		}
	}
	
	/**
	 * Writes form relations for every model package under the process id; a
	 * ProcessModelDAOException from a package passes through unchanged instead of being wrapped
	 * again.
	 */
	public void saveProcessPackageInfo(IDfSession session, IDfId processId, String processName, ProcessData processData) throws ProcessModelDAOException {
		try {
			for (com.seldevia.bpm.model.process.Package pkgModel : processData.getPackages()) {
				saveProcessPackageInfo(session, processId, processData, pkgModel);
			}
		} catch(ProcessModelDAOException e) {
			throw e;
		}catch(Throwable t) {
			throw new ProcessModelDAOException("Error while saving packages relation for process " + processName, t);
		}
		
	}
	
	/**
	 * A package without characteristics fails the save; one without a form, or whose form id is
	 * the null id, adds no relation.
	 */
	private void saveProcessPackageInfo(IDfSession session, IDfId processId, ProcessData processData, com.seldevia.bpm.model.process.Package pkgModel) throws ProcessModelDAOException {
		PackageCharacteristics packageCharacteristics = processData.getPackageCharacteristics().get(pkgModel);
		
		if(packageCharacteristics == null) {
			throw new ProcessModelDAOException("Package characteristic is not available for activity: with package: " + pkgModel.getName());
		}
		DocumentumReference pkgFormRef = (DocumentumReference) packageCharacteristics.getPackageForm();
		if(pkgFormRef != null) {
			if(!isNullId(pkgFormRef.getObjectId())) {
				createPackageFormRelation(session, new DfId(pkgFormRef.getObjectId()), pkgModel.getName(), processId, packageCharacteristics.isShowFormForProperties());
			}
		}		
	}
	
	/**
	 * Gives every process package a characteristic for this activity: the activity's own entry if
	 * it has one for that name, otherwise a default with all flags false, version label CURRENT
	 * and no form.
	 */
	public Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> loadActivityPackageInfo(IDfSession session, IDfActivityEx dfActivity, ProcessData processData, ActivityType activityType, boolean isProcessEngineInstalled) throws ProcessModelDAOException {
		Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> packageCharacteristicsMap = new HashMap<com.seldevia.bpm.model.process.Package, PackageCharacteristics>();

		Map<String, PackageCharacteristics> packageNamesToPackageCharacteristicsMap = getAllPackageInfos(session, dfActivity, activityType, isProcessEngineInstalled);
		for(com.seldevia.bpm.model.process.Package globalPkg : processData.getPackages()) {
			PackageCharacteristics actPkgchars;
			if(packageNamesToPackageCharacteristicsMap.containsKey(globalPkg.getName())){
				actPkgchars = packageNamesToPackageCharacteristicsMap.get(globalPkg.getName());
			}
			else{
				actPkgchars = ModelFactory.INSTANCE
						.createPackageCharacteristics(false, false, false, "CURRENT", null, false);
			}
			packageCharacteristicsMap.put(globalPkg, actPkgchars);
		}
		return packageCharacteristicsMap;
	}
	
	/**
	 * Chooses which port side describes the activity's packages: END and EXCEPTION activities have
	 * no outgoing side, so their INPUT entries are used.
	 */
	private Map<String, PackageCharacteristics> getAllPackageInfos(IDfSession session, IDfActivityEx dfActivity, ActivityType activityType, boolean processEngineInstalled) throws ProcessModelDAOException {
		if(activityType == ActivityType.END || activityType == ActivityType.EXCEPTION) {
			return getAllPackageInfos(session, dfActivity, "INPUT", processEngineInstalled); //when its END/EXCEPTION activity always take INPUT packages
		} else {
			return getAllPackageInfos(session, dfActivity, "OUTPUT", processEngineInstalled); //for activities other than END/EXCEPTION take only OUTPUT packages
		}
	}

	/**
	 * Finds the input port that connects the begin activity to the initial activity and reads the
	 * package settings stored on it. The wanted port is the first INPUT port whose name is not
	 * among the model's known input ports.
	 */
	public void loadWfmBeginActSpecificInfo(IDfActivityEx dfActivity, ProcessData processData, WfmBeginActivity actModel) throws ProcessModelDAOException {
		try {
			Collection<String> inputPorts = DmFlowHandler.instance.getInputPorts(actModel).values();
			int index = -1;
			for(int i = 0; i < dfActivity.getPortCount(); i++) {
				if(PortType.INPUT.getTypeName().equals(dfActivity.getPortType(i)) && !inputPorts.contains(dfActivity.getPortName(i))) {
					index = i;
					break;
				}
			}
			String portFromInitAct = dfActivity.getPortName(index);
			actModel.setInitActInputPort(portFromInitAct);
			// r_port_name and r_package_name are parallel repeating attributes, so the same index
			// i also reads the package flag, report flag, label and name of that entry.
			for(int i = 0; i < dfActivity.getValueCount("r_port_name"); i++) {
				if(dfActivity.getRepeatingString("r_port_name", i).equals(portFromInitAct)) {
					if(!StringUtils.isEmpty(dfActivity.getRepeatingString("r_package_name", i))) {
						// The stored flag is decoded into mandatory and visible, and a report flag
						// of 1 means reportable; for example flag 3 (visible, not mandatory) gives
						// mandatory false and visible true.
						PackageCharacteristics pc = ModelFactory.INSTANCE.createPackageCharacteristics(isMandatory(dfActivity.getPackageFlag(i)), isVisible(dfActivity.getPackageFlag(i)), dfActivity.getPackageReportFlag(i) == 1, dfActivity.getPackageLabel(i), null, false);
						actModel.getInputPkgCharacteristics().put(processData.getPackage(dfActivity.getPackageName(i)), pc);
					}
				}
			}
		}catch(Throwable e) {
			throw new ProcessModelDAOException("Error occured while loading begin activity :" +  actModel.getName() +  "in workflow manager template", e);
		}
	}
	
	/**
	 * Pairs a form id with the show-form-for-properties flag read from a package form relation;
	 * its key in lookupPackageFormInfo's map is the package name.
	 */
	private class PackageFormInfo {
		IDfId formId;
		boolean showFormForProperties;
		private PackageFormInfo(IDfId formId, boolean useFormForProperties) { 
			this.formId = formId;
			this.showFormForProperties = useFormForProperties;
		}
	}

	/**
	 * Builds package characteristics for each named package entry on the given port side of the
	 * activity, with form info read from the activity's own relations.
	 */
	private Map<String, PackageCharacteristics> getAllPackageInfos(IDfSession session, IDfActivityEx dfActivity, String portType, boolean processEngineInstalled) throws ProcessModelDAOException {
		String activityName = null;
		try {
			activityName = dfActivity.getObjectName();
			Map<String, PackageCharacteristics> packageNameToPackageInfo = new HashMap<String, PackageCharacteristics>();
			Map<String, PackageFormInfo> packageFormInfo = lookupPackageFormInfo(session, dfActivity.getObjectId(), processEngineInstalled);
			for(int pkgIndex = 0; pkgIndex < dfActivity.getPackageCount(); pkgIndex++) {
				// Port type and package data share the activity's package index, so entries on the
				// other side are skipped.
				if(dfActivity.getPortType(pkgIndex).equals(portType)){
					String packageName = dfActivity.getPackageName(pkgIndex);
					if(!StringUtils.isEmpty(packageName)) {
						PackageCharacteristics packageCharacteristic = createPackageCharacteristics(
								isMandatory(dfActivity.getPackageFlag(pkgIndex)), isVisible(dfActivity.getPackageFlag(pkgIndex)), (dfActivity.getPackageReportFlag(pkgIndex) == 1), packageFormInfo.get(packageName), dfActivity.getPackageLabel(pkgIndex));
						packageNameToPackageInfo.put(packageName, packageCharacteristic);
					}
				}
			}
			return packageNameToPackageInfo;
		} catch(Throwable t) {
			throw new ProcessModelDAOException("Error occurred while getting all package info for activity: " + activityName , t);
		}
	}
	
	/**
	 * The form reference is set only when a relation was found; without one the characteristic has
	 * no form and keeps the default show-form flag.
	 */
	private PackageCharacteristics createPackageCharacteristics(boolean isMandatory, boolean isVisible, boolean isReportable, PackageFormInfo formInfo, String versionLabel) {
		PackageCharacteristics packageCharacteristic = ProcessFactory.eINSTANCE.createPackageCharacteristics();		
		packageCharacteristic.setMandatory(isMandatory);
		packageCharacteristic.setVisible(isVisible);
		packageCharacteristic.setReportable(isReportable);
		packageCharacteristic.setVersionLabel(versionLabel);
		if(formInfo != null) {
			packageCharacteristic.setPackageForm(modelFactory.createDocumentumReference("dm_xfm_instance", formInfo.formId.getId()));
			packageCharacteristic.setShowFormForProperties(formInfo.showFormForProperties);
		}
		
		return packageCharacteristic;
	}
	
	/**
	 * Writes form relations for each process package under the activity id. Characteristics come
	 * from pkgCharsMap first and from the process-level map second; a package in neither fails the
	 * whole save.
	 */
	public void saveActivityPackageInfo(IDfSession session, IDfActivityEx dfActivity, ProcessData processData, Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> pkgCharsMap) throws ProcessModelDAOException {
		IDfId objectId = null;
		String packageName = null;
		try {
			objectId = dfActivity.getObjectId();
			String objectName = dfActivity.getObjectName();
			for(com.seldevia.bpm.model.process.Package packageNode : processData.getPackages()) {
				packageName = packageNode.getName();
				PackageCharacteristics packageCharacteristics = null;
				if(pkgCharsMap.containsKey(packageNode)) {
					packageCharacteristics = pkgCharsMap.get(packageNode);
				} else if(processData.getPackageCharacteristics().containsKey(packageNode)) {
					packageCharacteristics = processData.getPackageCharacteristics().get(packageNode);
				} else {
					throw new ProcessModelDAOException("Package characteristic is not available for activity: "  + objectName + " with package: " +  packageName);
				}
				DocumentumReference pkgFormRef = (DocumentumReference) packageCharacteristics.getPackageForm();
				if(pkgFormRef != null) {
					if(!isNullId(pkgFormRef.getObjectId())) {
						createPackageFormRelation(session, new DfId(pkgFormRef.getObjectId()), packageName, objectId, packageCharacteristics.isShowFormForProperties());
					}
				}
			}
		} catch(Throwable t) {
			// objectId and packageName are set as the loop runs, so the message names the package
			// being handled when the failure happened.
			throw new ProcessModelDAOException("Error occured while adding packages to activity: " + objectId + " Package:" + packageName , t);
		}
	}
	
	/**
	 * True when the id, after passing through DfId, equals the fixed null id string; callers use
	 * it to skip form references that carry no form.
	 */
	private boolean isNullId(String id) {
		return new DfId(id).getId().equals("0000000000000000");
	}
	
	/**
	 * Convenience form that takes reportability from pkgCharsMap itself.
	 */
	public void setPackagesToPort(Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> pkgCharsMap, IDfActivityEx dfAct, ProcessData processData, String port, boolean isProcessEngineInstalled) throws ProcessModelDAOException {
		setPackagesToPort(pkgCharsMap, dfAct, processData, port, null, isProcessEngineInstalled);
	}
	
	/**
	 * Adds one package entry on the given port for each process package, taking type, label,
	 * combined flag and report flag from the model. A package without characteristics fails only
	 * when the engine flag is set; otherwise that package is left off the port.
	 */
	public void setPackagesToPort(Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> pkgCharsMap, IDfActivityEx dfAct, ProcessData processData, String port, Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> pkgCharsMapReportibility, boolean isProcessEngineInstalled) throws ProcessModelDAOException {
		String actName = null;
		String packageNodeName = null;
		try {
			actName = dfAct.getObjectName();
			for(com.seldevia.bpm.model.process.Package packageNode : processData.getPackages()) {
				packageNodeName = packageNode.getName();
				// The model keeps the package type as an object id, so the type name is looked up
				// for the activity's session.
				String type = ModelUtils.findDocumentumTypeName(dfAct.getSession(), new DfId(((DocumentumReference) packageNode.getType()).getObjectId()));
				PackageCharacteristics packageCharacteristics = pkgCharsMap.get(packageNode);
				if(packageCharacteristics == null) {
					if(isProcessEngineInstalled) {
						throw new ProcessModelDAOException("Package characteristic is not available for activity: "  + actName + " with package: " + packageNode.getName());
					}
					else{
						continue;
					}
				}
				String versionLabel = packageCharacteristics.getVersionLabel();
				// For example visible true and mandatory false gives DF_WF_VISIBLE_NOT_MANDATORY.
				int visibleMandatoryFlag = getPackageFlag(packageCharacteristics.isVisible(), packageCharacteristics.isMandatory());
				int report = packageCharacteristics.isReportable() ? 1 : 0;
				
				// When a second map is given, its reportable value replaces the one from
				// pkgCharsMap; the other settings still come from pkgCharsMap.
				if(pkgCharsMapReportibility != null )
				{
					report = pkgCharsMapReportibility.get(packageNode).isReportable() ?  1 : 0 ;
				}
				
				// The package is added with a null component id, so only its type, label and flags
				// are stored on the port.
				dfAct.addPackageInfoEx(port, packageNode.getName(), type, DfId.DF_NULLID, versionLabel, null, visibleMandatoryFlag, report);
			}
		} catch(Throwable t) {
			throw new ProcessModelDAOException("Error occured while adding packages to activity: " + actName + " Package:" + packageNodeName, t);
		}
	}
	
	/**
	 * Looks up the object id of the structured data type info row for an SDT name; no match
	 * throws.
	 */
	public IDfId findObjectIdForSDTName(IDfSession session, String sdtName) throws ProcessModelDAOException {
		return findObjectId(session, "from dmc_wfsd_type_info where sdt_name='" + escapeQuotes(sdtName) + "'");
	}
	
	public IDfId findObjectIdForType(IDfSession session, String typeName) throws ProcessModelDAOException {
		return findObjectId(session, "from dm_type where name='" + escapeQuotes(typeName) + "'");
	}
	
	// Doubles single quotes so a value can be placed inside a quoted DQL literal
	private String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Returns the first r_object_id the clause matches and throws when none matches. The
	 * collection is always closed, and errors while closing are ignored.
	 */
	private IDfId findObjectId(IDfSession session, String queryClause) throws ProcessModelDAOException {
		String query = "select r_object_id " + queryClause; 
		IDfCollection coll = null;
		try {
			coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
			if(coll.next()) {
				return coll.getId("r_object_id");
			}
		} catch (DfException e) {
			throw new ProcessModelDAOException("Error occurred while finding id: " + query);
		} finally {
			if(coll != null) {
				try { coll.close(); } catch (DfException ignore){}
			}
		}
		throw new ProcessModelDAOException("Unable to find id:" + query);
	}
	
	/**
	 * The default value is read back as a STRING so the model keeps it in text form whatever the
	 * primitive type.
	 */
	private SimpleVariable createSimpleType(String varName, IDfProcessVariableMetaData metaData) {
		SimpleVariable simpleVariable = ProcessFactory.eINSTANCE.createSimpleVariable();
		simpleVariable.setName(varName);
		simpleVariable.setType(metaData.getPrimitiveType());
		simpleVariable.setDefaultValue((String)PrimitiveTypeUtils.getPrimitiveValue(IDfPrimitiveType.STRING, metaData.getDefaultValue()));
		return simpleVariable;
	}
	
	/**
	 * Only the storage id is kept; the full structured data type is fetched again when the
	 * variable is saved.
	 */
	private ComplexVariable createComplexType(String varName, IDfProcessVariableMetaData metaData) {
		ComplexVariable complexVariable = ProcessFactory.eINSTANCE.createComplexVariable();
		complexVariable.setName(varName);
		complexVariable.setSdtType(createSDTProxyModel(metaData.getStructuredDataType().getStorageId()));
		return complexVariable;
	}
	
	/**
	 * Parameters are always primitive; the default comes from the metadata value, converted to a
	 * string as for simple variables.
	 */
	private ProcessParameter createProcessParameter(String varName, IDfProcessParameterMetaData metaData) {
		ProcessParameter processParameter = ProcessFactory.eINSTANCE.createProcessParameter();
		processParameter.setName(varName);
		processParameter.setType(metaData.getPrimitiveType());
		processParameter.setDescription(metaData.getDescription());
		processParameter.setDefaultValue((String)PrimitiveTypeUtils.getPrimitiveValue(IDfPrimitiveType.STRING, metaData.getValue()));
		return processParameter;
	}
	
	/**
	 * Wraps an object id as a dmc_wfsd_type_info reference so a complex variable can point to its
	 * type without loading it.
	 */
	private ExternalReference createSDTProxyModel(String objectId) {
		DocumentumReference proxyRef = CommonFactory.eINSTANCE.createDocumentumReference();
		proxyRef.setDocumentumType("dmc_wfsd_type_info");
		proxyRef.setObjectId(objectId);
		return proxyRef;
	}
	
	/**
	 * Encodes two booleans into one stored code; isVisible and isMandatory reverse it, so every
	 * one of the four pairs round-trips.
	 */
	private int getPackageFlag(boolean visible, boolean mandatory) {
		if(visible && mandatory) {
			return DF_WF_VISIBLE_MANDATORY;
		} else if(!visible && mandatory) {
			return DF_WF_NOT_VISIBLE_BUT_MANDATORY;
		} else if (visible && !mandatory) {
			return DF_WF_VISIBLE_NOT_MANDATORY;
		} else {
			return DF_WF_NOT_VISIBLE_NOT_MANDATORY;
		}
	}
	
	private boolean isVisible(int flag) {
		if((flag == DF_WF_VISIBLE_MANDATORY) || (flag == DF_WF_VISIBLE_NOT_MANDATORY)) {
			return true;
		} else {
			return false;
		}
	}
	
	private boolean isMandatory(int flag) {
		if(flag == DF_WF_VISIBLE_MANDATORY || flag == DF_WF_NOT_VISIBLE_BUT_MANDATORY) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Only the lowest bit counts: order_no 1 or 3 means true, 0 or 2 means false.
	 */
	private boolean getFormForPropertiesFromOrderNo(int orderNo) {
		return (orderNo & 0x01) == 1;
	}
	
	/**
	 * Writes 1 or 0, which getFormForPropertiesFromOrderNo reads back unchanged.
	 */
	private int getOrderNoFromFormForProperties(boolean formForProperties) {
		return formForProperties ? 1 : 0;
	}
	
	/**
	 * Saves a new non-permanent relation from parentId to the form's chronicle with child label
	 * CURRENT, so the relation follows whichever version carries that label. The package name goes
	 * in description and the flag in order_no, the two columns lookupPackageFormInfo reads back.
	 */
	private void createPackageFormRelation(IDfSession session, IDfId formId, String pkgName, IDfId parentId, boolean showFormForProperties) throws ProcessModelDAOException {
		if(formId == null) return;
		try {
			IDfRelation relationObj = (IDfRelation) session.newObject("dm_relation");
			relationObj.setPermanentLink(false);
			relationObj.setRelationName(packageFormRelationTypeName);
			relationObj.setParentId(parentId);
			relationObj.setChildId(findChronicleId(session, formId));
			relationObj.setChildLabel("CURRENT");
			relationObj.setDescription(pkgName);
			relationObj.setOrderNumber(getOrderNoFromFormForProperties(showFormForProperties));
			relationObj.save();
		} catch(DfException e) {
			throw new ProcessModelDAOException("Error occured while creating package for relation for process/ activity: " 
					+ parentId.getId() + " with formId: " + formId, e);
		}
	}
	
	/**
	 * Resolves a form's chronicle id; the (ALL) query also searches non-current versions, so an id
	 * of an older version still resolves. No row throws IllegalArgumentException; unlike
	 * findObjectId, an error from close propagates.
	 */
	private IDfId findChronicleId(IDfSession session, IDfId sysobjectId) throws DfException {
		assert sysobjectId != null;
		String query="select i_chronicle_id from dm_sysobject(ALL) where r_object_id='" + sysobjectId.getId() + "'";
		IDfCollection coll = null;
		try
		{
			coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
			if (!coll.next())
				throw new IllegalArgumentException("Unable to find chronicle id for sysobject: " + sysobjectId.getId());
			return coll.getId("i_chronicle_id");
		}
		finally
		{
			if(coll != null) coll.close();
		}
	}
	
	/**
	 * Reads the package form relations whose parent is parentId into a map keyed by package name;
	 * when two rows share a package name, the later one read replaces the earlier.
	 */
	private Map<String, PackageFormInfo> lookupPackageFormInfo(IDfSession session, IDfId parentId, boolean processEngineInstalled) throws ProcessModelDAOException {
		Map<String, PackageFormInfo> pkgNameToFormInfoMap = new HashMap<String, PackageFormInfo>();
		if(!processEngineInstalled){ //Process Engine is not installed - return the empty map
			return pkgNameToFormInfoMap;
		}
		// Fills the single {0} slot of the preformatted query with the parent id.
		String query = findPackageFormInfo.format(new Object[] {parentId.getId() });
		IDfCollection coll = null;
		try {
			coll = DocbaseUtils.executeQuery(session, query, IDfQuery.DF_READ_QUERY);
			while (coll.next()) {
				String pkgName = coll.getString("description");
				IDfId formId = coll.getId("r_object_id");
				// order_no carries the show-form-for-properties flag in its low bit, as written by
				// createPackageFormRelation.
				boolean formForProperties = getFormForPropertiesFromOrderNo(coll.getInt("order_no"));
				pkgNameToFormInfoMap.put(pkgName, new PackageFormInfo(formId, formForProperties));
			}
			return pkgNameToFormInfoMap;
		} catch (DfException ex) {
			throw new ProcessModelDAOException("Error while finding package form relations for activity/process " + parentId +" using query: " + query, ex);
		} finally {
			if(coll != null) {
				try {
					coll.close();
				} catch(DfException ignore){}
			}
		}
	}
}
