package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfProperties;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfProperties;

import java.io.PrintWriter;

/**
 * Base class for workflow methods.
 * <p>
 * Workflow methods are executed against work items.  The parameters defined on
 * the work item's activity are resolved and passed to the method as a
 * properties object.
 */
abstract class AbstractWorkflowMethod extends GenericWorkflowMethod implements
        IDfWorkflowTask
{
 /**
  * Subclasses implement the activity logic here. inArgs is never null, and it is empty when the
  * parameters could not be read.
  */
 abstract protected int execute(IDfWorkitem task,
                                IDfProperties inArgs,
                                PrintWriter traceWriter) throws Exception;

 /**
  * Runs the workflow method against a work item with its activity parameters.
  * 
  * @param task work item to execute the activity on.
  * @param manager DFC session manager to use
  * @param docbaseName docbase where task is located
  * @param traceWriter trace output writer
  * @param progressType not used here
  */
 protected final int executeMethod(IDfWorkitem task,
                                   IDfSessionManager manager,
                                   String docbaseName,
                                   PrintWriter traceWriter,
                                   int progressType) throws Exception
 {
  // -1 is returned only if execute is never reached, which the check below does not allow for any
  // instance of this class.
  int returnCode = -1;
  if (this instanceof AbstractWorkflowMethod)
   returnCode = execute(task,
                        getActivityParameters
                        (manager, docbaseName, task),
                        traceWriter);

  return returnCode;
 }

 /**
  * Retrieves activity parameter values from the activity object
  * associated with a particular work item, and applies
  * parameter type casting to return them in a properties object.
  */
  private static IDfProperties getActivityParameters
    (IDfSessionManager manager,
   String docbaseName,
   IDfWorkitem task) throws DfException
 {
  // These checks run only with assertions enabled. Otherwise a null reaches
  // ActivityParameter.init, which throws DfException for a null manager or a null or empty docbase
  // name.
  assert(manager != null);
  assert(docbaseName != null);
  assert(task != null);

  ActivityParameter activityParam = new ActivityParameter();
  activityParam.init(manager, docbaseName);

  IDfProperties inArgs = null;
  try 
  {
   // Any failure here, including a bad work item id or a malformed activity definition, is
   // swallowed below, so the method runs with no parameters.
   inArgs = activityParam.getParameters(task.getObjectId());
  } 
  catch (Exception e) 
  { 
   // avoid stopping the method when parameters' retrieval fails
   inArgs = new DfProperties(); 
  }

  // Logging runs on both the success path and the fallback path, so an empty result also shows up
  // in the debug trace.
  logActivityParameters(task, inArgs);
  return inArgs;
 }

 /**
  * Logs the activity parameters in the input argument object at debug level.
  * @param workitem current workitem
  * @param inArgs resulting input argument object from ActivityParameter
  */
  private static void logActivityParameters
  (IDfWorkitem workitem, IDfProperties inArgs) throws DfException
 {
  // The guard skips building the argument arrays and the object id strings when debug output is
  // off.
  if (DfLogger.isDebugEnabled(AbstractWorkflowMethod.class)) 
  {
   IDfList pnames = inArgs.getProperties();
   for (int i = 0; i < pnames.getCount(); i++)
   {
    String pname = pnames.getString(i);
    Object pvalue = inArgs.get(pname);
    // A null value is logged as the text "null", so toString is never called on null.
    String sarg[] = 
    {
     workitem.getObjectId().getId(), 
     pname, 
     pvalue == null ? "null" : pvalue.toString()
    };
    DfLogger.debug(AbstractWorkflowMethod.class,
                   "Activity parameter for workitem [{0}]: [{1}] = [{2}]",
                   sarg,
                  null);
   }
  }
 }
}
