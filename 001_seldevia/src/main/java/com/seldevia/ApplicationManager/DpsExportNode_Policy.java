package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;
import java.util.Vector;

public class DpsExportNode_Policy extends DpsExportNode_SysObject implements Serializable {
  private String name, description;
  private DpsExportNode_Procedure validationProc = null;
  private String validationProcVersionLabel = null;
  private String extensionType = null;
  private int definitionState = 0;
  private boolean javaMethods = false;
  private DpsExportNode_Module userValidationService = null;
  private Vector setOfPolicyStates = new Vector();
  private Vector setOfValidSubTypes = new Vector();
  private Vector setOfIncludeSubTypeFlags = new Vector();
  private Vector setOfValidAliasSets = new Vector(); // alias set nodes

  /** Used to generate a unique serialVersionUID that provides a match between a
   * serialized object and its class during serialization and deserialization */
  static final long serialVersionUID = 1L;

  public String getName() {return name;}
  public String getDescription() {return description;}
  public int getNumberOfPolicyStates() {return setOfPolicyStates.size();}
  public DpsPolicyState getPolicyState_atThisIndex(int index) {
    return (DpsPolicyState) setOfPolicyStates.elementAt(index);
  }
  public int getNumberOfValidSubtypes() {return setOfValidSubTypes.size();}
  public String getNameOfSubtype_atThisIndex(int index) {
    return (String) setOfValidSubTypes.elementAt(index);
  }
  public int getNumberOfValidAliasSets() { return setOfValidAliasSets.size();}
  public DpsExportNode_AliasSet getAliasSet_atThisIndex(int index) {
    return (DpsExportNode_AliasSet) setOfValidAliasSets.elementAt(index);
  }
  public int getNumberOfIncludeSubTypeFlags() {return setOfIncludeSubTypeFlags.size();}
  public int getDefinitionState() { return definitionState;}
  public DpsExportNode_Procedure getValidationProcedure() { return validationProc;}
  public String getValidationProcedureVersionLabel() { return validationProcVersionLabel;}
  public String getExtensionType() { return extensionType;}
  /**
   * An index past the number of stored flags returns false instead of throwing.
   */
  public boolean getValueOfIncludeSubTypeFlag_atThisIndex(int i) {
    if (setOfIncludeSubTypeFlags != null && setOfIncludeSubTypeFlags.size() > i) {
      return ((Boolean) setOfIncludeSubTypeFlags.elementAt(i)).booleanValue();
    }
    return false;
  }
  public DpsExportNode_Module getValidationService() { return userValidationService; }
  public boolean isJavaMethods() { return javaMethods; }

  /**
   * template method where the work is done for the class
   */
  DpsExportNode createSubgraph(DpsExportApplication docAppNode,
      IDfPersistentObject obj)
      throws DfException, DfDocAppException {

    String indent = "Archiving Dm_Policy : " + obj.getString("object_name");
    DpsUtilities.writeOutput(1, indent);
    DpsUtilities.increaseIndentLevel();

    super.createSubgraph(docAppNode, obj);

    IDfSysObject policyObj = (IDfSysObject) obj;

    // get the object name, description, etc.
    name = policyObj.getObjectName();
    description = policyObj.getSubject();
    // name, description and definitionState are overwritten each time createSubgraph runs, while
    // the state, subtype and alias-set vectors only grow.
    definitionState = policyObj.getInt("r_definition_state");

    // get the java method information, if any
    if (policyObj.hasAttr("java_methods")) {
      javaMethods = policyObj.getBoolean("java_methods");
    }
    // Java methods and procedure validation exclude each other. When javaMethods is true,
    // app_validation_id is never read.
    if (javaMethods == true) {
      // set java method information
      String moduleName = policyObj.getString("user_validation_service");
      // The SBO module is tried first and the Lifecycle module is the fallback. Both may be
      // missing, which leaves userValidationService null.
      userValidationService = DpsUtilities.getServiceModuleNode(docAppNode, "SBO", moduleName);
      if (userValidationService == null) {
        // try to get lifecycle
        userValidationService = DpsUtilities.getServiceModuleNode(docAppNode, "Lifecycle", moduleName);
      }
    }

    // get the procedure validation information, if any
    else if (policyObj.hasAttr("app_validation_id")) {
      IDfId appValidationId = policyObj.getId("app_validation_id");
      if (appValidationId != null && !appValidationId.isNull()) {

        String appValidationVer = policyObj.getString("app_validation_ver");
        // we need to convert this chronicle ID and version label to the object ID, and continue down
        IDfId chronicalId = DpsUtilities.objectIdToChronicleId(policyObj.getSession(), appValidationId);
        IDfId versionObjId = DpsUtilities.chronicleIdAndVersionLabelToObjectId(policyObj.getSession(),
            chronicalId, appValidationVer);
        if (versionObjId != null && !versionObjId.isNull()) {
          // A numeric version label is stored as 1.0
          String indent2 = "Archiving Validation Procedure";
          DpsUtilities.writeOutput(1, indent2);
          DpsUtilities.increaseIndentLevel();

          // The cast assumes the id resolves to a procedure node. Anything else throws
          // ClassCastException.
          validationProc = (DpsExportNode_Procedure)
              docAppNode.getOrCreateSubgraphByObjectId(versionObjId);

          DpsUtilities.decreaseIndentLevel();
          DpsUtilities.writeOutput(1, indent2.replaceFirst("Archiving", "Archived"));

          // A numeric label is replaced by 1.0, e.g. "3.2" is stored as "1.0". Other labels are
          // kept as they are.
          if (DpsUtilities.isNumericLabel(appValidationVer)) validationProcVersionLabel = "1.0";
          else validationProcVersionLabel = appValidationVer;
        }
      }
    }

    if (policyObj.hasAttr("extension_type")) {
      extensionType = policyObj.getString("extension_type");
    }

    // get the policy state values
    getPolicyStates(docAppNode, policyObj);

    // get the subtype values and their include-subtype flags
    getValidSubtypes(docAppNode, policyObj);

    // get set of valid alias sets
    getValidAliasSets(docAppNode, policyObj);

    DpsUtilities.decreaseIndentLevel();
    DpsUtilities.writeOutput(1, indent.replaceFirst("Archiving", "Archived"));
    return this;
  }

  void getValidAliasSets(DpsExportApplication docAppNode, IDfSysObject policyObj)
      throws DfException, DfDocAppException {
    int setOfObjectAliasSetIds = policyObj.getValueCount("alias_set_ids");
    for (int i = 0; i < setOfObjectAliasSetIds; i++) {
      // get the objectId of the anchored alias set
      IDfId aliasSetId = policyObj.getRepeatingId("alias_set_ids", i);

      // Null alias-set ids are skipped, so the count of alias sets may be lower than the count of
      // alias_set_ids values.
      if (aliasSetId != null && !aliasSetId.isNull()) {
        // create an alias set node
        DpsExportNode_AliasSet aliasSetNode = (DpsExportNode_AliasSet) docAppNode.getOrCreateSubgraphByObjectId(aliasSetId);
        setOfValidAliasSets.addElement(aliasSetNode);
      }
    } // end of looping through all the alias sets
  }

  void getPolicyStates(DpsExportApplication docAppNode, IDfSysObject policyObj)
      throws DfException, DfDocAppException {
    // Get all included state information
    String includedType = policyObj.getRepeatingString("included_type", 0);
    int setOfStateNames = policyObj.getValueCount("state_name");

    for (int i = 0; i < setOfStateNames; i++) {
      DpsPolicyState newState = new DpsPolicyState(docAppNode, policyObj, i, includedType);
      setOfPolicyStates.addElement(newState);
    }
  }

  void getValidSubtypes(DpsExportApplication docAppNode, IDfSysObject policyObj)
      throws DfException {
    // Subtypes and include flags are read separately, so their counts may differ. Callers should
    // use getNumberOfIncludeSubTypeFlags for the flags.
    int setOfSubtypes = policyObj.getValueCount("included_type");
    for (int j = 0; j < setOfSubtypes; j++) {
      String subtypeName = policyObj.getRepeatingString("included_type", j);
      setOfValidSubTypes.addElement(subtypeName);
    }
    int setOfIncludeSubtypeFlags = policyObj.getValueCount("include_subtypes");
    for (int j = 0; j < setOfIncludeSubtypeFlags; j++) {
      boolean flag = policyObj.getRepeatingBoolean("include_subtypes", j);
      setOfIncludeSubTypeFlags.addElement(new Boolean(flag));
    } // end of looping through all the subtype flags
  }

  /**
   * object ctor
   */
  DpsExportNode_Policy() {
  }

}
