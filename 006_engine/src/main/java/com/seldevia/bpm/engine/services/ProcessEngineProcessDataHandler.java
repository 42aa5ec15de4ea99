/*
 * Describes a process's data model by reading the cached process model for the given process id.
 * It reports which variables are primitive and which are structured data types, which packages are
 * visible and what type each has, and the process's web-service target namespace. Each call looks
 * the model up again and builds a new map. The session and activity id arguments are not used, so
 * every activity of a process gets the same result.
 */
package com.seldevia.bpm.engine.services;

import com.seldevia.bpm.engine.model.PackageType;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.ProcessVariableType;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bps.inbound.actionHandler.ProcessDataHandler;
import com.seldevia.fc.client.IDfSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessEngineProcessDataHandler implements ProcessDataHandler
{


  /**
   * Maps variable names to their primitive types; if two primitive variables share a name, the
   * later one in list order replaces the earlier.
   */
  public Map<String, IDfPrimitiveType> getPrimitiveVariableTypes(IDfSession session, String processId, String actId)
  {
    ProcessModel processModel = ProcessModelCache.getInstance().getProcessModel(processId);
    List<ProcessVariableType> processVariableTypeList = processModel.getProcessDataModel().getProcessVariableTypes();
    Map<String, IDfPrimitiveType> primitiveTypeMap = new HashMap<String, IDfPrimitiveType>();

    for (ProcessVariableType pvType : processVariableTypeList)
    {
      // Variables that are not primitive are left out of this map.
      if (pvType.isPrimitiveType())
      {
        primitiveTypeMap.put(pvType.getName(), pvType.getPrimitiveType());
      }
    }

    return primitiveTypeMap;
  }

  public Map<String, IDfStructuredDataType> getSdtVariableTypes(IDfSession session, String processId, String actId)
  {
    ProcessModel processModel = ProcessModelCache.getInstance().getProcessModel(processId);
    List<ProcessVariableType> processVariableTypeList = processModel.getProcessDataModel().getProcessVariableTypes();
    Map<String, IDfStructuredDataType> sdtMap = new HashMap<String, IDfStructuredDataType>();

    for (ProcessVariableType pvType : processVariableTypeList)
    {
      // Only structured-data-type variables are kept, keyed by variable name.
      if (pvType.isStructuredDataType())
      {
        sdtMap.put(pvType.getName(), pvType.getStructuredDataType());
      }
    }

    return sdtMap;
  }

  public Map<String, String> getVisiblePackageTypes(IDfSession session, String processId, String actId)
  {
    Map<String, String> packageNameToTypeMap = new HashMap<String, String>();
    ProcessModel processModel = ProcessModelCache.getInstance().getProcessModel(processId);
    List<PackageType> packageTypeList = processModel.getProcessDataModel().getPackageTypes();

    for (PackageType pkgType : packageTypeList)
    {
      // Only packages whose global characteristics mark them visible are returned, each mapped
      // from its name to the type name its package type gives.
      if (pkgType.getGlobalCharacteristics().isPackageVisible())
      {
        packageNameToTypeMap.put(pkgType.getName(), pkgType.getDocumentumType());
      }
    }

    return packageNameToTypeMap;
  }

  public String getTargetNamespaceUri(IDfSession sess, String processId)
  {
    ProcessModel processModel = ProcessModelCache.getInstance().getProcessModel(processId);
    // Returned as stored in the cached model, with no further processing.
    return processModel.getWebServiceTargetNamespace();
  }
}
