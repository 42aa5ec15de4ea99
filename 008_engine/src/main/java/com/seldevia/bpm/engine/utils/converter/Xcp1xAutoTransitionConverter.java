/*
 * Turns the routing conditions that a design-time activity model attaches to its outgoing flows
 * into a runtime ConditionalTransition1x made of route cases. For each named condition,
 * createAutoTransition finds the target activities and port names and has the condition text
 * parsed. Parsing rewrites embedded XPath blocks and splits the text into statements. Each
 * statement is checked against process variables, parameters, packages and repository types to
 * decide whether it tests an attribute or an XPath. The parsed statements become attribute-value
 * or XPath condition objects grouped into OR-of-AND lists, which are rebuilt as composite
 * predicates and then validated as a whole before the transition is built.
 */
package com.seldevia.bpm.engine.utils.converter;

import com.seldevia.bpm.engine.exceptions.FeatureNotSupportedInDebugger;
import com.seldevia.bpm.engine.model.ConditionalTransition1x;
import com.seldevia.bpm.engine.model.ProcessDataModel;
import com.seldevia.bpm.engine.model.ProcessParameters;
import com.seldevia.bpm.engine.model.ProcessVariableType;
import com.seldevia.bpm.engine.model.Transition;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.exceptions.InvalidPackageException;
import com.seldevia.bpm.engine.model.exceptions.InvalidProcessVariableException;
import com.seldevia.bpm.engine.model.transitions.AndCompositePredicate;
import com.seldevia.bpm.engine.model.transitions.OrCompositePredicate;
import com.seldevia.bpm.engine.model.transitions.RouteCase1x;
import com.seldevia.bpm.engine.model.transitions.TransitionCondition;
import com.seldevia.bpm.engine.utils.converter.transition.DfPerformerConditionStatement;
import com.seldevia.bpm.engine.utils.converter.transition.DfRoutingCondition;
import com.seldevia.bpm.engine.utils.converter.transition.DfTransitionConditionStatement;
import com.seldevia.bpm.engine.utils.converter.transition.SchemaUtility;
import com.seldevia.bpm.expression.Expression;
import com.seldevia.bpm.expression.ExpressionContainer;
import com.seldevia.bpm.expression.XPathExpression;
import com.seldevia.bpm.engine.utils.expression.operator.RelationalOperator;
import com.seldevia.bpm.expression.utils.ExpressionUtils;
import com.seldevia.bpm.model.activity.ConditionalTransition;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;
import com.seldevia.bpm.model.common.DataResolutionConfig;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.InternalReferenceResolutionConfig;
import com.seldevia.bpm.model.process.PackageSchema;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.rtutil.DfcUtil;
import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.SDTAttributeNotFoundException;
import com.seldevia.bpm.sdt.SDTStorageTypeDescription;
import com.seldevia.bpm.utils.ProcessVariableUtils;
import com.seldevia.bpm.utils.TransitionConditionUtil;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.bpm.IDfAttributeValueCondition;
import com.seldevia.fc.bpm.IDfCompositePredicate;
import com.seldevia.fc.bpm.IDfTransitionCondition;
import com.seldevia.fc.bpm.IDfXPathCondition;
import com.seldevia.fc.bpm.impl.transition.AttributeValueCondition;
import com.seldevia.fc.bpm.impl.transition.XPathCondition;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.DfServiceException;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfPredicate;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.services.xforms.IPrintFormTemplateService;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.exolab.castor.xml.schema.Schema;

/**
 * Single-constant enum, so every caller shares one converter; the operator tables declared at the
 * end are instance fields read while parsing each statement.
 */
public enum Xcp1xAutoTransitionConverter {

	instance;

	public static final String EXCEPTIONAL_CONDITION = "EXCEPTIONAL";

	/**
	 * Precondition: designActivityModel.getTransition() must be a ConditionalTransition whose
	 * resolver lists the conditions, or the cast fails. Each condition becomes one RouteCase1x, in
	 * resolver order, holding its name, its predicate (null for the exceptional case) and the
	 * runtime activities its flows lead to. The whole list is validated before
	 * ConditionalTransition1x is created, so one bad condition aborts the entire transition.
	 */
	public Transition createAutoTransition(IDfSession session, ProcessDataModel processDataModel,
			ProcessData newProcessDataModel, ProcessParameters processParams, Activity runtimeActivity,
			com.seldevia.bpm.model.activity.Activity designActivityModel, List<Activity> allNextConnectedActivities,
			List<Activity> allConnectedPreviousActivities, List<Activity> allConnectedRejectedActivities,
			Activity faultActivity, Map<String, Activity> activityNameToRuntimeActivityMap) throws Exception {
		List<RouteCase1x> routeCases = new ArrayList<RouteCase1x>();
		ConditionalTransition condTrans = (ConditionalTransition) designActivityModel.getTransition();
		ConditionalResolutionConfig condRes = condTrans.getResolver();
		List<ConditionStatement> conditions = condRes.getConditions();
		for (ConditionStatement condition : conditions) {
			String conditionExpression = condition.getConditionExpression();
			String conditionName = condition.getName();
			IDfList portList = DfcUtil.getList();
			List<DataResolutionConfig> returnVals = condition.getReturnValues();
			List<Activity> nextActivities = new ArrayList<Activity>();
			for (DataResolutionConfig returnVal : returnVals) {
				// Every return value must be an internal reference to a SequenceFlow; any other
				// resolution config type fails the cast here.
				SequenceFlow outFlow = (SequenceFlow) ((InternalReferenceResolutionConfig) returnVal).getReference()
						.getRefValue();
				Activity nextActivity = activityNameToRuntimeActivityMap.get(outFlow.getTo().getName());
				if (nextActivity != null) {
					nextActivities.add(nextActivity);
				}
				portList.append(outFlow.getName());
			}
			// The name check is an exact, case-sensitive match, so any other condition with no
			// outgoing flows fails here before its expression is even parsed.
			if ((!conditionName.equals("EXCEPTIONAL")) && (returnVals.size() <= 0)) {
				throw new DfException("Transitions for the runtimeActivity '" + designActivityModel.getName()
						+ "' have missing output links");
			}
			// An empty expression yields an empty list, which addConditionRouteCase accepts only
			// for the exceptional route case.
			IDfList exprList = createExprListForCondName(session, processDataModel, newProcessDataModel, processParams,
					conditionName, conditionExpression);
			IDfCompositePredicate compositePredicate = addConditionRouteCase(conditionName, exprList, portList);
			RouteCase1x routeCase = new RouteCase1x(conditionName, compositePredicate, nextActivities);
			routeCases.add(routeCase);
		}
		// Runs after every route case is built because the check depends on position, for example
		// that the exceptional case is not first.
		validatePredicateRouteCase(routeCases);
		Transition transition = new ConditionalTransition1x(runtimeActivity, allNextConnectedActivities,
				allConnectedPreviousActivities, allConnectedRejectedActivities, faultActivity, routeCases);

		return transition;
	}

	/**
	 * Result is a list of clauses, where each clause is a list of conditions. The clauses are ORed
	 * and the conditions within a clause are ANDed. Example: statements c1, c2 and c3, whose
	 * predicates are "", "AND" and "OR", give [[c1, c2], [c3]]. A blank expression returns an
	 * empty list, and any other expression yields at least one clause.
	 */
	IDfList createExprListForCondName(IDfSession session, ProcessDataModel processDataModel,
			ProcessData newProcessDataModel, ProcessParameters processParams, String condName,
			String conditionExpression) throws Exception {
		IDfList expList = DfcUtil.getList();
		if (StringUtils.isEmpty(conditionExpression)) {
			return expList;
		}
		Vector condVect = convertExprtoTransitionConditionObjVect(session, processDataModel, newProcessDataModel,
				processParams, conditionExpression);
		IDfList clauseList = DfcUtil.getList();
		for (int i = 0; i < condVect.size(); ++i) {
			DfTransitionConditionStatement tcs = (DfTransitionConditionStatement) condVect.elementAt(i);
			// Free-style statements have no condition-object form here, so they abort the
			// conversion.
			if (tcs.isFreeStyle()) {
				String msg = "Free style expression unsupported";

				throw new RuntimeException(msg);
			}

			// A statement carrying "OR" closes the current clause and starts a new one; the i != 0
			// test keeps an empty clause from being emitted before the first statement.
			if ((i != 0) && (tcs.getPredicate().equals("OR"))) {
				expList.append(clauseList);
				clauseList = DfcUtil.getList();
			}

			Object o;
			if (tcs.isXpath()) {
				o = new XPathCondition();
				((IDfXPathCondition) o).setXPathExpression(tcs.getXpathExp());
			} else {
				o = new AttributeValueCondition();

				// For process variables the stored attribute is not the name in the text: a
				// "variable.storageAttr" token is built and the storage attribute name is taken
				// from it.
				if (isAliasNameProcessVariable(processDataModel, tcs.getAliasName())) {
					String conditionExpressionToken = getConditionExpressionToken(processDataModel, tcs.getAliasName(),
							tcs.getAttrName());
					String attrName = TransitionConditionUtil.getStorageAttrNameFromConditionExpressionToken(conditionExpressionToken);

					((AttributeValueCondition) o).setAttributeName(attrName);
				} else {
					((AttributeValueCondition) o).setAttributeName(tcs.getAttrName());
				}

				// The repeat index (an explicit position or one of the negative keyword codes) is
				// passed as the repeating flag.
				if (tcs.isAttrIsRepeating()) {
					int rindex = tcs.getRepeatAttrIndex();
					((AttributeValueCondition) o).setRepeatingAttributeFlag(rindex);
				}
			}

			((IDfTransitionCondition) o).setRelationalOperator(tcs.getOper());
			((IDfTransitionCondition) o).setObjectAlias(tcs.getAliasName());

			// The value text is converted by attribute type. Integer.valueOf and Double.valueOf
			// throw NumberFormatException on non-numeric text, and Boolean.valueOf gives false for
			// anything but "true" in any case. Unrecognised types keep the raw string.
			int attrType = tcs.getAttrType();
			if ((o instanceof AttributeValueCondition)) {
				switch (attrType) {
				case IDfType.DF_BOOLEAN:
					((AttributeValueCondition) o).setBooleanValue(Boolean.valueOf(tcs.getValue()));

					break;
				case IDfType.DF_INTEGER:
					((AttributeValueCondition) o).setIntValue(Integer.valueOf(tcs.getValue()));

					break;
				case IDfType.DF_STRING:
					((AttributeValueCondition) o).setStringValue(tcs.getValue());

					break;
				case IDfType.DF_ID:
					((AttributeValueCondition) o).setIdValue(DfcUtil.getId(tcs.getValue()));

					break;
				case IDfType.DF_TIME:
					((AttributeValueCondition) o).setTimeValue(DfcUtil.getTime(tcs.getValue()));

					break;
				case IDfType.DF_DOUBLE:
					((AttributeValueCondition) o).setDoubleValue(Double.valueOf(tcs.getValue()));

					break;
				default:
					((AttributeValueCondition) o).setStringValue(tcs.getValue());
				}

			}

			if ((o instanceof IDfXPathCondition)) {
				// XPath booleans are lowercased, so a value of "TRUE" is stored as "true".
				if (tcs.getAttrTypeName().equals("boolean")) {
					((IDfXPathCondition) o).setXPathValue(tcs.getValue().toLowerCase());
				} else {
					((IDfXPathCondition) o).setXPathValue(tcs.getValue());
				}

				((IDfXPathCondition) o).setXPathExpression(tcs.getXpathExp());

				((IDfXPathCondition) o).setXSchemaDatatype(tcs.getAttrTypeName());
			}

			clauseList.append(o);
		}

		// The clause still being built is appended here because the loop only flushes a clause
		// when the next OR appears.
		expList.append(clauseList);
		return expList;
	}

	/**
	 * Returns true when the lookup succeeds. Only InvalidProcessVariableException means "not a
	 * variable"; any other exception propagates to the caller.
	 */
	private boolean isAliasNameProcessVariable(ProcessDataModel processDataModel, String aliasName) {
		try {
			processDataModel.getProcessVariableType(aliasName);
			return true;
		} catch (InvalidProcessVariableException e) {
		}
		return false;
	}

	/**
	 * Builds "variable.storageAttr" from the trimmed names. For primitive variables attrName is
	 * ignored, and the storage attribute comes from the primitive type. For structured types
	 * attrName is mapped through the storage description, and an unknown attribute throws
	 * IllegalArgumentException. An unknown variable returns null after printing the stack trace.
	 */
	private String getConditionExpressionToken(ProcessDataModel processDataModel, String variableName, String attrName)
			throws DfException {
		assert (processDataModel != null);
		assert (variableName != null);
		variableName = variableName.trim();
		attrName = attrName.trim();
		ProcessVariableType variableMetaData;
		try {
			variableMetaData = processDataModel.getProcessVariableType(variableName);
		} catch (InvalidProcessVariableException e) {
			e.printStackTrace();
			return null;
		}

		StringBuffer buf = new StringBuffer();
		buf.append(variableName);
		buf.append(".");

		if (variableMetaData.isPrimitiveType()) {
			IDfPrimitiveType primitiveType = variableMetaData.getPrimitiveType();
			String storageAttrName = ProcessVariableUtils.getStorageAttributeName(primitiveType);

			buf.append(storageAttrName);
		} else {
			DfStructuredDataType sdt = (DfStructuredDataType) variableMetaData.getStructuredDataType();
			SDTStorageTypeDescription sdtStorageDesc = sdt.getStorageTypeDescription();
			String storageAttrName = sdtStorageDesc.getStorageAttrName(attrName);
			if (storageAttrName == null) {
				throw new IllegalArgumentException(
						"Attribute " + attrName + " does not exist in structured data type " + sdt.getName());
			}

			buf.append(storageAttrName);
		}

		return buf.toString();
	}

	/**
	 * Validates one route case's inputs and builds its predicate. The exceptional case must have
	 * no conditions and returns null, but its port list must still be non-null. Other cases need a
	 * non-empty list whose elements are conditions or lists. A list of lists becomes an OR of
	 * ANDs, and a flat list becomes a single AND.
	 */
	private IDfCompositePredicate addConditionRouteCase(String routeCaseIdentifier, IDfList conditions,
			IDfList outputPorts) throws DfException {
		if (routeCaseIdentifier == null) {
			throw new NullPointerException("routeCaseIdentifier");
		}

		if (isExceptionalRouteCase(routeCaseIdentifier)) {
			if ((conditions != null) && (conditions.getCount() > 0))
				throw new IllegalArgumentException(
						"conditions cannot be specified for the exceptional route case");
		} else {
			if (conditions == null) {
				throw new NullPointerException("conditions");
			}

			if (conditions.getCount() == 0) {
				throw new IllegalArgumentException(
						"no conditions specified for non-exceptional route case");
			}

			// Only the top level is checked here; the elements of nested lists are checked in
			// newAndCompositePredicate.
			for (int i = 0; i < conditions.getCount(); i++) {
				if (!(conditions.get(i) instanceof IDfTransitionCondition)
						&& !(conditions.get(i) instanceof IDfList)) {
					throw new IllegalArgumentException(
							"conditions must contain only instances of IDfTransitionCondition or IDfList");
				}
			}

		}

		if (outputPorts == null) {
			throw new NullPointerException("outputPorts");
		}

		// The output-port check above is intentionally placed before this return, so it applies to
		// the exceptional case as well.
		if (isExceptionalRouteCase(routeCaseIdentifier)) {
			return null;
		}

		IDfCompositePredicate composite;
		if (isListOfLists(conditions)) {
			composite = newOrCompositePredicate(conditions);
		} else {
			composite = newAndCompositePredicate(conditions);
		}

		return composite;
	}

	/**
	 * Every element must be a transition condition that reports itself valid. Each one is copied
	 * into a fresh predicate rather than added directly.
	 */
	private IDfCompositePredicate newAndCompositePredicate(IDfList conditions) throws DfException {
		IDfCompositePredicate composite = newCompositePredicate(true);

		for (int i = 0; i < conditions.getCount(); i++) {
			if (!(conditions.get(i) instanceof IDfTransitionCondition)) {
				throw new IllegalArgumentException(
						"a list does not contain transition conditions when it should");
			}
			IDfTransitionCondition condition = (IDfTransitionCondition) conditions.get(i);
			if (!condition.isValid()) {
				throw new IllegalArgumentException("a transition condition is not valid");
			}

			composite.addPredicate(newConditionPredicate((IDfTransitionCondition) conditions.get(i)));
		}

		return composite;
	}

	/**
	 * Each element must itself be a list and becomes one AND child. isListOfLists looks only at
	 * the first element, so a mixed list is rejected here instead.
	 */
	private IDfCompositePredicate newOrCompositePredicate(IDfList conditions) throws DfException {
		IDfCompositePredicate composite = newCompositePredicate(false);

		for (int i = 0; i < conditions.getCount(); i++) {
			if (!(conditions.get(i) instanceof IDfList)) {
				throw new IllegalArgumentException(
						"a list does not contain IDfList instances when it should");
			}
			IDfPredicate andComposite = newAndCompositePredicate(conditions.getList(i));
			composite.addPredicate(andComposite);
		}

		return composite;
	}

	/**
	 * Attribute-value conditions are tested first. A condition of neither kind trips the assertion
	 * when assertions are enabled; otherwise null is returned.
	 */
	private IDfPredicate newConditionPredicate(IDfTransitionCondition condition) throws DfException {
		assert (condition != null);

		if ((condition instanceof IDfAttributeValueCondition))
			return newAttributeValuePredicate((IDfAttributeValueCondition) condition);
		if ((condition instanceof IDfXPathCondition)) {
			return newXPathPredicate((IDfXPathCondition) condition);
		}

		assert (false);
		return null;
	}

	/**
	 * Copies the attribute name, repeating flag and value onto a new TransitionCondition that
	 * already carries the alias and operator.
	 */
	private IDfPredicate newAttributeValuePredicate(IDfAttributeValueCondition condition) throws DfException {
		IDfTransitionCondition tc = newTransitionCondition(condition);
		((IDfAttributeValueCondition) tc).setAttributeName(condition.getAttributeName());
		((IDfAttributeValueCondition) tc).setRepeatingAttributeFlag(condition.getRepeatingAttributeFlag());
		((IDfAttributeValueCondition) tc).setValue(condition.getValue());

		return (IDfPredicate) tc;
	}

	/**
	 * Copies the XPath expression, value and schema datatype onto a new TransitionCondition in the
	 * same way.
	 */
	private IDfPredicate newXPathPredicate(IDfXPathCondition condition) throws DfException {
		IDfTransitionCondition tc = newTransitionCondition(condition);
		((IDfXPathCondition) tc).setXPathExpression(condition.getXPathExpression());
		((IDfXPathCondition) tc).setXPathValue(condition.getXPathValue());
		((IDfXPathCondition) tc).setXSchemaDatatype(condition.getXSchemaDatatype());

		return (IDfPredicate) tc;
	}

	/**
	 * Creates the common base for both predicate kinds, carrying over the alias and relational
	 * operator; callers fill in the fields specific to each kind.
	 */
	private IDfTransitionCondition newTransitionCondition(IDfTransitionCondition condition) throws DfException {
		IDfTransitionCondition tc = new TransitionCondition();
		tc.setObjectAlias(condition.getObjectAlias());
		tc.setRelationalOperator(condition.getRelationalOperator());

		return tc;
	}

	/**
	 * Checks the route cases in order, with i as the position. Names and port lists must be
	 * non-null. An exceptional case may not come first. Every other case needs a non-null
	 * predicate that is also an IDfPersistentObject.
	 */
	private void validatePredicateRouteCase(List<RouteCase1x> routeCases) throws Exception {
		int i = 0;
		for (RouteCase1x routeCase : routeCases) {
			String routeCaseIdentifier = routeCase.getRouteCaseIdentifier();
			IDfPredicate predicate = routeCase.getPredicate();
			List<Activity> outputPorts = routeCase.getNextActivities();

			if (routeCaseIdentifier == null) {
				throw new NullPointerException("routeCaseIdentifier");
			}
			if (outputPorts == null) {
				throw new NullPointerException("outputPorts");
			}

			if (isExceptionalRouteCase(routeCaseIdentifier)) {
				if (i == 0) {
					throw new IllegalStateException(
							"exceptional route case cannot be the first route case added");
				}

			} else {
				if (isNullPredicate(predicate)) {
					throw new IllegalArgumentException(
							"predicate is null for non-exceptional route case");
				}

				if (!(predicate instanceof IDfPersistentObject)) {
					throw new IllegalArgumentException(
							"predicate must be a persistent object");
				}
			}

			if ((getConditionId() != null) && (!getConditionId().isNull())) {
				throw new IllegalStateException(
						"predicate route cases cannot be mixed with pre-5.3 route cases in the same activity");
			}

			++i;
		}
	}

	private static boolean isNullPredicate(IDfPredicate predicate) {
		return predicate == null;
	}

	private IDfId getConditionId() throws DfException {
		return null;
	}

	/**
	 * Comparison ignores case, so "exceptional" also counts as the exceptional route case here.
	 */
	private static boolean isExceptionalRouteCase(String routeCaseIdentifier) {
		assert (routeCaseIdentifier != null);
		return "EXCEPTIONAL".equalsIgnoreCase(routeCaseIdentifier);
	}

	/**
	 * Only the first element is inspected, and an empty list counts as flat.
	 */
	private static boolean isListOfLists(IDfList list) throws DfException {
		return (list.getCount() > 0) && ((list.get(0) instanceof IDfList));
	}

	private static IDfCompositePredicate newCompositePredicate(boolean isAndPredicate) throws DfException {
		if (isAndPredicate) {
			return new AndCompositePredicate();
		}
		return new OrCompositePredicate();
	}

	/**
	 * Parses one condition expression into DfTransitionConditionStatement objects, in statement
	 * order. XPATH{...} blocks are first rewritten as plain text. Then, for each statement, node
	 * tests are removed, the statement is split at the operator, and the object and attribute are
	 * resolved and validated. Types, alias, operator code and the unquoted value are then filled
	 * in. Finally, the node tests are put back into the attribute path.
	 */
	private Vector convertExprtoTransitionConditionObjVect(IDfSession session, ProcessDataModel processDataModel,
			ProcessData newProcessDataModel, ProcessParameters processParams, String expr) throws Exception {
		StringBuffer parsedString = new StringBuffer("");
		// Regex alternatives are tried left to right, so "<>" and ">=" match as two single
		// characters. For "a <> b" the split gives "a", "" and "b", and partitionClause skips the
		// empty piece.
		String OP = "\\s*(>|<|<>|<=|>=|<>|=)\\s*";
		try {
			Vector tokens = new Vector();

			expr = correctExprForXPaThExpression(session, newProcessDataModel, expr);
			DfRoutingCondition routingCondition = new DfRoutingCondition();

			routingCondition.setConditionStatement(expr);
			ArrayList condStatements = routingCondition.getConditionStatements();
			for (Iterator it = condStatements.iterator(); it.hasNext();) {
				DfPerformerConditionStatement cond = (DfPerformerConditionStatement) it.next();
				String stmt = cond.getConditionStatement();
				if (StringUtils.isEmpty(stmt))
					continue;
				// Element 0 is the statement with every [...] removed; the following elements
				// record each removed node test and its position.
				Vector nodeTests = stripNodeTestsAndSave(stmt.trim());
				stmt = (String) nodeTests.elementAt(0);

				String clauseParts[] = stmt.split(OP);

				String LH = null, RH = null;

				// LH and RH are only starting values; Java passes them by value, so the operands
				// are read from the returned array.
				String operands[] = partitionClause(clauseParts, LH, RH);
				LH = operands[0];
				RH = operands[1];

				String oper = "=";

				// The first entry of OPERATORS found anywhere in the statement wins. Two-character
				// operators are listed first, so ">=" is not read as ">".
				for (String op : OPERATORS) {
					int index = stmt.indexOf(op);
					if (index > -1) {
						oper = op;
						break;
					}
				}

				// The code is the operator's position in DM_BOP_OPERATORS plus 11. For example,
				// ">=" is at index 5, giving 16; "=" gives 11.
				int operInt = 0;
				for (int j = 0; j < DM_BOP_OPERATORS.length; ++j) {
					String op = DM_BOP_OPERATORS[j];
					if (oper.equals(op)) {
						operInt = j + DM_OPSTR_OPINT_ADDER;

						break;
					}
				}

				// The delimiters are "." plus tab and line breaks, not the space character. Only
				// the first two tokens are used: the object name and the attribute or XPath part.
				StringTokenizer tokenizer = new StringTokenizer(LH.trim(), ".\t\n\r\f");
				String objName = tokenizer.nextToken();
				if (objName.startsWith("("))
					throw new FeatureNotSupportedInDebugger("Transitions with nested paranthesis : " + expr);

				if (!objectNamevalid(processDataModel, processParams, objName)) {
					throw new Exception("Tokenizer error: Invalid object name. " + objName);
				}

				// parsedString accumulates the text consumed so far, and it is quoted in the error
				// message at the end.
				parsedString.append(objName + ".");

				String attrName = tokenizer.nextToken().trim();

				// A parenthesised suffix is a repeat index. "authors(LAST)" gives -5 and the
				// attribute "authors", while "authors(2)" gives 2. A "(" at position 0 is not
				// treated this way.
				int openParanIndex = attrName.indexOf("(");
				DfTransitionConditionStatement conditionStatement = new DfTransitionConditionStatement();
				if (openParanIndex > 0) {
					int closeParanIndex = attrName.indexOf(")");
					if (closeParanIndex < 0) {
						throw new Exception(
								"Tokenizer error: Invalid attribute name. " + attrName + " no matching paran.");
					}
					String repStr = attrName.substring(openParanIndex + 1, closeParanIndex);
					int repeatingIndex = getRepeatingIndexIntFromEnglishString(repStr);

					conditionStatement.setRepeatAttrIndex(repeatingIndex);

					attrName = attrName.substring(0, openParanIndex).trim();
				}

				// The statement tests an attribute when the object is the workflow or the work
				// item, a package whose repository type has this attribute, a process variable, or
				// a parameter. Otherwise the part after the object name is treated as an XPath
				// into the package's schema.
				if ((objName.equalsIgnoreCase("dm_workflow")) || (objName.equalsIgnoreCase("dmi_workitem")) || (isPackageAttrib(session, processDataModel,
						objName, attrName)) || (isAliasNameProcessVariable(processDataModel, objName))
						|| (isProcessParamName(processParams, objName))) {
					conditionStatement.setAttrName(attrName);
					conditionStatement.setXpath(false);
					conditionStatement.setXpathExp("");
				} else {
					conditionStatement.setXpath(true);
					conditionStatement.setXpathExp(attrName);
					conditionStatement.setAttrName("");
				}

				if (!attributeNamevalid(session, processDataModel, processParams, objName, attrName, conditionStatement.isXpath())) {
					throw new Exception("Tokenizer error: Invalid attribute name. " + attrName);
				}

				parsedString.append(attrName + " ");

				// Attribute statements get a repository type code and a repeating flag from the
				// type or variable; XPath statements get a schema type name, which defaults to
				// "string", and a repeating flag from the schema.
				if (!conditionStatement.isXpath()) {
					conditionStatement.setAttrType(getAttrTypeByAttrName(session, processDataModel, processParams, objName, attrName));

					conditionStatement.setAttrIsRepeating(isAttrRepeating(session, processDataModel, processParams, objName, attrName));
				} else {
					String attrTypeName = null;
					if (attrTypeName == null)
						attrTypeName = getXpathAttrTypeNameByAttrName(session, newProcessDataModel, objName, attrName);

					conditionStatement.setAttrTypeName(attrTypeName);
					conditionStatement.setAttrIsRepeating(isAttrRepeatingForXpath(session, newProcessDataModel, objName, attrName));
				}

				conditionStatement.setAliasName(objName);
				conditionStatement.setOper(operInt);
				conditionStatement.setValue(removeExtraQuotes(RH));

				// Restores node tests into the path. Each stored index counts the "objName."
				// prefix, hence the subtraction. offset adds the length of tests already inserted.
				// For "po.items[1]/price[2]", "[1]" at 8 goes in at 5, and "[2]" at 14 goes in at
				// 11+3, giving "items[1]/price[2]".
				if (nodeTests.size() > 1) {
					int offset = 0;
					StringBuffer sb = new StringBuffer(attrName);

					for (int l = 1; l < nodeTests.size(); l++) {
						NodeTestInfo nodeTestInfo = (NodeTestInfo) nodeTests.elementAt(l);
						int index = nodeTestInfo.getIndex();

						index -= objName.length() + 1;

						String nodeTest = nodeTestInfo.getNodeTest();

						sb.insert(index + offset, nodeTest);

						offset += nodeTest.length();
					}

					attrName = sb.toString();

					conditionStatement.setXpathExp(attrName);
				}

				// The connective is kept so that createExprListForCondName can start a new OR
				// clause.
				conditionStatement.setPredicate(cond.getPredicate());

				tokens.addElement(conditionStatement);
			}

			return tokens;
		} catch (FeatureNotSupportedInDebugger fnse) {
			throw fnse;
		} catch (Exception e) {
			throw new Exception(e.getMessage() + "\nTokenizer error near: " + parsedString, e);
		}
	}

	/**
	 * Returns "string" when either name is null, the package has no schema, or anything in loading
	 * or lookup throws. Node tests are stripped before the schema is queried.
	 */
	private String getXpathAttrTypeNameByAttrName(IDfSession session, ProcessData newProcessDataModel, String pkgName,
			String attrName) {
		String attrTypeName = "string";
		if ((pkgName != null) && (attrName != null)) {
			try {
				Schema schema = getSchemaObjectByPackageName(session, newProcessDataModel, pkgName);

				if (schema != null) {
					attrTypeName = SchemaUtility.getXPathType(findAndStripNodeTests(attrName), schema);
				}
			} catch (Exception io) {
				return attrTypeName;
			}
		}

		return attrTypeName;
	}

	/**
	 * A repository reference is loaded by object id; otherwise the local schema value is opened as
	 * a URL or a file. Returns null when the package or its schema is absent.
	 */
	private Schema getSchemaObjectByPackageName(IDfSession session, ProcessData newProcessDataModel, String pkgName)
			throws Exception {
		com.seldevia.bpm.model.process.Package pkg = newProcessDataModel.getPackage(pkgName);
		if ((pkg != null) && (pkg.getSchema() != null)) {
			PackageSchema pkgSchema = pkg.getSchema();
			DocumentumReference schemaRef = (DocumentumReference) pkgSchema.getRepositorySchema();

			InputStream is;
			if (schemaRef != null) {
				String schemaId = schemaRef.getObjectId();
				is = getSchemaFileAsInputStream(session, schemaId);
			} else {
				String localSchema = pkgSchema.getLocalSchema();
				is = handleLocalFileOrURL(localSchema);
			}

			return SchemaUtility.getSchema(is);
		}

		return null;
	}

	/**
	 * Parameters are never repeating. Workflow, work item and package objects ask the repository
	 * type, and an unknown object gives false. For process variables, primitive types give false;
	 * structured types return the attribute's own repeating flag.
	 */
	private boolean isAttrRepeating(IDfSession session, ProcessDataModel processDataModel,
			ProcessParameters processParams, String objName, String attrName) throws Exception {
		if (isProcessParamName(processParams, objName)) {
			return false;
		}
		if (!isAliasNameProcessVariable(processDataModel, objName)) {
			String typeName = getTypeNameByObjectName(processDataModel, objName);
			return (typeName != null) && (isAttributeRepeatingForGivenDmType(session, typeName, attrName));
		}
		ProcessVariableType pvType = processDataModel.getProcessVariableType(objName);
		return (!pvType.isPrimitiveType())
				&& (pvType.getStructuredDataType().getAttribute(attrName).isRepeating());
	}

	/**
	 * Any failure while loading or querying the schema yields false.
	 */
	private boolean isAttrRepeatingForXpath(IDfSession session, ProcessData newProcessDataModel, String pkgName,
			String attrName) throws Exception {
		if ((pkgName != null) && (attrName != null)) {
			try {
				Schema schema = getSchemaObjectByPackageName(session, newProcessDataModel, pkgName);
				return (schema != null) && (SchemaUtility.isXPathRepeating(findAndStripNodeTests(attrName), schema));
			} catch (Exception io) {
				return false;
			}
		}

		return false;
	}

	/**
	 * Despite the parameter name, objName is used as the repository type name.
	 */
	private boolean isAttributeRepeatingForGivenDmType(IDfSession session, String objName, String attrName)
			throws DfException {
		return session.getType(objName).isTypeAttrRepeating(attrName);
	}

	/**
	 * Returns the name itself for the workflow and work item, otherwise the package's repository
	 * type, or null when the object is not a package.
	 */
	private String getTypeNameByObjectName(ProcessDataModel processDataModel, String objName) {
		if ((objName.equals("dm_workflow")) || (objName.equals("dmi_workitem"))) {
			return objName;
		}
		try {
			return getPackageType(processDataModel, objName);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Null or blank input gives "". Every double quote anywhere is removed, so "\"abc\"" becomes
	 * abc and a"b becomes ab. Single quotes are left as they are.
	 */
	String removeExtraQuotes(String value) {
		if ((value == null) || (value.trim().length() == 0)) {
			return "";
		}
		if (value.indexOf("\"") < 0) {
			return value;
		}
		StringBuffer sb = new StringBuffer(value);
		while (true) {
			int beginIndex = sb.indexOf("\"");
			if (beginIndex < 0)
				break;
			sb = sb.replace(beginIndex, beginIndex + 1, "");
		}

		return sb.toString();
	}

	/**
	 * The keywords are case-sensitive and map to negative codes. Any other text must parse as an
	 * int, so "last" throws NumberFormatException.
	 */
	int getRepeatingIndexIntFromEnglishString(String repStr) {
		if (repStr.equals("LAST"))
			return DM_EXPR_REPEAT_INDEX_LAST;
		if (repStr.equals("FIRST"))
			return DM_EXPR_REPEAT_INDEX_FIRST;
		if (repStr.equals("ANY"))
			return DM_EXPR_REPEAT_INDEX_ANY;
		if (repStr.equals("ALL")) {
			return DM_EXPR_REPEAT_INDEX_ALL;
		}
		return Integer.parseInt(repStr);
	}

	/**
	 * Any Throwable from the lookup, not just a not-found error, counts as "not a parameter".
	 */
	private boolean isProcessParamName(ProcessParameters processParams, String objName) {
		try {
			processParams.getParameterByName(objName);
			return true;
		} catch (Throwable t) {
		}
		return false;
	}

	private String getPackageType(ProcessDataModel processDataModel, String packageName)
			throws InvalidPackageException {
		return processDataModel.getPackageType(packageName).getDocumentumType();
	}

	private boolean isPackageName(ProcessDataModel processDataModel, String pkgName) {
		try {
			getPackageType(processDataModel, pkgName);

			return true;
		} catch (InvalidPackageException e) {
		}
		return false;
	}

	/**
	 * An object name is valid if it is the workflow, the work item, a package, a process variable
	 * or a process parameter.
	 */
	private boolean objectNamevalid(ProcessDataModel processDataModel, ProcessParameters processParams,
			String objName) {
		if ((objName.equals("dm_workflow")) || (objName.equals("dmi_workitem"))) {
			return true;
		}
		return (isPackageName(processDataModel, objName)) || (isAliasNameProcessVariable(processDataModel, objName))
				|| (isProcessParamName(processParams, objName));
	}

	/**
	 * Returns the first two non-blank split pieces as the left and right operand. With fewer than
	 * two pieces it returns null.
	 */
	private String[] partitionClause(String[] str, String LH, String RH) {
		if ((str == null) || (str.length < 2)) {
			return null;
		}
		String[] operands = new String[2];

		for (String token : str) {
			if ((token.trim().length() != 0) && (LH == null)) {
				LH = token;
			} else if ((token.trim().length() != 0) && (RH == null)) {
				RH = token;
			}
		}

		operands[0] = LH;
		operands[1] = RH;
		return operands;
	}

	/**
	 * When the parsed expression holds XPath conditions, each one is rebuilt in order as
	 * alias.xpath, the operator symbol and the quoted value. For example, alias po, XPath /a/b,
	 * "=" and 5 give po./a/b = "5". These strings then replace the XPATH{...} blocks in the text.
	 */
	private String correctExprForXPaThExpression(IDfSession session, ProcessData newProcessDataModel, String expr)
			throws DfException {
		if ((expr == null) || (expr.trim().length() == 0)) {
			return expr;
		}

		ExpressionContainer expContainer = ExpressionUtils.getExpressionFromStatement(expr, session, newProcessDataModel);

		if (!expContainer.containsXPathCondition())
			return expr;

		List<Expression> exps = expContainer.getExpressions();

		List<String> xpathStr = new ArrayList<String>();
		for (Expression exp : exps) {
			if (((Object) exp instanceof XPathExpression)) {
				com.seldevia.bpm.expression.wrapper.XPathCondition xcond = ((XPathExpression) (Object) exp)
						.getCondition();
				String aliasName = xcond.getAliasName();
				int op = xcond.getRelationalOperator();
				String ex = xcond.getXPathExpression();
				String value = xcond.getValue();
				String tmp = aliasName + "." + ex + " " + RelationalOperator.getRelationalOperator(op).getSymbol()
						+ " \"" + value + "\"";

				xpathStr.add(tmp);
			}
		}

		return replaceOldStyleXPathString(expr, xpathStr);
	}

	/**
	 * The k-th string replaces the k-th remaining XPATH{ block, up to the first "}" in the buffer.
	 * This relies on the expressions arriving in text order. Replacement stops once no block is
	 * left.
	 */
	private String replaceOldStyleXPathString(String expr, List<String> xpathStr) {
		if ((xpathStr == null) || (xpathStr.isEmpty()) || (expr == null) || (expr.trim().length() == 0)) {
			return expr;
		}
		StringBuffer sb = new StringBuffer(expr);

		for (String xpathToken : xpathStr) {
			int s = sb.indexOf("XPATH{");
			if (s == -1)
				break;
			int e = sb.indexOf("}");
			sb.replace(s, e + 1, xpathToken);
		}

		return sb.toString();
	}

	/**
	 * Process variables are checked first: their primitive type id, or the structured attribute's
	 * type id. Then come the workflow and work item, package attributes by the package's
	 * repository type, and parameter types. Null names or anything else give DF_UNDEFINED.
	 */
	private int getAttrTypeByAttrName(IDfSession session, ProcessDataModel processDataModel,
			ProcessParameters processParams, String objName, String attrName) throws Exception {
		if ((objName == null) || (attrName == null)) {
			return IDfType.DF_UNDEFINED;
		}
		if (!isAliasNameProcessVariable(processDataModel, objName)) {
			if ((objName.equals("dm_workflow")) || (objName.equals("dmi_workitem"))) {
				return getAttributeType(session, objName, attrName);
			}
			if (isPackageAttrib(session, processDataModel, objName, attrName)) {
				String pkgType = getPackageType(processDataModel, objName);
				return getAttributeType(session, pkgType, attrName);
			}
			if (isProcessParamName(processParams, objName)) {
				return ((IDfPrimitiveType) processParams.getParameterByName(objName).getType()).getId();
			}

			return IDfType.DF_UNDEFINED;
		}

		ProcessVariableType pvType = processDataModel.getProcessVariableType(objName);
		if (pvType.isPrimitiveType()) {
			return pvType.getPrimitiveType().getId();
		}
		return pvType.getStructuredDataType().getAttribute(attrName).getType().getId();
	}

	Vector stripNodeTestsAndSave(String expr) throws Exception {
		Vector v = new Vector();
		if ((expr == null) || (expr.trim().length() == 0)) {
			return null;
		}
		StringBuffer sb = new StringBuffer(expr);
		while (true) {
			int index = expr.indexOf("[");
			if (index <= -1)
				break;
			int index2 = expr.indexOf("]");
			if (index2 <= -1) {
				throw new Exception("The node is not properly formatted. A ']' is missing.");
			}
			String nodeTest = expr.substring(index, index2 + 1);
			v.addElement(new NodeTestInfo(nodeTest, index));

			sb.replace(index, index2 + 1, "");

			expr = sb.toString();
		}

		v.insertElementAt(expr, 0);

		return v;
	}

	/**
	 * Returns false for blank names and for any exception, such as objName not being a package.
	 */
	boolean isPackageAttrib(IDfSession session, ProcessDataModel processDataModel, String objName, String attrName) {
		if ((StringUtils.isEmpty(objName)) || (StringUtils.isEmpty(attrName))) {
			return false;
		}
		try {
			return doesTypeContainAttribute(session, processDataModel.getPackageType(objName).getDocumentumType(),
					attrName);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * XPath statements only need a valid object name. Attribute statements need the attribute on
	 * the workflow or work item type, on the package type, a parameter, a primitive variable, or
	 * an attribute of the structured variable.
	 */
	boolean attributeNamevalid(IDfSession session, ProcessDataModel processDataModel, ProcessParameters processParams,
			String objName, String attrName, boolean isXpath) throws Exception {
		if (!objectNamevalid(processDataModel, processParams, objName)) {
			return false;
		}
		if (!isXpath) {
			if ((objName.equals("dm_workflow")) || (objName.equals("dmi_workitem"))) {
				return doesTypeContainAttribute(session, objName, attrName);
			}
			if (isPackageAttrib(session, processDataModel, objName, attrName)) {
				return true;
			}
			if (isProcessParamName(processParams, objName)) {
				return true;
			}
			try {
				ProcessVariableType pvType = processDataModel.getProcessVariableType(objName);

				if (pvType.isPrimitiveType()) {
					return true;
				}
				try {
					pvType.getStructuredDataType().getAttribute(attrName);
					return true;
				} catch (SDTAttributeNotFoundException e) {
				}
			} catch (InvalidProcessVariableException e) {
			}
			return false;
		}

		return true;
	}

	/**
	 * Attribute names must match exactly, including case. An unknown type throws instead of
	 * returning false.
	 */
	private boolean doesTypeContainAttribute(IDfSession session, String typeName, String attrName) throws Exception {
		IDfType type = session.getType(typeName);
		if (type == null) {
			throw new Exception("Invalid type name " + typeName);
		}
		for (int i = 0; i < type.getTypeAttrCount(); ++i) {
			if (attrName.equals(type.getTypeAttrNameAt(i))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the repository data type code of the first attribute with this exact name, or
	 * DF_UNDEFINED if none exists.
	 */
	private int getAttributeType(IDfSession session, String typeName, String attrName) throws Exception {
		IDfType type = session.getType(typeName);
		if (type == null) {
			throw new Exception("Invalid type name " + typeName);
		}
		for (int i = 0; i < type.getTypeAttrCount(); ++i) {
			if (attrName.equals(type.getTypeAttrNameAt(i))) {
				return type.getTypeAttr(i).getDataType();
			}
		}
		return IDfType.DF_UNDEFINED;
	}

	/**
	 * A prefix of "http" (which also covers https) or "file" is opened as a URL; any other value
	 * is opened as a file path.
	 */
	private InputStream handleLocalFileOrURL(String localSchema) throws Exception {
		if ((localSchema.startsWith("http")) || (localSchema.startsWith("file"))) {
			URL url = new URL(localSchema);
			return url.openStream();
		}

		return new FileInputStream(localSchema);
	}

	/**
	 * Form objects of type dm_xfm_form get their schema from the print form template service;
	 * other objects return their content. A null session or an empty id returns null, and
	 * DfException is wrapped.
	 */
	private InputStream getSchemaFileAsInputStream(IDfSession session, String objId) throws Exception {
		if ((session == null) || (objId == null) || (objId.length() == 0))
			return null;
		IDfId id = DfcUtil.getId(objId);
		try {
			IDfSysObject obj = (IDfSysObject) session.getObject(id);
			if (obj.getTypeName().equals("dm_xfm_form")) {
				return getHiFiFormSchema(session, objId);
			}
			return obj.getContent();
		} catch (DfException e) {
			throw new Exception("Error while getting schema ", e);
		}
	}

	/**
	 * Creates the template service for each call from the session's manager and reads the schema
	 * for the form in the current repository.
	 */
	private ByteArrayInputStream getHiFiFormSchema(IDfSession session, String formIdStr) throws DfException {
		if ((session == null) || (formIdStr == null) || (formIdStr.trim().length() == 0)) {
			return null;
		}
		IDfId formId = DfcUtil.getId(formIdStr);
		try {
			Object obj = DfClient.getInstance().newService(IPrintFormTemplateService.class.getName(),
					session.getSessionManager());
			IPrintFormTemplateService printService = (IPrintFormTemplateService) obj;
			return printService.getSchemaContentFromTemplate(formId, session.getDocbaseName());
		} catch (DfServiceException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Removes every [...] without recording it, so "items[1]/price" becomes "items/price" for
	 * schema lookups.
	 */
	String findAndStripNodeTests(String expr) throws Exception {
		if ((expr == null) || (expr.trim().length() == 0)) {
			return expr;
		}
		while (true) {
			int index = expr.indexOf("[");
			if (index <= -1)
				break;
			int index2 = expr.indexOf("]");
			if (index2 <= -1) {
				throw new Exception("The node is not properly formatted. A ']' is missing.");
			}
			String beforeNodeTest = expr.substring(0, index);
			String afterNodeTest = expr.substring(index2 + 1, expr.length());
			expr = beforeNodeTest + afterNodeTest;
		}

		return expr;
	}

	/**
	 * Holds one removed node test and its position in the statement at the time it was removed.
	 */
	class NodeTestInfo {
		int m_index = -1;

		String m_nodeTest;

		NodeTestInfo(String nodeTest, int index) {
			m_index = index;

			m_nodeTest = nodeTest;
		}

		public int getIndex() {
			return this.m_index;
		}

		public String getNodeTest() {
			return this.m_nodeTest;
		}
	}

	String[] OPERATORS = { ">=", "<=", "<>", ">", "<", "=" };

	/**
	 * Index plus 11 gives the operator codes: "=" 11, "<>" 12, ">" 13, "<" 14, "<=" 15, ">=" 16.
	 */
	String[] DM_BOP_OPERATORS = { "=", "<>", ">", "<", "<=", ">=" };

	int DM_OPSTR_OPINT_ADDER = 11;

	static final String DM_WORKITEM = "dmi_workitem";

	static final String DM_WORKFLOW = "dm_workflow";

	static final int DM_EXPR_REPEAT_INDEX_NONE = -1;

	/**
	 * The keyword repeat indexes use negative codes, so they differ from positions parsed from
	 * digits such as 0 or 2.
	 */
	static final int DM_EXPR_REPEAT_INDEX_ANY = -2;

	static final int DM_EXPR_REPEAT_INDEX_ALL = -3;

	static final int DM_EXPR_REPEAT_INDEX_FIRST = -4;

	static final int DM_EXPR_REPEAT_INDEX_LAST = -5;

	static final int DM_EXPR_REPEAT_INDEX_ADDER = 5;
}
