package com.seldevia.bpm.utils;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.IDfProcessVariableMetaData;
import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.XMLType;

/**
 * Utility methods for working with SDTs
 */
public class SDTUtils
{
  private SDTUtils()
  {
  }

  /**
   * Find the names of all SDTs that are directly or indirectly used by
   * a particular process
   * 
   * @param session
   * @param process
   * @return empty String[] if process in invalid or the process does not use
   *         any sdts
   * @throws DfException
   */
  public static String[] findSDTNamesUsedByProcess(IDfSession session, IDfProcessEx process)
      throws DfException
  {
    return findSDTNamesUsedByProcessInternal(session, process);
  }

  /**
   * Find the names of all SDTs that are directly or indirectly used by at least one process
   * from a list of processes
   * 
   * @param session
   * @param processes
   * @return empty String[] if there are no sdts used or if no processes are passed in
   * @throws DfException
   */
  public static String[] findSDTNamesUsedByProcesses(IDfSession session, IDfProcessEx[] processes)
      throws DfException
  {
    return findSDTNamesUsedByProcessInternal(session, processes);
  }

  private static String[] findSDTNamesUsedByProcessInternal(IDfSession session, IDfProcessEx... processes)
      throws DfException
  {
    // An empty id list would make the query invalid
    if (processes.length == 0)
    {
      return new String[0];
    }
    String sql = getDQlQueryToFindSDTsUsedByProcesses(processes);
    IDfQuery query = new DfQuery(sql);
    IDfCollection collection = query.execute(session, IDfQuery.DF_EXEC_QUERY);
    try
    {
      // Consider primitive types to be builtin for the applications.
      Set<String> types = new HashSet<String>();
      while (collection.next())
      {
        String typeName = collection.getString("sdt_name");
        // Primitive types are dropped, so only user-defined SDT names are returned.
        if (IDfPrimitiveType.getTypeFromName(typeName) == null)
        {
          types.add(typeName);
        }
      }
      return types.toArray(new String[types.size()]);
    } finally
    {
      if (collection != null)
        collection.close();
    }
  }

  private static String getDQlQueryToFindSDTsUsedByProcesses(
      IDfProcessEx[] processes) throws DfException
  {
    StringBuffer queryBuffer = new StringBuffer(
        "select distinct sdt_name from dmc_wfsd_type_info, dm_process where dm_process.r_object_id in ( ");
    // Append the r_object_id's of the processes one by one
    for (IDfProcessEx process : processes)
    {
      // Each id ends up followed by "  , ". For one id 'X' the buffer ends "'X'  , ".
      queryBuffer.append("'").append(
          process.getObjectId().toString()).append("'").append(" ").append(" , ");
    }
    // Removes the final ", " and leaves "'X'  " before the closing parenthesis.
    queryBuffer.setLength(queryBuffer.length() - 2);
    queryBuffer.append(") ");
    // Append the tail part
    queryBuffer.append("and any dm_process.sd_element_type=dmc_wfsd_type_info.r_object_id");

    return queryBuffer.toString();
  }

  /**
   * Creates an XML schema based structured data type.
   * 
   * @param schemaLocation
   *          - Path to the schema file.
   * @param elementName
   *          - Name of the root element in the Schema.
   * @param typeName
   *          - Name of the Structured data Type (should be same as type name
   *          defined in the root element in XSD).
   * @param description
   *          - Description of the Structured data Type.
   * @param attributes
   *          - Name of the attributes in the Structured data Type.
   * @param storageType
   *          - Name of the subtype of dmc_wfsd_stored_element.
   * @throws IOException
   * @throws DfException
   */
  public static IDfStructuredDataType createStructuredDataType(
      String schemaLocation, String elementName, String typeName,
      String description, IDfStructuredDataTypeAttribute[] attributes,
      String stringifiedID, String storageType) throws IOException,
      DfException
  {
    XMLType type = SchemaUtils.loadSchema(schemaLocation)
        .getElementDecl(elementName).getType();

    // Only complex element declarations can be turned into an SDT. Simple types are rejected.
    if (type instanceof ComplexType)
    {
      ComplexType ctype = (ComplexType) type;
      return new DfStructuredDataType(elementName, typeName, description,
          stringifiedID, ctype, attributes, null, storageType, null,
          null);
    } else
    {
      throw new RuntimeException(
          "The selected element declaration is not complex type. Current type: "
              + type.getClass().getName());
    }
  }

  public static IDfStructuredDataType createStructuredDataType(String name,
      String description, IDfStructuredDataTypeAttribute... attributes)
      throws IOException, DfException
  {
    DfStructuredDataType dfSDT = new DfStructuredDataType(name, description);
    for (IDfStructuredDataTypeAttribute attr : attributes)
    {
      dfSDT.addAttribute(attr);
    }
    return dfSDT;
  }
  
  /**
   * Finds Name of all the processes using an sdt type.
   * @param session
   * @param sdtName
   * @return
   * @throws DfException
   */
  public static String[] findProcessNamesUsingSDT(IDfSession session, String sdtName) throws DfException
  {
     StringBuffer sb = new StringBuffer("select distinct dm_process.object_name from dm_process, dmc_wfsd_type_info ");
     sb.append("where dmc_wfsd_type_info.sdt_name=").append("\'").append(escapeQuotes(sdtName)).append("\'");
     sb.append(" and any dm_process.sd_element_type = dmc_wfsd_type_info.r_object_id");
     String dql = sb.toString();
     IDfQuery query = new DfQuery(dql);
     IDfCollection collection = query.execute(session, IDfQuery.DF_EXEC_QUERY);
      try
      {
        Set<String> ret = new HashSet<String>();
        while (collection.next())
        {
          String value = collection.getString("object_name");
          // This compares process names against primitive type names, so a process named like a
          // primitive type is dropped.
          if (IDfPrimitiveType.getTypeFromName(value) == null)
          {
            ret.add(value);
          }
        }
        return ret.toArray(new String[ret.size()]);      
      } finally
      {
        if (collection != null)
          collection.close();
      }
  }

  /** Doubles single quotes so the value can be embedded in a DQL string literal. */
  private static String escapeQuotes(String value)
  {
    return value == null ? null : value.replace("'", "''");
  }
  
  /**
   * Get the attribute name.
   * @param process
   * @param variableName
   * @param sdtAttrName - The simple name of the attribute
   * @return 
   * @throws DfException 
   * @throws IllegalArgumentException if the structured data type does not use the given attribute
   */
  public static String getAttributeName(IDfProcessEx process,
      String variableName, String sdtAttrName) throws DfException
  {
    assert process != null : "Process cannot be null"; //$NON-NLS-1$
    // These asserts run only with -ea. Without it a missing variable fails later, inside
    // getVariableMetaData or on a null result.
    assert isSDTType(process, variableName) : "The variable "+variableName +" does not exist in process: "+process.getObjectId(); //$NON-NLS-1$ //$NON-NLS-2$
    IDfProcessVariableMetaData varMetaData = process.getVariableMetaData(variableName);
    if (varMetaData.isPrimitiveType())
    {
      // For primitive variables sdtAttrName is ignored and the primitive type's name is returned.
      return varMetaData.getPrimitiveType().getName();
    }
    DfStructuredDataType sdt = (DfStructuredDataType)varMetaData.getStructuredDataType();
    String attrName = sdt.getStorageTypeDescription().getSdtAttrName(sdtAttrName);
    if (attrName == null)
    {
      throw new IllegalArgumentException("Structured Data Type "+sdt.getName()+" does not use storage attr  "+sdtAttrName);
    }
    return attrName;
  }
  
  /**
   * Get the storage attribute name.
   * @param process
   * @param variableName
   * @param sdtAttrName - The simple name of the attribute
   * @return 
   * @throws DfException 
   * @throws IllegalArgumentException if the structured data type does not use the given attribute
   */
  public static String getStorageName(IDfProcessEx process,
      String variableName, String sdtAttrName) throws DfException
  {
    assert process != null : "Process cannot be null"; //$NON-NLS-1$
    assert isSDTType(process, variableName) : "The variable "+variableName +" does not exist in process: "+process.getObjectId(); //$NON-NLS-1$ //$NON-NLS-2$
    IDfProcessVariableMetaData varMetaData = process.getVariableMetaData(variableName);
    if (varMetaData.isPrimitiveType())
    {
      // For primitives the answer is the fixed value column, for example "string_value" for
      // STRING.
      return ProcessVariableUtils.getStorageAttributeName(varMetaData.getPrimitiveType());
    }
    DfStructuredDataType sdt = (DfStructuredDataType)varMetaData.getStructuredDataType();
    String attrName = sdt.getStorageTypeDescription().getStorageAttrName(sdtAttrName);
    if (attrName == null)
    {
      throw new IllegalArgumentException(
          "Structured Data Type " + sdt.getName() + " does not use attribue name " + sdtAttrName);
    }
    return attrName;
  }
  
  /**
   * Answer if the process has a variable with the given name
   * @param process must not be null
   * @return
   * @throws DfException 
   */
  public static boolean isSDTType(IDfProcessEx process, String variableName) throws DfException
  {
    assert process != null : "Process cannot be null"; //$NON-NLS-1$
    // The name suggests an SDT check, but this is true for any declared variable, primitive ones
    // included.
    return Arrays.asList(process.getVariableNames()).contains(variableName);     
  }
  
  /**
   * Answer the primitive type id of the variable, or of the given attribute
   * of a structured variable
   * @param process
   * @param variableName
   * @return
   * @throws DfException
   */    
  public static int getAttributeType(IDfProcessEx process, String variableName, String attributeName) throws DfException
  {
    assert process != null : "Process cannot be null"; //$NON-NLS-1$
    assert isSDTType(process, variableName) : "The variable "+variableName +" does not exist in process: "+process.getObjectId(); //$NON-NLS-1$ //$NON-NLS-2$
    IDfProcessVariableMetaData varData = process.getVariableMetaData(variableName);
    if (varData.isPrimitiveType())
    {
      return varData.getPrimitiveType().getId();
    }
    // STructured type: assure attributeName is given
    assert attributeName != null  : "Attribute name cannot be null"; //$NON-NLS-1$
    return ((DfStructuredDataType)varData.getStructuredDataType()).getAttribute(attributeName).getType().getId();
  }
  
  public static int getAttributeType(IDfProcessEx process, String variableName) throws DfException
  {
    return getAttributeType(process, variableName, null);
  }
}
