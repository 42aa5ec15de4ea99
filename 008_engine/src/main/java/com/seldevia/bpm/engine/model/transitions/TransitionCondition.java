/*
 * Holds one transition condition, filled in through setters, and evaluates it with test against an
 * IDfTransitionState. An attribute condition compares an attribute of the workflow, the workitem,
 * or a named package component; if the package lookup throws, the alias is instead treated as a
 * process parameter or, failing that, as a process variable. An XPath condition compares a value
 * taken from a package's XML document. The isValid checks decide which branch applies, and each
 * comparison object is built from the current field values, so the relevant setters must be called
 * before test.
 */
package com.seldevia.bpm.engine.model.transitions;

import com.seldevia.bpm.DfProcessParameterMetaData;
import com.seldevia.bpm.DfProcessVariableMetaData;
import com.seldevia.bpm.IDfProcessVariableMetaData;
import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessParameter;
import com.seldevia.bpm.engine.model.ProcessParameters;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessVariable;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableDoesNotExistException;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.transition.AttributeValueComparison;
import com.seldevia.bpm.transition.ProcessParamAttrValueComparison;
import com.seldevia.bpm.transition.ProcessVarAttrValueComparison;
import com.seldevia.bpm.transition.XPathComparison;
import com.seldevia.fc.bpm.IDfAttributeValueCondition;
import com.seldevia.fc.bpm.IDfTransitionCondition;
import com.seldevia.fc.bpm.IDfTransitionState;
import com.seldevia.fc.bpm.IDfXPathCondition;
import com.seldevia.fc.bpm.impl.transition.ITransitionConditionFactory;
import com.seldevia.fc.bpm.impl.transition.TransitionConditionHelper;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfPredicate;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfValue;
import com.seldevia.fc.common.IDfDynamicInheritance;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;

import org.w3c.dom.Document;

/**
 * Class will be analyzed to be of the following types:
 * <bl>
 *     <li>Condition against process parameter</li>
 *     <li>Condition against process variable</li>
 *     <li>Condition against XML package</li>
 *     <li>Condition against non-workflow packages (i.e. name this package workfolder)</li>
 *     <li>Condition against workflow</li>
 *     <li>Condition against workitem</li>
 * </bl>
 */
public class TransitionCondition implements IDfPredicate, IDfAttributeValueCondition, IDfXPathCondition, ITransitionConditionFactory, IDfDynamicInheritance {
    private String attributeName;
    /**
     * Must be accepted by TransitionConditionHelper.isValidRepeatingAttributeFlag, or the
     * attribute condition counts as invalid.
     */
    private int repeatingAttributeFlag;
    /**
     * Null until one of the set...Value methods is called, and while it is null no attribute
     * condition is valid.
     */
    private IDfValue attributeValue;

    private String xpathValue;
    private String xSchemaDatatype;
    private String xpathExpression;
    /**
     * Shared by attribute and XPath conditions, and must be accepted by
     * TransitionConditionHelper.isValidRelationalOperator for either kind to be valid.
     */
    private int relationalOperator;
    
    /**
     * The literal aliases dm_workflow and dmi_workitem select the workflow or workitem; any other
     * alias is tried as a package name first, and for XPath conditions it is always the package
     * name.
     */
    private String objectAlias;

	public boolean test(Object state) throws DfException {
        // Null and wrong-typed states are thrown rather than answered with false.
        if(state == null) {
            throw new NullPointerException("state");
        }
        
        if(!(state instanceof IDfTransitionState)) {
            throw new IllegalArgumentException("state must be an instance of IDfTransitionState");
        }
        
        DfLogger.debug(this, "Testing transition condition [{0}]", new String[] { this.toString() }, null);
        
        // Attribute branches are checked before XPath, so a condition that is valid both ways is
        // always evaluated as an attribute condition.
        if("dm_workflow".equals(getObjectAlias()) && isValidAttributeCondition()) {        	
        	return testAttributeValue(((IDfTransitionState) state).getWorkflow());        	       	
        } else if("dmi_workitem".equals(getObjectAlias()) && isValidAttributeCondition()) {        	
        	return testAttributeValue(((IDfTransitionState) state).getWorkitem());        	
        } else if(isValidAttributeCondition()){        	
        	// A DfException from getPackageComponent is taken to mean the alias is not a package.
        	// The alias is then checked against the process model's parameters and otherwise
        	// treated as a process variable.
        	try {
        		return testAttributeValue(((IDfTransitionState) state).getPackageComponent(getObjectAlias()));
        	} catch(DfException dfe) {
        		IDfWorkflowEx workflowEx = (IDfWorkflowEx) ((IDfTransitionState) state).getWorkflow();
        		if(ProcessDataUtil.isAliasNameProcessParameter(workflowEx, getObjectAlias())) {
        			return testProcessParamValue(workflowEx);
        		} else {
        			// If getProcessVariable throws ProcessVariableDoesNotExistException, it
        			// reaches the caller wrapped in a DfException rather than as false.
        			return testProcessVarValue(workflowEx);
        		}
        	}
        } else if(isValidXPathCondition()) {
        	return testXPath((IDfTransitionState) state, getObjectAlias());
        } 
        
        DfLogger.error(this, "Invalid transition condition detected during evaluation: [{0}] - [{1}]", 
                new String[] { this.toString(), this.toString() }, null);
        
		// Reached only when neither validity check passes, for example with a blank object alias
		// or with no value set; the condition then fails without throwing.
		return false;
	}

    /**
     * Unlike ProcessDataUtil, a failure to retrieve the model is rethrown here as DfException,
     * while a null model gives false.
     */
    private boolean testProcessParamValue(final IDfWorkflowEx workflowEx) throws DfException {
    	if (workflowEx == null) {
            return false;
        }
        
    	ProcessModel processModel = null;
    	
    	// get process model
    	try {
   		    processModel = ProcessEngineManager.getProcessEngineApi()
   		            .getProcessModel(workflowEx.getProcessId().toString());
   	    } catch (ProcessModelRetrievingException pmre) {
   		    throw new DfException(pmre);
   	    }
       		
        if(processModel != null) {
    	    // test
            final ProcessParameters processParameters = processModel.getProcessParameters();
            ProcessParameter processParameter = processParameters.getParameterByName(getObjectAlias());
            // Rebuilds the named parameter as metadata from its name, description, primitive type
            // and current value. ProcessParamAttrValueComparison tests the configured value and
            // operator against it, and the attribute name is not used in this path.
            DfProcessParameterMetaData processParameterMetaData = 
                new DfProcessParameterMetaData(processParameter.getName(), processParameter.getDescription(), 
                        (IDfPrimitiveType) processParameter.getType(), processParameter.getValue());
     	    ProcessParamAttrValueComparison attributeValueComparison = 
     			    new ProcessParamAttrValueComparison(getRepeatingAttributeFlag(), getValue(), getRelationalOperator());
     	    return attributeValueComparison.test(processParameterMetaData);
        }
    	
    	return false;
    }

	public void setAttributeName(String attributeName) throws DfException {
		this.attributeName = attributeName;		
	}

	public String getAttributeName() throws DfException {
		return this.attributeName;
	}

	public void setRepeatingAttributeFlag(int flag) throws DfException {
		this.repeatingAttributeFlag = flag;	
	}

	public int getRepeatingAttributeFlag() throws DfException {
		return this.repeatingAttributeFlag;
	}

	public void setStringValue(String stringValue) throws DfException {
		this.attributeValue = new DfValue(stringValue, IDfValue.DF_STRING);		
	}

	public void setIdValue(IDfId id) throws DfException {
		// The id is stored by its string form, tagged as DF_ID.
		this.attributeValue = new DfValue(id.getId(), IDfValue.DF_ID);		
	}

	public void setTimeValue(IDfTime timeValue) throws DfException {
		this.attributeValue = new DfValue(timeValue);		
	}

    public void setBooleanValue(boolean bln) throws DfException {
        // Boolean, int and double values are stored as their string form tagged with the type
        // code, so setIntValue(42) stores "42" as DF_INTEGER; each set...Value call replaces any
        // earlier value.
        this.attributeValue = new DfValue(Boolean.toString(bln), IDfValue.DF_BOOLEAN);
    }

	public void setIntValue(int intValue) throws DfException {
		this.attributeValue = new DfValue(Integer.toString(intValue), IDfValue.DF_INTEGER);		
	}

	public void setDoubleValue(double doubleValue) throws DfException {
		this.attributeValue = new DfValue(Double.toString(doubleValue), IDfValue.DF_DOUBLE);		
	}

	/**
	 * Dispatches on the value's data type to the matching typed setter, so the stored value is
	 * always rebuilt. Types other than the six handled, such as DF_UNDEFINED, are rejected with
	 * IllegalArgumentException.
	 */
	public void setValue(IDfValue value) throws DfException {
        if(value == null) {
            throw new NullPointerException("value");
        }
        
        switch(value.getDataType()) {
            case IDfValue.DF_BOOLEAN:
                this.setBooleanValue(value.asBoolean());
                break;
            case IDfValue.DF_DOUBLE:
                this.setDoubleValue(value.asDouble());
                break;
            case IDfValue.DF_ID:
                this.setIdValue(value.asId());
                break;
            case IDfValue.DF_INTEGER:
                this.setIntValue(value.asInteger());
                break;
            case IDfValue.DF_STRING:
                this.setStringValue(value.asString());
                break;
            case IDfValue.DF_TIME:
                this.setTimeValue(value.asTime());
                break;
            default:
                throw new IllegalArgumentException("value");
        }		
	}

	public IDfValue getValue() throws DfException {
		return this.attributeValue;
	}

	public void setObjectAlias(String objectAlias) throws DfException {
		this.objectAlias = objectAlias;			
	}

	public String getObjectAlias() throws DfException {
		return this.objectAlias;
	}

	public void setRelationalOperator(int operator) throws DfException {
		this.relationalOperator = operator;
	}
	
	public int getRelationalOperator() throws DfException {
		return this.relationalOperator;
	}

	public void setXPathExpression(String xPath) throws DfException {
		this.xpathExpression = xPath;
	}

	public String getXPathExpression() throws DfException {
		return this.xpathExpression;
	}

	public void setXPathValue(String value) throws DfException {
		this.xpathValue = value;
	}

	public String getXPathValue() throws DfException {
		return this.xpathValue;
	}

	public void setXSchemaDatatype(String datatype) throws DfException {
		this.xSchemaDatatype = datatype;		
	}

	public String getXSchemaDatatype() throws DfException {
		return this.xSchemaDatatype;
	}

    public IDfTransitionCondition newTransitionCondition() throws DfException {
        return null;
    }

    public boolean isValid() throws DfException {
    	return isValidAttributeCondition() || isValidXPathCondition();
    }       
    
    /**
     * Requires the base checks, a non-blank attribute name, an accepted repeating flag, and a
     * value whose type is defined; a name of "  " fails because it is trimmed first.
     */
    public boolean isValidAttributeCondition() throws DfException {
    	return isValidBaseCondition() && getAttributeName() != null && 
               getAttributeName().trim().length() > 0 && 
               TransitionConditionHelper.isValidRepeatingAttributeFlag(getRepeatingAttributeFlag()) && 
               getValue() != null && 
               getValue().getDataType() != IDfValue.DF_UNDEFINED;
    }
    
    /**
     * Only null is checked for the XPath value, so an empty string is a valid value to compare
     * against, while the expression and the datatype must be non-blank.
     */
    public boolean isValidXPathCondition() throws DfException {
    	return isValidBaseCondition() && getXPathExpression() != null && getXPathExpression().trim().length() > 0 &&
    			getXPathValue() != null && getXSchemaDatatype() != null && getXSchemaDatatype().trim().length() > 0;    	
    }
    
    /**
     * Both condition kinds require an accepted relational operator and a non-blank object alias.
     */
    private boolean isValidBaseCondition() throws DfException {
    	return TransitionConditionHelper.isValidRelationalOperator(getRelationalOperator()) && getObjectAlias() != null &&
    		   getObjectAlias().trim().length() > 0;
    }

    /**
     * A null component gives false. Otherwise AttributeValueComparison reads the named attribute
     * from the component and compares it with the configured value, flag and operator.
     */
    private boolean testAttributeValue(IDfPersistentObject persistentObjectComponent) throws DfException {
        if(persistentObjectComponent == null) {
            return false;
        }

        AttributeValueComparison attributeValueComparison =
                new AttributeValueComparison(getAttributeName(), getRepeatingAttributeFlag(), getValue(), getRelationalOperator());

        return attributeValueComparison.test(persistentObjectComponent);
    }

    private boolean testProcessVarValue(final IDfWorkflowEx workflowEx) throws DfException {
        if (workflowEx == null) {
            return false;
        }

	    // Loads the persistent workflow by the object id of workflowEx, and any load failure is
	    // rethrown wrapped in a DfException.
	    final PersistenceService persistenceService = ProcessEngineRegistry.getInstance().getPersistSvc();
	    Workflow workflow = null;
	    try {
		    workflow = persistenceService.getWorkflowPersistentObjectApi().load(workflowEx.getObjectId().toString(), false);
	    } catch (Exception e) {
		    throw new DfException(e);
	    }
	    final ProcessData processData = workflow.getProcessData();
	    ProcessVariable processVariable = null;
	    try {
		    processVariable = processData.getProcessVariable(this.getObjectAlias());
	    } catch (ProcessVariableDoesNotExistException pvdnee) {
		    throw new DfException(pvdnee);
	    }
        DfProcessVariableMetaData processVariableMetaData = null;
        // A primitive variable is described by its primitive type and any other by its structured
        // data type. The attribute name is passed to the comparison alongside this metadata.
        if(processVariable.isPrimitiveType()) {
        	processVariableMetaData = 
                new DfProcessVariableMetaData(processVariable.getName(), processVariable.getPrimitiveType());
        } else {
        	processVariableMetaData = 
                new DfProcessVariableMetaData(processVariable.getName(), processVariable.getStructuredDataType());
        }
 	    ProcessVarAttrValueComparison attributeValueComparison = 
                new ProcessVarAttrValueComparison((IDfProcessVariableMetaData) processVariableMetaData, getAttributeName(),
                        getRepeatingAttributeFlag(), getValue(), getRelationalOperator());
     	// The comparison runs against workflowEx itself; the loaded Workflow serves only to find
     	// the variable's metadata.
     	return attributeValueComparison.test(workflowEx);
    }
    
	/**
	 * The object alias is passed in as the package name. A null name, or a package that has no XML
	 * document, gives false instead of running the XPath comparison.
	 */
	private boolean testXPath(final IDfTransitionState state, final String packageName) throws DfException {
    	if (packageName == null) {
            return false;
        }

        Document xmlDocument = state.getPackageDocument(packageName);
    	if (xmlDocument == null) {
    		return false;
    	}

    	final XPathComparison compComparison = new XPathComparison(
                getXPathExpression(), getXPathValue(), getXSchemaDatatype(), getRelationalOperator());

    	return compComparison.test(xmlDocument);
    }

}
