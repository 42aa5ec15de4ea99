package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class WorkflowParamResolutionSchemeImpl   extends ParamResolutionSchemeImpl implements IWorkflowParamResolutionScheme{
	
	
	Vector      m_packageId =null;
	int         m_packageCount = 0;
	IDfId       m_packageWitemId = null;

	
	/**
	 * Same form as the superclass. The name before the last dot may be dm_workflow, dmi_workitem,
	 * dmi_package (first package), dmi_queue_item or IDfSession. An unresolvable target or a
	 * failed call returns the expression unchanged rather than null.
	 */
	public String resolve(IParamResolutionContext context, String paramExpr) {
		String    methodToken   = "";
		int     idx, idx1;
		Object      obj = null;
		String      tokens="";
		int         counterI = 0;
		setContext(context);
		String      value = "";
		Method      mtd = null;
		
		// Contexts that are not workflow contexts resolve to null.
		if(!(context instanceof IWorkflowParamResolutionContext)){
			return null;
		}
		
		IWorkflowParamResolutionContext workflowContext = (IWorkflowParamResolutionContext)context;
		
		try{
			Object to = null;
			idx =  paramExpr.indexOf("(");
			
			// No more work to do in case of a single methodToken 
			// could be an event Id or an attribute also
			
			if(idx==(-1))
				return paramExpr;
			
			//Assume that anything outside the parenthesis is a name specifier
			//which could be another object in which case we grab the first 
			//part and operate on that object
			//Many assumptions here things must match for it to work correctly
			idx1 = paramExpr.lastIndexOf(".", idx);
			
			//case: no name specifier.  Use the context object as the implicit object
			//for the expression
			if(idx1==(-1)){
				obj=context;
				tokens = paramExpr;
			} else {
				//case: target object is specified explicitely
				//extract the object name of interest and look it up from session
				String destStr = paramExpr.substring(0, idx1);
				if(destStr==null)
					return paramExpr;
				
				//Which object did they ask for us to look up in the session
				destStr=destStr.trim();
				if(destStr.equals("dm_workflow")){
					IDfId wfId = ((IWorkflowParamResolutionContext)context).getWorkflowId();
					if(wfId == null){
						return paramExpr;
					}
					to = getSession().getObject(wfId);
					if(to == null)
					{
						return paramExpr;
					}
				} else if(destStr.equals("dmi_workitem")){
					IDfId workitemId = workflowContext.getWorkitemId();
					if(workitemId == null){
						return paramExpr;
					}
					to = getSession().getObject(workitemId);
					if(to == null)
					{
						return paramExpr;
					}
				} else if(destStr.equals("dmi_package")){
					IDfId packageId = workflowContext.getPackageId(0);
					if(packageId == null){
						return paramExpr;
					}
					to = getSession().getObject(packageId);
					if(to == null)
					{
						return paramExpr;
					}
				} else if(destStr.equals("dmi_queue_item")){
					IDfId queueItemId = workflowContext.getQueueItemId();
					if(queueItemId == null){
						return paramExpr;
					}
					to = getSession().getObject(queueItemId);
					if(to == null)
					{
						return paramExpr;
					}
				} else if(destStr.equals("IDfSession")){
					if(getSession() == null){
						return paramExpr;
					}
					to = getSession();
				}
				// An unrecognised name leaves to null, so the first method then runs on the
				// context.
				obj = to;
				tokens = paramExpr.substring(idx1+1);
			}
			
			//TOKENIZE the string and iterate
			//The Function Tokenizer is used so that dots inside the
			//parameter list of a method do not split the token
			FunctionTokenizer stk = new FunctionTokenizer(tokens);
			while(stk.hasMoreTokens()){
				String token = stk.nextToken();
				
				//Get the methodToken string until a "." is reached
				//for now there is no need to worry about nested params
				//token should correspond to a single method across  all objects
				idx = token.indexOf("(");
				methodToken = token.substring(0, idx);
				
				//parse and separate methodToken name from arguments
				//and set up parameters here based on token to invoke
				//method
				String paramString = token.substring(idx+1, token.lastIndexOf(")"));
				
				//expand arguments for fixed types
				//int, String, Integer, IDfId, IDfSession
				StringTokenizer     stk1 = new StringTokenizer(paramString, ",");
				ArrayList           pClasses = new ArrayList();
				ArrayList           pargs    = new ArrayList();
				String              paramType=null;
				String              paramValue=null;
				
				while(stk1.hasMoreTokens()) {
					String      paramDef = stk1.nextToken();
					// Each argument is "type value" split at its last space, with both parts
					// trimmed, e.g. " int 2" gives int and 2.
					idx1 = paramDef.lastIndexOf(" ");
					paramType = paramDef.substring(0,idx1).trim();
					paramValue= paramDef.substring(idx1+1).trim();
					if(paramType.equals("int")){
						pClasses.add(Integer.TYPE);
						
						//if the parameter value is a digit just add it as
						//an argument else treat as counter
						if( isInteger(paramValue) ) {
							pargs.add( new Integer(paramValue) );
						}
						else {
							Object nP= null;
							
							//use the next counter value; negative counters
							//and missing counters count as 0
							if( counterArray != null && counterI < counterArray.size() ) {
								nP = counterArray.get(counterI);
								if( ((Integer)nP).intValue() < 0 )
									nP = new Integer(0);
								counterI++;
							} else {
								nP = new Integer(0);
							}
							
							pargs.add(nP);
						}
					}
					else if(paramType.equals("String")){
						pClasses.add(new String().getClass());
						pargs.add(new String(paramValue));
					}
					else if(paramType.equals("Integer")){
						pClasses.add(new Integer(0).getClass());
						pargs.add(new Integer(paramValue));
					} else if(paramType.equals("IDfId")){
						try{
							pClasses.add(Class.forName("com.seldevia.fc.common.IDfId"));
							// The id is built from the value text as written.
							pargs.add(new DfId(paramValue));
						}catch(Exception ex){}
					}
					else if(paramType.equals("IDfSession")){
						try{
							pClasses.add(Class.forName("com.seldevia.fc.client.IDfSession"));
							// The session comes from getSession(). The value written in the
							// expression is ignored.
							pargs.add(getSession());
						}catch(Exception ex){}
					}
				}
				
				//Do invocation for one method here
				
				//resolve methodToken[s] of an object here and set result to an
				// object
				Class classes[] = new Class[pClasses.size()];
				Object args[] = pargs.toArray();
				for(int i=0; i<pClasses.size(); i++)
					classes[i]=(Class)pClasses.get(i);
				
				Class currentClass = null;
				
				if(methodToken!=null && methodToken.length()>0){
					try{
						
						if(obj != null){
							//Attempt to retrieve a IDfId from the object value returned
							//and fill in the object and provide this to invoke the
							//next method
							if(obj instanceof IDfId){
								IDfId id=(IDfId)obj;
								// This lets a call that returns an id, such as getWorkflowId(), be
								// followed by methods of the fetched object.
								to=getSession().getObject(id);
								obj = to;
							}
							
							currentClass = obj.getClass();
						}
						else{
							// A null obj, at the start or after a call returned null, sends the
							// next method to the context.
							obj = workflowContext;
							currentClass=workflowContext.getClass();
						}
						
						if(currentClass != null)
						{
							mtd = currentClass.getMethod(methodToken, classes);
						}
						Object invoked = null;
						//update the obj with the result
						if(obj != null)
						{
							invoked = mtd.invoke(obj, args);
						}
						obj = invoked;
					}catch(Exception ex){
						ex.printStackTrace();
						// A failed lookup or invocation returns the expression unchanged.
						return paramExpr;
					}
				}
			}//end - while hasMoreTokens
		} catch(DfException ex) {
		}
		
		if(obj==null)
			return paramExpr;
		
		
		// Times are formatted with the context's date format. Anything else uses toString.
		if(obj instanceof IDfTime){
			value=((IDfTime)obj).asString(getContext().getDateFormat());
		}
		else
		{
			value=obj.toString();
		}
		
		return value;
	}
	
	/**
	 * True for anything Integer.valueOf accepts, including a leading minus such as "-3". An empty
	 * string gives false.
	 */
	public boolean isInteger(String value)
	{
		int intValue=0;
        // check to make sure the string entered was not blank
        if( value.length() > 0 )
        {
			try
			{
				// try to convert the string to an integer
                intValue = Integer.valueOf(value).intValue();
            }
			// if an exception occurs, an invalid integer was
			// entered
            catch (NumberFormatException e)
            {
				return false;
            }
        }
		else
        {
			return false;
        }
		return true;
	}
	
	/**
	 * Rereads the package ids of the workitem into m_packageId and returns their count. The count
	 * is 0 without a session or a workitem id.
	 */
	public int getPackageIdCount(IDfId witemId){
		int idCount=0;
		
		if( getSession() != null && witemId != null)
		{
			if(!witemId.equals(m_packageWitemId) || m_packageId == null)
			{
				m_packageId = new Vector();
				m_packageCount = 0;
				try{
					//collect the ids of the packages of the workitem
					IDfWorkitem pitem = (IDfWorkitem)getSession().getObject(witemId);
					IDfCollection dfCol = pitem.getPackages(null);
					while(dfCol.next()) {
						m_packageId.addElement( dfCol.getId("r_object_id") );
						m_packageCount++;
					}
					dfCol.close();
				} catch( DfException e)
				{
				//do nothing
				}
			}
			idCount = m_packageCount;
		}
		return idCount;
	}
	
	/**
	 * Refreshes the list through getPackageIdCount, then returns the i-th id, or null outside
	 * 0..count-1.
	 */
	public IDfId getPackageId(IDfId witemId, int i){
		int idCount = getPackageIdCount(witemId);
		if(m_packageId == null)
			return null;
		if(i>=0 && i<idCount)
			return (IDfId)m_packageId.elementAt(i);
		return null;
	}
	
}
