/*
 * Parses one mapping path string into exactly one of several kinds and keeps the pieces each kind
 * needs. The constructor tries the path patterns in a fixed order, then the StringUtils constant
 * and execution-node checks. Each match passes its tail to a private setter that sets the type
 * code and that kind's fields; if nothing fits, it throws RuntimeException. Work item paths are
 * handed on to WorkItemNode, and package or attachment paths to PersistentObjectNode. Callers test
 * the is* predicates and then read only that kind's getters, since the other fields stay null.
 */
package com.seldevia.bps.mapper;

import com.seldevia.bps.DataNode;
import com.seldevia.bps.utils.StringUtils;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessDataNode implements DataNode {

    /**
     * Type codes are only compared for equality through the is* predicates. Every constructor path
     * that returns stores exactly one of them, so exactly one predicate is true for a built
     * instance.
     */
    private static final int PERSISTENT_OBJECT = 1;
    private static final int RUNTIME_SUBST_TYPE = 3;
    private static final int EXECUTION_DATA_WORKITEM_TYPE = 9;
    private static final int PRIMITIVE_VARIABLE_TYPE = 5;
    private static final int SDT_VARIABLE_TYPE = 6;
    private static final int CONSTANT_TYPE = 2;
    private static final int EXEC_CONTEXT_GET_EXECUTION_DATA = 10;
    private static final int PROCESS_PARAMETERS_TYPE = 11;
    public static final String INDEX_ALL = "ALL";
    public static final String INDEX_LAST = "LAST";

    private int type;
    private String variableName;
    private String variableSdtName;
    private String variableAttrExpr;
    private String processParameterName;
    private String paramSubstToken;
    private WorkItemNode workItemNode;
    private String constValue;
    
    /**
     * This prefix is anchored at the start of the string; the package, attachment and variable
     * patterns build on it, while the execution data pattern spells it out again.
     */
    private static final String processData = "^/Process Data";
    private static final Pattern packageType = 
    									Pattern.compile(processData + "(/Packages/(?:.*))");
    
    private static final Pattern variableType = 
    											Pattern.compile(processData + "/Variables(/.*)");
    
    /**
     * Unlike the other path patterns this one has no ^ anchor, so find() accepts a "/Process
     * Parameters/..." segment anywhere in the string.
     */
    private static final Pattern processParameterType = Pattern
    													.compile("/Process Parameters(/.*)");
    
    private static final Pattern attachmentType = 
    		                           Pattern.compile(processData + "(/Attachments/(?:.*))");

    private static final Pattern executionData = 
    									Pattern.compile("^/Process Data/Execution Data(/.*)");

    private PersistentObjectNode persistentObjectNode;
    private String execDataNodeName;
   
	private String dataNode;

    public ProcessDataNode(String dataNode) {

    	assert dataNode != null;
    	
    	this.dataNode = dataNode;
        
    	Matcher matcher;
    	
        // If the package matcher fails, matcher is reassigned to the attachment matcher, so
        // group(1) below comes from whichever pattern matched. That group keeps its prefix:
        // "/Process Data/Packages/Doc" yields "/Packages/Doc".
        if ((matcher = (packageType.matcher(dataNode))).find() ||
        		(matcher = (attachmentType.matcher(dataNode))).find()) {
        	
        	this.type = PERSISTENT_OBJECT;
        	
        	persistentObjectNode = new PersistentObjectNode(matcher.group(1));
        	
        } else if ((matcher = variableType.matcher(dataNode)).find()) {
        
        	setVariableParams(matcher.group(1));
        	
        } else if ((matcher = processParameterType.matcher(dataNode)).find()) {
        
        	setProcessParameterParams(matcher.group(1));
        	
        } else if ((matcher = executionData.matcher(dataNode)).find()) {
        	
        	setExecutionDataTypeParams(matcher.group(1));
        	
        } else if (StringUtils.isConstant(dataNode)){
        	
        	this.type = CONSTANT_TYPE;
        	constValue = StringUtils.unescapeConstantValue(dataNode);
        	
        } else if (StringUtils.isExecutionNode(dataNode)) {
        	
        	this.type = EXEC_CONTEXT_GET_EXECUTION_DATA;
        	execDataNodeName = StringUtils.unescapeExecutionNodeName(dataNode);
        	
        } else {
            throw new RuntimeException("'" + dataNode 
            							+ "' is not a supported value");
        }
    }
    
    /**
     * Checks only the package, variable and process parameter patterns, so attachment, execution
     * data, constant and execution-node strings give false even though the constructor accepts
     * them.
     */
    public static boolean isProcessDataNode(String val) {
    	
    	return packageType.matcher(val).find() //Process Data/Packages
    			|| variableType.matcher(val).find() //Process Data/Variables
    			|| processParameterType.matcher(val).find();//Process Parameters
    }

    /**
     * Splits the text after "/Variables" on '/', and StringTokenizer skips empty tokens.
     * "/order/OrderSdt/items/qty" gives variable "order", SDT name "OrderSdt" and attribute
     * expression "items/qty". "/order/OrderSdt" gives an empty expression, "/order" a primitive
     * variable, and "/" throws because it has no tokens.
     */
    private void setVariableParams(String nodePart) {

        StringTokenizer st = new StringTokenizer(nodePart, "/");
        
        if (st.countTokens() >= 2) {
        	
            this.type = SDT_VARIABLE_TYPE;
            variableName = st.nextToken();
            variableSdtName = st.nextToken();
            StringBuffer exprBuf = new StringBuffer();
            
            while (st.hasMoreElements()) {
                exprBuf.append(st.nextToken());
                exprBuf.append("/");
            }
            
            // Drops the '/' appended after the last token; with exactly two tokens the buffer is
            // empty and stays "".
            if (exprBuf.length() > 0) {
                exprBuf.setLength(exprBuf.length() - 1);
            }
            
            this.variableAttrExpr = exprBuf.toString();
        
        } else if (st.countTokens() == 1) {
        	
            this.type = PRIMITIVE_VARIABLE_TYPE;
            this.variableName = st.nextToken();
        } else {
        	
            throw new RuntimeException("Node Value " + nodePart +
                               " is not a valid process variable parameter");
        }
    }

    /**
     * Accepts exactly one name: "/Process Parameters/dueDate" gives "dueDate", while a deeper or
     * empty tail throws.
     */
    private void setProcessParameterParams(String nodePart) {
        
    	StringTokenizer st = new StringTokenizer(nodePart, "/");
        
    	if (st.countTokens() == 1) {
            
    		this.type = PROCESS_PARAMETERS_TYPE;
        	this.processParameterName = st.nextToken();
        
        } else {
            throw new RuntimeException("Node Value " + nodePart + 
            		" is not a valid process parameter");
        }

    }
    
    
    /**
     * Not anchored, so it finds a "/workitem[...]/..." segment anywhere in the execution data
     * tail; WorkItemNode then parses that segment again.
     */
    private static final Pattern workItemData = 
    						Pattern.compile("(/workitem\\[(?:.*)\\]/(?:.*))");
    
    private void setExecutionDataTypeParams(String nodePart) {
    	
    	Matcher m;
    	
    	if((m = workItemData.matcher(nodePart)).find()) {
    		
    		this.type = EXECUTION_DATA_WORKITEM_TYPE;
    		this.workItemNode = new WorkItemNode(m.group(1));
    	} else {
    		setExecutionDataNode(nodePart);
    	}
    }
    
    /**
     * Joins exactly two tokens with a dot, so "/workflow/supervisor" becomes
     * "workflow.supervisor". Any other count throws, and the type set just before is lost with the
     * unbuilt object.
     */
    private void setExecutionDataNode(String nodePart) {
    
    	this.type = RUNTIME_SUBST_TYPE;
    	StringTokenizer st = new StringTokenizer(nodePart, "/");
        
    	if (st.countTokens() == 2) {
            StringBuffer buf = null;

            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (buf == null) {
                    buf = new StringBuffer(token);
                } else {
                    buf.append(".");
                    buf.append(token);
                }
            }

            paramSubstToken = (buf != null) ? buf.toString() : "";

        } else {
            throw new RuntimeException("Node Value " + nodePart + 
                    				   " is not a valid substitution parameter");
        }
    }

	/**
	 * Getters for any kind other than the one parsed return null.
	 */
	public PersistentObjectNode getPersistentObjectNode() {
		return persistentObjectNode;
	}

	public String getConstantValue() {
		return this.constValue;
	}
	
	public String getParamSubstToken() {
		return paramSubstToken;
	}

	public WorkItemNode getWorkItemNode() {
		return workItemNode;
	}

	public String getVariableName() {
		return variableName;
	}

	public String getProcessParameterName() {
		return this.processParameterName;
	}

	public String getVariableAttrExpr() {
		return this.variableAttrExpr;
	}

	public String getVariableSdtName() {
		return variableSdtName;
	}
	
	public boolean isPrimitiveVariableType() {
		return this.type == PRIMITIVE_VARIABLE_TYPE;
	}
	
	public boolean isVariableOfTypeSDT() {
		return this.type == SDT_VARIABLE_TYPE;
	}

	public boolean isProcessParameterType() {
		return this.type == PROCESS_PARAMETERS_TYPE;
	}

	public boolean isPersistentObjectType() {
		return this.type == PERSISTENT_OBJECT;
	}

	public boolean isRuntimeSubstitutionType() {
		return this.type == RUNTIME_SUBST_TYPE;
	}
	
	public boolean isExecutionDataWorkitemType() {
		return this.type == EXECUTION_DATA_WORKITEM_TYPE;
	}
	
	public boolean isConstantType() {
		return this.type == CONSTANT_TYPE;
	}
	
	public boolean isExecutionDataNodeNameType() {
		return this.type == EXEC_CONTEXT_GET_EXECUTION_DATA;
	}
	
	public String getExecDataNodeName() {
		return execDataNodeName;
	}
	
	/**
	 * Returns the input string exactly as given to the constructor.
	 */
	@Override
	public String toString() {
		
		return this.dataNode;
	}
	
	
}
