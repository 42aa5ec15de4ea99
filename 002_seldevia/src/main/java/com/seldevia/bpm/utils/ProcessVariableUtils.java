package com.seldevia.bpm.utils;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.docbase.XMLStorageMappingUtils;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A collection of methods required for handling process variables' management
 * in workflow. One instance is kept per docbase, holding the information
 * pertaining to the docbase it is connected to.
 * 
 */
public class ProcessVariableUtils
{
  // Mapping and strage-related attr. values for primitive type defns.
  private static Map<IDfPrimitiveType, String> primitiveTypeToStorageTypeMap = new HashMap<IDfPrimitiveType, String>();
  /**
   * Pairs with the storage type map, so each primitive type names both its object type and the
   * attribute holding its value.
   */
  private static Map<IDfPrimitiveType, String> primitiveTypeToStorageAttrNameMap = new HashMap<IDfPrimitiveType, String>();
  // Represents if for which docbase the util-instance is created.
  private static Map<String, ProcessVariableUtils> docbaseNameToProcessVariableUtilsMap = new HashMap<String, ProcessVariableUtils>();

  // Primitive type defns stored as records in dmc_wfsd_type_info related to 
  // their attr and storage-type descriptors.
  private Map<IDfPrimitiveType, IDfId> primitiveTypeToTypeInfoIdMap = new HashMap<IDfPrimitiveType, IDfId>();

  /**
   * Both maps must cover the same five primitive types. A type missing here makes the lookups
   * return null storage names.
   */
  static
  {
    primitiveTypeToStorageTypeMap.put(IDfPrimitiveType.DATE,
        "dmc_wfsd_element_date");
    primitiveTypeToStorageTypeMap.put(IDfPrimitiveType.STRING,
        "dmc_wfsd_element_string");
    primitiveTypeToStorageTypeMap.put(IDfPrimitiveType.FLOAT,
        "dmc_wfsd_element_double");
    primitiveTypeToStorageTypeMap.put(IDfPrimitiveType.INT,
        "dmc_wfsd_element_integer");
    primitiveTypeToStorageTypeMap.put(IDfPrimitiveType.BOOLEAN,
        "dmc_wfsd_element_boolean");

    primitiveTypeToStorageAttrNameMap.put(IDfPrimitiveType.DATE,
        "date_value");
    primitiveTypeToStorageAttrNameMap.put(IDfPrimitiveType.STRING,
        "string_value");
    primitiveTypeToStorageAttrNameMap.put(IDfPrimitiveType.FLOAT,
        "double_value");
    primitiveTypeToStorageAttrNameMap.put(IDfPrimitiveType.INT,
        "int_value");
    primitiveTypeToStorageAttrNameMap.put(IDfPrimitiveType.BOOLEAN,
        "boolean_value");
  }

  /**
   * Allocates a util-class for given session object. The object is cached if
   * the instance of the docbase is already been constructed.
   * @param session
   * @throws DfException
   */
  public static synchronized ProcessVariableUtils getInstance(IDfSession session)
      throws DfException
  {
    // The cache is keyed by docbase name, so every session to the same docbase shares one instance
    // and its type-info ids.
    ProcessVariableUtils instance = docbaseNameToProcessVariableUtilsMap
        .get(session.getDocbaseName());
    if (instance == null)
    {
      instance = new ProcessVariableUtils(session);
      docbaseNameToProcessVariableUtilsMap.put(session.getDocbaseName(),
          instance);
    }
    return instance;
  }

  private ProcessVariableUtils(IDfSession session) throws DfException
  {
    // Runs once per docbase, because getInstance caches the instance this constructor builds.
    loadPrimitiveTypeToTypeInfoIdMap(session);
  }

  /** Sets the value of given primitive-type process variable object, */
  public void setPrimitiveProcessVariableValue(IDfPersistentObject processVar,
      IDfPrimitiveType varType, Object value) throws DfException
  {
    PrimitiveTypeUtils.setPrimitiveValue(processVar, varType,
        getStorageAttributeName(varType), value);
  }

  /**
   * Creates new persistent object appropriate to primitive data type defn. The
   * object is created in-memory and has to be saved explicitely in order to
   * persist
   */
  public IDfPersistentObject createNewPrimitiveProcessVariable(
      IDfSession session, String processVarName,
      IDfPrimitiveType primitiveType, IDfProcessEx processInstance,
      IDfId workflowId) throws DfException
  {
    String varStorageType = getStorageTypeName(primitiveType);
    IDfId sdt_type_info_id = getTypeInfoId(session, primitiveType);

    IDfPersistentObject processVariable = null;

    // The lightweight path needs the variable's parent object id from the process, while the plain
    // path creates a standalone object.
    if (Configuration.isUseLightWeightSysObject())
    {
      processVariable = session.newLightObject(varStorageType,
          processInstance.getParentObjectId(processVarName));
    } else
    {
      processVariable = session.newObject(varStorageType);
    }

    // Object name, type-info id, workflow id and process id are set for both primitive and SDT
    // variables.
    setProcessVariableAttrs(processVariable, processVarName, sdt_type_info_id,
        workflowId, processInstance.getObjectId());

    return processVariable;
  }

  /**
   * Creates a new persistent object appropriate to the data defn. of given SDT.
   */
  public IDfPersistentObject createSDTProcessVariable(IDfSession session,
      String processVarName, IDfStructuredDataType varType,
      IDfProcessEx processInstance, IDfId workflowId) throws DfException
  {
    // For SDTs the type-info id comes from the type's own storage id, not from the cached
    // primitive map.
    IDfId sdt_type_info_id = new DfId(varType.getStorageId());
    String varStorageType = ((DfStructuredDataType) varType)
        .getStorageTypeDescription().getStorageTypeName();
    IDfPersistentObject processVariable = null;
    if (Configuration.isUseLightWeightSysObject())
    {
      processVariable = session.newLightObject(varStorageType,
          processInstance.getParentObjectId(processVarName));
    } else
    {
      processVariable = session.newObject(varStorageType);
    }

    setProcessVariableAttrs(processVariable, processVarName, sdt_type_info_id,
        workflowId, processInstance.getObjectId());

    return processVariable;
  }

  private void setProcessVariableAttrs(IDfPersistentObject processVariable,
      String processVarName, IDfId sdt_type_info_id,
      IDfId workflowId, IDfId processId) throws DfException
  {
    processVariable.setString("object_name", processVarName);
    processVariable.setId("sd_type_info_id", sdt_type_info_id);
    processVariable.setId("workflow_id", workflowId);
    processVariable.setId("process_id", processId);
  }

  /**
   * Gets the value of given primitive-type process variable object. It should
   * always be one primitive value!
   */
  public Object getPrimitiveProcessVariableValue(
      IDfPersistentObject processVariable, IDfPrimitiveType primitiveType)
      throws DfException
  {

    return PrimitiveTypeUtils.getPrimitiveValue(processVariable, primitiveType,
        getStorageAttributeName(primitiveType));
  }

  /**
   * Sets the XML document representing SDT into underlying persistent object.
   */
  public void setSDTProcesssVariableValue(IDfPersistentObject processVariable,
      IDfStructuredDataType sdtType, Element contentElt) throws DfException
  {
    XMLStorageMappingUtils.saveSDTInstanceDocument(sdtType, contentElt
        .getOwnerDocument(), processVariable);
  }

  /**
   * Gets the XML document for given SDT, from underlying persistent object. The
   * Element refers to root SDT element
   * 
   * @return null, incase no persistence has been done in underlying object for
   *         this sdt.
   */
  public Element getSDTProcesssVariableValue(IDfPersistentObject processVariable,
      DfStructuredDataType sdtType) throws DfException
  {

    Document document = XMLStorageMappingUtils.createSDTInstanceDocument(
        sdtType, processVariable);
    // Passes on the null that means nothing has been stored for this SDT yet.
    return (document != null) ? document.getDocumentElement() : null;
  }

  /** Gets the persistent attribute name for primitive data type defn.s */
  public static String getStorageAttributeName(IDfPrimitiveType primitiveType)
  {
    return primitiveTypeToStorageAttrNameMap.get(primitiveType);
  }

  /** Gets docbase level object-type name for data defn of given primitive type */
  private String getStorageTypeName(IDfPrimitiveType primitiveType)
  {
    return primitiveTypeToStorageTypeMap.get(primitiveType);
  }

  /** Gets the persistent id allocated for sdt-defn of type <code>IDfPrimitiveType</code>. */
  private IDfId getTypeInfoId(IDfSession session,
      IDfPrimitiveType primitiveType) throws DfException
  {
    // Returns null for a primitive type whose dmc_wfsd_type_info row was not found at load time.
    return primitiveTypeToTypeInfoIdMap.get(primitiveType);
  }

  /** Checks if given id represents one of the primitive type defns. */
  public boolean isPrimitiveType(IDfId typeInfoId)
  {
    return primitiveTypeToTypeInfoIdMap.containsValue(typeInfoId);
  }

  /**
   * Gets the primitive type defn. object corresponding to given <code>IDfid</code>
   * 
   * @return null if given id doesn't present any primitive type defn.
   */
  public IDfPrimitiveType getPrimitiveType(IDfId typeInfoId)
  {
    // A linear scan over at most one entry per primitive type.
    for (IDfPrimitiveType pType : primitiveTypeToTypeInfoIdMap.keySet())
    {
      if (typeInfoId.equals(primitiveTypeToTypeInfoIdMap.get(pType)))
      {
        return pType;
      }
    }
    return null;
  }

  /**
   * Queries all primitive type defining records and stores attributes relevant
   * to each primitive data type definition.
   */
  private void loadPrimitiveTypeToTypeInfoIdMap(IDfSession session)
      throws DfException
  {
    IDfQuery query = new DfQuery();

    StringBuffer buffer = new StringBuffer();
    buffer
        .append("select r_object_id, sdt_name from dmc_wfsd_type_info where ");
    for (IDfPrimitiveType primitiveType : IDfPrimitiveType.values())
    {
      // Builds sdt_name='a' or sdt_name='b' or ... with one clause for each primitive type.
      buffer.append("sdt_name=\'").append(primitiveType.getName()).append(
          "\'").append(" or ");
    }
    // Cuts the trailing "or " (3 characters). The remaining trailing space does not matter in DQL.
    buffer.setLength(buffer.length() - 3);

    query.setDQL(buffer.toString());

    IDfCollection dfCollection = query.execute(session,
        IDfQuery.DF_READ_QUERY);
    try
    {
      while (dfCollection.next())
      {
        IDfTypedObject typeInfoObject = dfCollection.getTypedObject();
        String sdtName = typeInfoObject.getString("sdt_name");
        IDfId typeInfoId = typeInfoObject.getId("r_object_id");
        IDfPrimitiveType primitiveType = IDfPrimitiveType
            .getTypeFromName(sdtName);
        // A name that getTypeFromName cannot map would be stored under a null key.
        primitiveTypeToTypeInfoIdMap.put(primitiveType, typeInfoId);
      }
    } finally
    {
      if (dfCollection != null)
      {
        dfCollection.close();
      }
    }
  }
}
