package com.seldevia.bpm.engine.runtime.resolver;

import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.bpm.engine.model.ProcessDataModel;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.ProcessParameters;
import com.seldevia.bpm.engine.model.ProcessVariableType;
import com.seldevia.bpm.engine.model.exceptions.InvalidProcessVariableException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bps.utils.PackageUtils;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

/**
 * Class to resolve the value of a process variable or process parameter.
 */
public class ProcessDataValueResolver {

  /**
   * Resolves the value of a process variable or process parameter.
   * @param workflowEx the implementation of IDfWorkflowEx
   * @param workflow the process engine workflow holding the process data packages
   * @param varName the name of the process variable or parameter
   * @param attrName the name of the attribute in the structured data type if 'varName' represents a structured data type
   * @param attrIndex if the specified value is a repeating value
   * @return value of the resolved process variable or parameter 
   * @throws DfException the df exception
   */
  public static String resolveProcessDataValue(IDfWorkflowEx workflowEx,
      Workflow workflow, String varName, String attrName, int attrIndex)
      throws DfException {

    // first need to determine what type of variable is in the template
    ProcessModel processModel = ProcessModelCache.getInstance().getProcessModel(workflowEx.getProcessId().toString());
    ProcessDataModel processDataModel = processModel.getProcessDataModel();
    try {
      ProcessVariableType pvType = processDataModel.getProcessVariableType(varName);
      if (pvType.isPrimitiveType()) {
        return workflowEx.getPrimitiveVariableValue(varName).toString();
      }
      // A negative index on a structured type falls back to the first value; an index past the end
      // throws ArrayIndexOutOfBoundsException.
      if (attrIndex < 0) {
        attrIndex = 0;
      }
      return workflowEx.getStructuredDataTypeAttrValues(varName, attrName)[attrIndex].toString();
    } catch (InvalidProcessVariableException e) {

      ProcessParameters processParams = processModel.getProcessParameters();

      // maybe its a process parameter
      if (processParams.isValidProcessParameter(varName)) {
        return processParams.getParameterValue(varName).toString();
      }

      // now check if the workflow has process data package specified
      ProcessPackage processPackage = workflow.getProcessData().getPackage(
          varName);
      if (processPackage != null) {
        // Only the first component of the package is used.
        IDfId docId = processPackage.getComponentId(0);

        // open session to fetch the package component
        ProcessEngineRegistry prEngReg = ProcessEngineRegistry.getInstance();
        IDfSessionManager sessionManager = prEngReg.getDocbaseSessionManager();
        String docbaseName = prEngReg.getDocbaseName();
        IDfSession session = null;
        Object value;
        try {
          session = sessionManager.getSession(docbaseName);
          IDfPersistentObject docObject = session.getObject(docId);
          if (docObject == null) {
            throw new DfException("Invalid Package component id "
                + docId.toString() + " for package name " + varName);
          }

          // An index of exactly -1 reads the attribute as a single value; any other index reads
          // that position of a repeating attribute.
          if (attrIndex == -1) {
            value = PackageUtils.getAttributeValue(docObject, attrName);
          } else {
            value = PackageUtils.getRepeatingAttribute(docObject, attrName,
                attrIndex);
          }
        } finally {
          if (session != null) {
            sessionManager.release(session);
          }
        }
        // Throws NullPointerException if the attribute read returned null.
        return value.toString();
      }
      throw new DfException(e);
    }
  }

}
