package com.seldevia.bpm.expression.utils;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.IDfProcessVariableMetaData;
import com.seldevia.bpm.ProcessParameterUtils;
import com.seldevia.bpm.expression.AliasType;
import com.seldevia.bpm.expression.Expression;
import com.seldevia.bpm.expression.ExpressionContainer;
import com.seldevia.bpm.expression.SimpleExpression;
import com.seldevia.bpm.expression.UnParsableExpression;
import com.seldevia.bpm.expression.Variable;
import com.seldevia.bpm.expression.XPathExpression;
import com.seldevia.bpm.engine.utils.expression.operator.ConditionalOperator;
import com.seldevia.bpm.expression.parser.ExpressionCreator;
import com.seldevia.bpm.expression.parser.Token;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.process.ComplexVariable;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessDataItem;
import com.seldevia.bpm.model.process.ProcessParameter;
import com.seldevia.bpm.model.process.SimpleVariable;
import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.DfStructuredDataTypeDAOFactory;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeDAOEx;
import com.seldevia.bpm.sdt.SDTStorageTypeDescription;
import com.seldevia.bpm.utils.Configuration;
import com.seldevia.bpm.utils.ProcessVariableUtils;
import com.seldevia.bpm.utils.SDTUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfList;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class ExpressionUtils {

	//Well known type for which a package might not exist in the process.
	public static final String WORKFLOW = "dm_workflow";

	public static final String WORKITEM = "dmi_workitem";

	/**
	 * Holds only static helpers, so instances are not allowed.
	 */
	private ExpressionUtils(){}


	/**Returns an ExpressionContainer object for the specified EAA Expression string. Function assumes that expression string uses
	 * storage names instead of attribute names.
	 * @param statement		Statement in string to be converted to parsed object.
	 * @param process		IDfProcessEx object to be used to provide details required to successful parsing the expression.
	 * @param activity		IDfActivityEx object to be used to provide details required to successful parsing the expression.
	 * @return 	ExpressionContainer object for provided expression string. Function will return null only if provided expression
	 * 		string is empty or null. Exception will be thrown if expression string is in any way malformed.
	 */
	public static ExpressionContainer getExpressionFromStatement(final String statement, final IDfProcessEx process,
																 final IDfActivityEx activity) throws DfException{
		// Delegates with storage names assumed, as the description above states.
		return ExpressionUtils.getExpressionFromStatement(statement, process, activity, true);
	}

	/**Returns an ExpressionContainer object for the specified EAA Expression string.
	 * @param statement		Statement in string to be converted to parsed object.
	 * @return 	ExpressionContainer object for provided expression string. Function will return null only if provided expression
	 * 		string is empty or null. Exception will be thrown if expression string is in any way malformed.
	 */
	public static ExpressionContainer getExpressionFromStatement(final String statement) throws DfException{
		// Parses with no process or activity, so aliases cannot be resolved against a process and
		// are parsed without storage-name translation.
		if(StringUtils.isEmpty(statement)){
			return null;
		}
		final Queue<Token> tokens = Token.tokenize(statement);
		return createExpressionContainer(tokens, false);
	}


	/**Returns an ExpressionContainer object for the specified EAA Expression string. Function assumes that expression string uses
	 * attribute names instead of storage names.
	 * @param statement				Statement in string to be converted to parsed object.
	 * @param session			IDfSession object to be used to provide details required to successful parsing the expression.
	 * @param processData 		ProcessData object to be used to provide details required to successful parsing the expression.
	 * @return 	ExpressionContainer object for provided expression string. Function will return null only if provided expression
	 * 		string is empty or null. Exception will be thrown if expression string is in any way malformed.
	 */
	public static ExpressionContainer getExpressionFromStatement(final String statement, final IDfSession session, final ProcessData processData)
																											throws DfException{
		// Delegates with attribute names assumed, the reverse default of the process-based
		// overload.
		return ExpressionUtils.getExpressionFromStatement(statement, session, processData, false);
	}

	/**Returns an ExpressionContainer object for the specified EAA Expression string.
	 * @param statement		Statement in string to be converted to parsed object.
	 * @param process		IDfProcessEx object to be used to provide details required to successful parsing the expression.
	 * @param activity		IDfActivityEx object to be used to provide details required to successful parsing the expression.
	 * @param isStatementUsingStorage Flag to indicate if statement uses attribute names or storage names.
	 * @return 	ExpressionContainer object for provided expression string. Function will return null only if provided expression
	 * 		string is empty or null. Exception will be thrown if expression string is in any way malformed.
	 */
	public static ExpressionContainer getExpressionFromStatement(final String statement, final IDfProcessEx process, final IDfActivityEx activity,
											final boolean isStatementUsingStorage) throws DfException{
		if(StringUtils.isEmpty(statement)){
			return null;
		}
		final Queue<Token> tokens = Token.tokenize(statement);
		return createExpressionContainer(tokens, process , activity, isStatementUsingStorage);
	}


	/**Returns an ExpressionContainer object for the specified EAA Expression string.
	 * @param statement				Statement in string to be converted to parsed object.
	 * @param session			IDfSession object to be used to provide details required to successful parsing the expression.
	 * @param processData 		ProcessData object to be used to provide details required to successful parsing the expression.
	 * @param isStatementUsingStorage Flag to indicate if statement uses attribute names or storage names.
	 * @return 	ExpressionContainer object for provided expression string. Function will return null only if provided expression
	 * 		string is empty or null. Exception will be thrown if expression string is in any way malformed.
	 */
	public static ExpressionContainer getExpressionFromStatement(final String statement, IDfSession session, final ProcessData processData, boolean isStatementUsingStorage)
																														throws DfException{
		if(StringUtils.isEmpty(statement)){
			return null;
		}
		final Queue<Token> tokens = Token.tokenize(statement);
		return createExpressionContainer(tokens, session, processData, isStatementUsingStorage);
	}


	public static String getStatementAsString(final IDfProcessEx process, final ExpressionContainer expression,boolean useStorageName) throws DfException{
		if(expression == null){
			return "";
		}
		final StringBuilder statement = new StringBuilder();
		statement.append(expression.toString(process, useStorageName));
		// Only one leading connector is stripped: a rendered container can begin with a dangling
		// "AND " or "OR " in front of its first condition, and leaving it would produce a
		// statement that does not parse back. The trailing space in the match keeps a name that
		// merely starts with those letters intact.
		if(statement.toString().trim().startsWith(ConditionalOperator.AND.toString()+" ")){
			// The offset skips the operator text plus the one space matched above, then trims
			// again, so "AND  x = 1" becomes "x = 1".
			return statement.toString().trim().substring(ConditionalOperator.AND.toString().length()+1).trim();
		}
		if(statement.toString().trim().startsWith(ConditionalOperator.OR.toString()+" ")){
			return statement.toString().trim().substring(ConditionalOperator.OR.toString().length()+1).trim();
		}
		// When nothing is stripped the untrimmed text is returned as rendered, so leading or
		// trailing blanks survive only on this path.
		return statement.toString();
	}

	public static IDfList getStatementAsList(final IDfProcessEx process, final IDfActivityEx activity, final ExpressionContainer complexExpression)
																											throws DfException{
		// The container must be non-null; unlike getStatementAsString there is no empty fallback
		// here.
		return complexExpression.getStatementAsList(process, activity);
	}

	private static ExpressionContainer createExpressionContainer(final Queue<Token> tokens, final IDfProcessEx process, IDfActivityEx activity,
															 final boolean isStatementUsingStorage)
			throws DfException{
		final ExpressionCreator creator = new ExpressionCreator(process, activity);
		return creator.parseTokens(tokens, isStatementUsingStorage);
	}


	private static ExpressionContainer createExpressionContainer(final Queue<Token> tokens, final IDfSession session, final ProcessData processData,
																				final boolean isStatementUsingStorage) throws DfException{
		final ExpressionCreator creator = new ExpressionCreator(session, processData);
		return creator.parseTokens(tokens, isStatementUsingStorage);
	}

	private static ExpressionContainer createExpressionContainer(final Queue<Token> tokens, final boolean isStatementUsingStorage)
																											throws DfException{
		final ExpressionCreator creator = new ExpressionCreator();
		return creator.parseTokens(tokens, isStatementUsingStorage);
	}

	public static String getAttributeName(final IDfProcessEx dfProcess, final String aliasName, final String storageName) throws DfException{

		// The assertion is active only with assertions enabled; a null process otherwise fails on
		// the first session call below.
		assert dfProcess != null: "Process cannot be null";

		//If server is PDM aware and aliasName corresponds to a process variable then resolve the name from its type.
		if(Configuration.isServerSupportsPDM(dfProcess.getSession()) && SDTUtils.isSDTType(dfProcess, aliasName)){
			final IDfProcessVariableMetaData variableMetaData = dfProcess.getVariableMetaData(aliasName);

			// A primitive variable has a single value attribute, so the storage name passed in is
			// ignored and the primitive type name is returned.
			if(variableMetaData.isPrimitiveType()){
				//Simple Variable found
				final IDfPrimitiveType primitiveType = variableMetaData.getPrimitiveType();
				return primitiveType.getName();
			}
			else{
				//ComplexVariable found

				final DfStructuredDataType sdt = (DfStructuredDataType) variableMetaData.getStructuredDataType();

				final SDTStorageTypeDescription sdtStorageDesc = sdt.getStorageTypeDescription();

				// Structured types map each storage column back to its attribute name through the
				// storage description; an unmapped name is logged and returned as given.
				return getSDTAttributeName(aliasName, storageName, sdtStorageDesc);
			}
    	}
		else if(Configuration.isServerSupportsProcessParameter(dfProcess.getSession()) && Arrays.asList(dfProcess.getParameterNames()).contains(aliasName)){
			//Process parameter check
			return dfProcess.getParameterMetaData(aliasName).getPrimitiveType().getName();
    	}
		//else, attribute is part of package or a well known placeholder. Cannot differentiate at this point.
    	//So for these, user will just have to key in storage name.
		return storageName;
	}


	public static String getAttributeName(final IDfSession session, final ProcessData processData, final String aliasName,
												  final String storageName) throws DfException{

		// The alias may match no item at all; a null result fails every instanceof test below and
		// falls through to the unchanged storage name.
		final ProcessDataItem procVar = processData.getProcessDataItem(aliasName);

		if(procVar instanceof SimpleVariable && Configuration.isServerSupportsPDM(session)){
			return ((SimpleVariable)procVar).getType().getName();
		}
		else if(procVar instanceof ComplexVariable && Configuration.isServerSupportsPDM(session)){
			final IDfStructuredDataTypeDAOEx factory = DfStructuredDataTypeDAOFactory.getDocbaseDAO();

			// The SDT type reference is cast to a DocumentumReference so its object id can be used
			// for the repository lookup.
			final String sdtId = ((DocumentumReference)((ComplexVariable)procVar).getSdtType()).getObjectId();
			assert !StringUtils.isEmpty(sdtId) : "SDT cannot be null";

			DfStructuredDataType sdt;
			// Any failure from the lookup, checked or not, is rewrapped as a DfException carrying
			// the SDT id so callers handle a single exception type.
			try {
				sdt = (DfStructuredDataType) factory.lookupStructuredDataTypeById(session, sdtId);
			} catch (Exception e) {
				throw new DfException("Error occured while fetching sdt objct: " +sdtId , e);
			}

			final SDTStorageTypeDescription sdtStorageDesc = sdt.getStorageTypeDescription();

			return getSDTAttributeName(aliasName, storageName, sdtStorageDesc);
		}
		else if(procVar instanceof ProcessParameter && Configuration.isServerSupportsProcessParameter(session)){
			return ProcessParameterUtils.getStorageAttributeName(processData.getParameter(aliasName).getType());
    	}
		//else, attribute is part of package or a well known placeholder. Cannot differentiate at this point.
		//So for these, user will just have to key in storage name.
		return storageName;

	}

	public static String getStorageName(final IDfProcessEx dfProcess, final String aliasName, final String attributeName) throws DfException{

		// Without a process nothing can be resolved, so the attribute name is used as its own
		// storage name.
		if(dfProcess == null){
			return attributeName;
		}

		//If server is PDM aware and aliasName corresponds to a process variable then resolve the name from its type.
		if(Configuration.isServerSupportsPDM(dfProcess.getSession()) && SDTUtils.isSDTType(dfProcess, aliasName)){
			final IDfProcessVariableMetaData variableMetaData = dfProcess.getVariableMetaData(aliasName);

			if(variableMetaData.isPrimitiveType()){
				//Simple Variable found

				final IDfPrimitiveType primitiveType = variableMetaData.getPrimitiveType();
				// Primitive variables store their value in an attribute chosen by primitive type,
				// so the attribute name passed in plays no part.
				return ProcessVariableUtils.getStorageAttributeName(primitiveType);
			}
			else{
				//ComplexVariable found

				final DfStructuredDataType sdt = (DfStructuredDataType) variableMetaData.getStructuredDataType();

				final SDTStorageTypeDescription sdtStorageDesc = sdt.getStorageTypeDescription();
				return getSDTStorageName(aliasName, attributeName, sdtStorageDesc);

			}
    	}
		else if(Configuration.isServerSupportsProcessParameter(dfProcess.getSession()) && Arrays.asList(dfProcess.getParameterNames()).contains(aliasName)){
			//Process parameter check
			return ProcessParameterUtils.getStorageAttributeName(dfProcess.getParameterMetaData(aliasName).getPrimitiveType());
    	}
		//else, attribute is part of package or a well known placeholder. Cannot differentiate at this point.
		return attributeName;

	}

	public static String getStorageName(final IDfSession session, final ProcessData processData, final String aliasName,
												final String attributeName) throws DfException{

		// Without process data nothing can be resolved, so the attribute name is returned as the
		// storage name.
		if(processData == null){
			return attributeName;
		}

		final ProcessDataItem procVar = processData.getProcessDataItem(aliasName);

		if (procVar instanceof SimpleVariable && Configuration.isServerSupportsPDM(session)) {
			return ProcessVariableUtils.getStorageAttributeName(((SimpleVariable) procVar).getType());
		} else if (procVar instanceof ComplexVariable && Configuration.isServerSupportsPDM(session)) {
			final IDfStructuredDataTypeDAOEx factory = DfStructuredDataTypeDAOFactory.getDocbaseDAO();

			final String sdtId = ((DocumentumReference)((ComplexVariable)procVar).getSdtType()).getObjectId();
			assert !StringUtils.isEmpty(sdtId) : "SDT cannot be null";

			DfStructuredDataType sdt;
			try {
				sdt = (DfStructuredDataType) factory.lookupStructuredDataTypeById(session, sdtId);
			} catch (Exception e) {
				throw new DfException("Error occured while fetching sdt objct: " +sdtId , e);
			}

			final SDTStorageTypeDescription sdtStorageDesc = sdt.getStorageTypeDescription();

			return getSDTStorageName(aliasName, attributeName, sdtStorageDesc);
		}
		else if(procVar instanceof ProcessParameter && Configuration.isServerSupportsProcessParameter(session)){
			return ProcessParameterUtils.getStorageAttributeName(processData.getParameter(aliasName).getType());
		}
		//else, attribute is part of package or a well known placeholder. Cannot differentiate at this point.
		return attributeName;

	}

	/**Function returns true if provided package name is one of the packages specified in activity.
	 */
	private static boolean isPackageType(final IDfActivityEx activityObj, final String packageName) throws DfException {

		assert activityObj != null : "Activity cannot be null";
		assert packageName != null : "Package name cannot be null";

		// findString returns a negative index when the name is not among the activity's packages.
		final int index = activityObj.findString("r_package_name", packageName);

		return index >= 0;
	}

	private static int getAttributeType(final IDfActivityEx activityObj, final String packageName, final String attributeName)
																		throws DfException {
		// This assertion runs the package search only when assertions are enabled; otherwise a
		// missing package gives a negative index to the repeating-attribute read below.
		assert isPackageType(activityObj, packageName) : "Package not found : " +packageName+ " in activity "+activityObj.getObjectId().toString();
		final int index = activityObj.findString("r_package_name", packageName);
		// r_package_name and r_package_type are parallel repeating attributes, so the index found
		// by name selects the matching type name.
		final String packageType = activityObj.getRepeatingString("r_package_type", index);
		final IDfType type = activityObj.getSession().getType(packageType);
		return type.getTypeAttrDataType(attributeName);
	}

	public static int getAttributeType(final IDfProcessEx process, final IDfActivityEx activity, final String aliasName, String attributeName) throws DfException{

		// Order matters: process variables are checked before parameters and packages, so an alias
		// name reused as both a variable and a package resolves as the variable.
		if(Configuration.isServerSupportsPDM(process.getSession()) && Arrays.asList(process.getVariableNames()).contains(aliasName)){
			return SDTUtils.getAttributeType(process, aliasName, attributeName);
		}
		else if(Configuration.isServerSupportsProcessParameter(process.getSession()) && Arrays.asList(process.getParameterNames()).contains(aliasName)){
			return process.getParameterMetaData(aliasName).getPrimitiveType().getId();
		}
		else if(isPackageType(activity, aliasName)){
			return getAttributeType(activity, aliasName, attributeName);
		}
		/* Well known types */
		else if(aliasName.equals(WORKFLOW)){
			return process.getSession().getType(WORKFLOW).getTypeAttrDataType(attributeName);
		}
		else if(aliasName.equals(WORKITEM)){
			return process.getSession().getType(WORKITEM).getTypeAttrDataType(attributeName);
		}
		/* Default type for any unknown alias */
		else{
			// Any alias that is not a variable, parameter, activity package or one of the two
			// well-known types falls back to this fixed type code instead of failing, so
			// unresolved aliases still produce a usable expression.
			return 6;
		}
	}



	public static int getAttributeType(final IDfSession session, final ProcessData processData,
											  final String aliasName, final String attributeName) throws DfException{
		// Only variables are looked up here; parameters and packages are checked by name further
		// down, so a parameter with the same alias as a variable is never reached.
		final ProcessDataItem procVar = processData.getVariable(aliasName);

		if(procVar instanceof ComplexVariable && Configuration.isServerSupportsPDM(session)){
			final ComplexVariable complexVar = (ComplexVariable)procVar;

			IDfStructuredDataTypeDAOEx factory = DfStructuredDataTypeDAOFactory.getDocbaseDAO();

			final String sdtId = ((DocumentumReference)complexVar.getSdtType()).getObjectId();
			assert !StringUtils.isEmpty(sdtId) : "SDT cannot be null";
			IDfStructuredDataType sdt;
			try {
				sdt = factory.lookupStructuredDataTypeById(session, sdtId);
			} catch (Exception e) {
				throw new DfException("Error occured while fetching sdt objct: " +sdtId , e);
			}
			IDfStructuredDataTypeAttribute sdtAttr = sdt.getAttribute(attributeName);
			return sdtAttr.getType().getId();
		}
		else if(procVar instanceof SimpleVariable){
			return ((SimpleVariable)procVar).getType().getId();
		}
		else if (processData.getParameter(aliasName) != null && Configuration.isServerSupportsProcessParameter(session)){
			return processData.getParameter(aliasName).getType().getId();
		}
		else if (processData.getPackage(aliasName) != null){
			// The package type is held as an object id reference, so the type object is fetched by
			// id rather than by type name.
			IDfType pkgType = (IDfType)session.getObject(new DfId(((DocumentumReference)processData.getPackage(aliasName).getType()).getObjectId()));
			return pkgType.getTypeAttrDataType(attributeName);
		}
		/* Well known types */
		else if(aliasName.equals(WORKFLOW)){
			return session.getType(WORKFLOW).getTypeAttrDataType(attributeName);
		}
		else if(aliasName.equals(WORKITEM)){
			return session.getType(WORKITEM).getTypeAttrDataType(attributeName);
		}
		/* Default type for any unknown alias */
		else{
			// The fallback for unresolved aliases here is a fixed code of its own, separate from
			// the one returned by the process-based overload; callers comparing type codes across
			// the two entry points must not assume they match.
			return 2;
		}
	}

	/**
	 * To determine if the provided string is a Variable or not.
	 * @param value - string to be queried.
	 * @return true if string variable has been marked for being process data, else false.
	 */
	public static boolean isProcessData(String value) {
		// Both markers must be present; a lone "$" also passes this test, which is why the parser
		// below checks the length first.
		if (value != null && value.startsWith("$") && value.endsWith("$")) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Converts Variable string object to a object.
	 * @param dfProcess - process used to build the Variable.
	 * @param value - Variable string to be parsed.
	 * @return 	Variable object. Will return null if provided string has no content between its markers.
	 */
	public static Variable parseProcessData(final IDfProcessEx dfProcess, String value) throws DfException {
		// Process attribute variable
		final int strLen = value.length();

		// Fewer than three characters cannot hold two markers and any content, so such input
		// yields null rather than an exception.
		if (strLen < 3) {
			return null;
		}
		
		assert isProcessData(value) :"Invalid user provided as ProcessData: " +value;
		
		// Strips exactly one marker character from each end, so "$pkg.attr$" becomes "pkg.attr".
		value = value.substring(1, strLen - 1);
		if (StringUtils.isEmpty(value)) {
			return null;
		}
		// The Variable is built against the process with the flag set, matching the form written
		// by getProcessDataAsString so the two round-trip.
		return new Variable.Builder().parseString(value).build(dfProcess, true);
	}


	public static String getProcessDataAsString(final IDfProcessEx process, final Variable processData) throws DfException{
		// Wraps the rendered variable in the same "$" markers that isProcessData and
		// parseProcessData expect.
		return "$"+processData.toString(process, true, true)+"$" ;
	}

	/**
	 * Walks the expression tree depth first, gathering alias names whose type could not be
	 * resolved from either side of simple conditions and from XPath conditions; duplicates
	 * collapse in the set.
	 */
	public static Set<String> findUnknownVariableAliasNames(final ExpressionContainer container){

		final Set<String> unknownAlias = new HashSet<String>();
		for(final Expression expression:container.getExpressions()){
			if(expression instanceof ExpressionContainer){
				// Nested containers are searched recursively, so unknown aliases at any depth are
				// reported.
				unknownAlias.addAll(findUnknownVariableAliasNames((ExpressionContainer)expression));
			}
			else if(expression instanceof SimpleExpression){
				final SimpleExpression simpleExpr = (SimpleExpression)expression;
				if(simpleExpr.getAttributeConditionWrapper().getLhsVariable() != null && simpleExpr.getAttributeConditionWrapper().getLhsVariable().getAliasType() == AliasType.UNKNOWN){
					unknownAlias.add(simpleExpr.getAttributeConditionWrapper().getLhsVariable().getAliasName());
				}
				if(simpleExpr.getAttributeConditionWrapper().getRhsVariable() != null && simpleExpr.getAttributeConditionWrapper().getRhsVariable().getAliasType() == AliasType.UNKNOWN){
					unknownAlias.add(simpleExpr.getAttributeConditionWrapper().getRhsVariable().getAliasName());
				}
			}
			else if(expression instanceof UnParsableExpression){
				//continue
			}
			else if(expression instanceof XPathExpression){
				final XPathExpression xpathExpr = (XPathExpression)expression;
				if(xpathExpr.getCondition().getAliasType() == AliasType.UNKNOWN){
					unknownAlias.add(xpathExpr.getCondition().getAliasName());
				}
			}
		}
		return unknownAlias;
	}

    /**
     * Collects the names of packages used anywhere in the expression tree that are marked as not
     * mandatory; a null or empty characteristics map yields an empty set.
     */
    public static Set<String> findOptionalPackageNames(final ExpressionContainer container,
                                                       final Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> pChars){

        final Set<String> optionalPkgs = new HashSet<String>();
        for(final Expression expression:container.getExpressions()){
            if(expression instanceof ExpressionContainer){
                optionalPkgs.addAll(findOptionalPackageNames((ExpressionContainer)expression, pChars));
            }
            else if(expression instanceof SimpleExpression){
                final SimpleExpression simpleExpr = (SimpleExpression)expression;
                if(simpleExpr.getAttributeConditionWrapper().getLhsVariable() != null &&
                        simpleExpr.getAttributeConditionWrapper().getLhsVariable().getAliasType() == AliasType.PACKAGE &&
                            isOptionPackage(simpleExpr.getAttributeConditionWrapper().getLhsVariable().getAliasName(), pChars)){
                    optionalPkgs.add(simpleExpr.getAttributeConditionWrapper().getLhsVariable().getAliasName());
                }
                if(simpleExpr.getAttributeConditionWrapper().getRhsVariable() != null &&
                        simpleExpr.getAttributeConditionWrapper().getRhsVariable().getAliasType() == AliasType.PACKAGE &&
                            isOptionPackage(simpleExpr.getAttributeConditionWrapper().getRhsVariable().getAliasName(), pChars)){
                    optionalPkgs.add(simpleExpr.getAttributeConditionWrapper().getRhsVariable().getAliasName());
                }
            }
            else if(expression instanceof UnParsableExpression){
                //continue
            }
            else if(expression instanceof XPathExpression){
                final XPathExpression xpathExpr = (XPathExpression)expression;
                if(xpathExpr.getCondition().getAliasType() == AliasType.PACKAGE &&
                        isOptionPackage(xpathExpr.getCondition().getAliasName(), pChars)){
                    optionalPkgs.add(xpathExpr.getCondition().getAliasName());
                }
            }
        }
        return optionalPkgs;
    }

    /**
     * Package names are matched by exact, case-sensitive equality; a blank alias or an absent map
     * always answers false.
     */
    private static boolean isOptionPackage(final String aliasName,
                                           final Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> pChars){
        if(aliasName == null || aliasName.trim().length() == 0){
            return false;
        }
        else if(pChars==null || pChars.isEmpty()){
            return false;
        }
        else{
            final Iterator<com.seldevia.bpm.model.process.Package> iter = pChars.keySet().iterator();
            while(iter.hasNext()){
                final com.seldevia.bpm.model.process.Package pkg = iter.next();
                // The first package with a matching name decides the result only when it is
                // optional; a mandatory match keeps the search going through the remaining keys.
                if(pkg.getName().equals(aliasName) && !pChars.get(pkg).isMandatory()){
                    return true;
                }
            }
            return false;
        }
    }



	/**
	 * Converts a storage column name to its SDT attribute name; when the storage name is unknown
	 * to the description it is logged and passed through unchanged.
	 */
	private static String getSDTAttributeName(final String aliasName, final String storageName, final SDTStorageTypeDescription sdtStorageDesc) {
		if(sdtStorageDesc.isStorageAttributeNameUsed(storageName)){
			return sdtStorageDesc.getSdtAttrName(storageName);
		} else{

			DfLogger.warn(ExpressionUtils.class,
                                    "Unable to find sdt name for expression: {0}.{1}",
                        new String[]{aliasName, storageName}, null);

			return storageName;
		}
	}

	/**
	 * Converts an SDT attribute name to its storage column name, with the same
	 * log-and-pass-through rule for unknown names.
	 */
	private static String getSDTStorageName(final String aliasName, final String attributeName, final SDTStorageTypeDescription sdtStorageDesc) {
		if (sdtStorageDesc.isSdtAttributeNameUsed(attributeName)) {
			return sdtStorageDesc.getStorageAttrName(attributeName);
		} else {

			DfLogger.warn(ExpressionUtils.class,
				"Unable to find storage name for expression: {0}.{1}", new String[]{aliasName, attributeName}, null);

			return attributeName;
		}
	}

}
