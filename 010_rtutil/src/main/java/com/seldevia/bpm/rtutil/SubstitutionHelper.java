package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

/**
 * The SubstitutionHelper interface is used to resolve process variable values.
 * <p>
 * Implementers provide resolvePrimitiveProcessVariable and resolveSDTProcessVariable.
 * Both methods take a workitem or workflow id object.
 *
 */
public interface SubstitutionHelper
{
   /**
    * Resolves the qualified name of the specified primitive type process variable.
    *
    * @param session session that is used to connect to the repository.
    * @param objId Id of workitem or workflow.
    * @param processVariable name of the primitive process variable.
    * @throws DfException upon internal error.
    * @return resolved process variable.
    */
    public String resolvePrimitiveProcessVariable(
      IDfSession  session,
      IDfId objId,
      String      processVariable) throws DfException;

   /**
    * Resolves the qualified name of the specified SDT type process variable
    * for the given field.
    *
    * @param session session that is used to connect to the repository.
    * @param objId Id of workitem or workflow.
    * @param processVariable name of the SDT process variable.
    * @param fieldName name of the field of the SDT process variable.
    * @throws DfException upon internal error.
    * @return resolved SDT process variable.
    */
    public String resolveSDTProcessVariable(
      IDfSession  session,
      IDfId objId,
      String      processVariable,
      String      fieldName) throws DfException;
}
