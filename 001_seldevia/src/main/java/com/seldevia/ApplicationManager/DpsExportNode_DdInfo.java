package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

/**
 * Represents the Dm_Dd_info subtype. This type addresses all the different types used
 * by a @link DpsExportNode_SysObject or subtype of DpsExportNode_SysObject.
 */
public class DpsExportNode_DdInfo extends DpsExportNode
 implements Serializable {
 	static final long serialVersionUID = 1L;
 /**
  * Arrays from repeating ids are filled by createSubgraph. Getters without a null check assume it
  * has run.
  */
 private DpsExportNode[] uniqueKey;
 private int[] uniqueKeyEnfs;
 private DpsExportNode_Key primaryKey;
 private DpsExportNode[] foreignKey;
 private int[] foreignKeyEnfs;
 private DpsExportNode[] valConstraint;
 private int[] valConstraintEnf;
 private String[] valConstraintDep;
 private DpsExportNode[] compClassifier;
 private DpsExportNode_Policy defaultPolicy;
 private String policyVerLabel;
 private int[] allowedSearchOp;
 private int defaultSearchOp;
 private String defaultSearchArg;
 private int ignoreConstraints;
 private int ignoreImmutable;
 private int isHidden;
 private int isRequired;
 private int readOnly;
 private int isSearchable;
 private int notNull;
 private int notNullEnf;
 private int referenceKind;
 private int lifeCycle;
 private DpsExportNode_CondIdExpr condValueAssist;
 private DpsExportNode[] defaultValue;
 
 private DpsExportNode[] scopeConfigObjects;//scope_config
 private String[] auditableAppEvents;//auditable_appevents
 
 private String[] valueAssistDep;
 private String[] compClassifierName;

 /**
  *  Gets the uniqueKeyEnfs attribute of the DpsExportNode_DdInfo object
  *
  *@return    The uniqueKeyEnfs value
  */
 public int[] getUniqueKeyEnfs() {
   return uniqueKeyEnfs;
 }


 /**
  *  Gets the primaryKey attribute of the DpsExportNode_DdInfo object
  *
  *@return    The primaryKey value
  */
 public DpsExportNode_Key getPrimaryKey() {
   return primaryKey;
 }


 /**
  *  Gets the foreignKeyEnfs attribute of the DpsExportNode_DdInfo object
  *
  *@return    The foreignKeyEnfs value
  */
 public int[] getForeignKeyEnfs() {
   return foreignKeyEnfs;
 }


 /**
  *  Gets the valConstraintEnf attribute of the DpsExportNode_DdInfo object
  *
  *@return    The valConstraintEnf value
  */
 public int[] getValConstraintEnf() {
   return valConstraintEnf;
 }


 /**
  *  Gets the valConstraintDep attribute of the DpsExportNode_DdInfo object
  *
  *@return    The valConstraintDep value
  */
 public String[] getValConstraintDep() {
   return valConstraintDep;
 }


 /**
  *  Gets the defaultPolicy attribute of the DpsExportNode_DdInfo object
  *
  *@return    The defaultPolicy value
  */
 public DpsExportNode_Policy getDefaultPolicy() {
   return defaultPolicy;
 }


 /**
  *  Gets the policyVerLabel attribute of the DpsExportNode_DdInfo object
  *
  *@return    The policyVerLabel value
  */
 public String getPolicyVerLabel() {
   return policyVerLabel;
 }


 /**
  *  Gets the allowedSearchOp attribute of the DpsExportNode_DdInfo object
  *
  *@return    The allowedSearchOp value
  */
 public int[] getAllowedSearchOp() {
   return allowedSearchOp;
 }


 /**
  *  Gets the defaultSearchOp attribute of the DpsExportNode_DdInfo object
  *
  *@return    The defaultSearchOp value
  */
 public int getDefaultSearchOp() {
   return defaultSearchOp;
 }


 /**
  *  Gets the defaultSearchArg attribute of the DpsExportNode_DdInfo object
  *
  *@return    The defaultSearchArg value
  */
 public String getDefaultSearchArg() {
   return defaultSearchArg;
 }


 /**
  *  Gets the ignoreConstraints attribute of the DpsExportNode_DdInfo object
  *
  *@return    The ignoreConstraints value
  */
 public int getIgnoreConstraints() {
   return ignoreConstraints;
 }


 /**
  *  Gets the ignoreImmutable attribute of the DpsExportNode_DdInfo object
  *
  *@return    The ignoreImmutable value
  */
 public int getIgnoreImmutable() {
   return ignoreImmutable;
 }


 /**
  *  Gets the isHidden attribute of the DpsExportNode_DdInfo object
  *
  *@return    The isHidden value
  */
 public int getIsHidden() {
   return isHidden;
 }


 /**
  *  Gets the isRequired attribute of the DpsExportNode_DdInfo object
  *
  *@return    The isRequired value
  */
 public int getIsRequired() {
   return isRequired;
 }


 /**
  *  Gets the readOnly attribute of the DpsExportNode_DdInfo object
  *
  *@return    The readOnly value
  */
 public int getReadOnly() {
   return readOnly;
 }


 /**
  *  Gets the isSearchable attribute of the DpsExportNode_DdInfo object
  *
  *@return    The isSearchable value
  */
 public int getIsSearchable() {
   return isSearchable;
 }


 /**
  *  Gets the notNull attribute of the DpsExportNode_DdInfo object
  *
  *@return    The notNull value
  */
 public int getNotNull() {
   return notNull;
 }


 /**
  *  Gets the notNullEnf attribute of the DpsExportNode_DdInfo object
  *
  *@return    The notNullEnf value
  */
 public int getNotNullEnf() {
   return notNullEnf;
 }


 /**
  *  Gets the referenceKind attribute of the DpsExportNode_DdInfo object
  *
  *@return    The referenceKind value
  */
 public int getReferenceKind() {
   return referenceKind;
 }


 /**
  *  Gets the lifeCycle attribute of the DpsExportNode_DdInfo object
  *
  *@return    The lifeCycle value
  */
 public int getLifeCycle() {
   return lifeCycle;
 }


 /**
  *  Gets the condValueAssist attribute of the DpsExportNode_DdInfo object
  *
  *@return    The condValueAssist value
  */
 public DpsExportNode_CondIdExpr getCondValueAssist() {
   return condValueAssist;
 }


 /**
  *  Gets the valueAssistDep attribute of the DpsExportNode_DdInfo object
  *
  *@return    The valueAssistDep value
  */
 public String[] getValueAssistDep() {
   return valueAssistDep;
 }


 /**
  *  Gets the numberOfUniqueKeys attribute of the DpsExportNode_DdInfo object
  *
  *@return    The numberOfUniqueKeys value
  */
 public int getNumberOfUniqueKeys() {
   // No null check, unlike getNumberOfCompClassifiers; throws until createSubgraph has set
   // uniqueKey. The same applies to the foreign key, value constraint and default value counts.
   return uniqueKey.length;
 }


 /**
  *  Gets the uniqueKeyAtIndex attribute of the DpsExportNode_DdInfo object
  *
  *@param  index  Index of the unique key
  *@return        The uniqueKeyAtIndex value
  */
 public DpsExportNode_Key getUniqueKeyAtIndex(int index) {
   // The element must be a DpsExportNode_Key or this cast throws ClassCastException. The same rule
   // holds for the other typed index getters.
   return (DpsExportNode_Key) uniqueKey[index];
 }


 /**
  *  Gets the numberOfForeignKeys attribute of the DpsExportNode_DdInfo object
  *
  *@return    The numberOfForeignKeys value
  */
 public int getNumberOfForeignKeys() {
   return foreignKey.length;
 }


 /**
  *  Gets the foreignKeyAtIndex attribute of the DpsExportNode_DdInfo object
  *
  *@param  index  Index of the foreign key
  *@return        The foreignKeyAtIndex value
  */
 public DpsExportNode_ForeignKey getForeignKeyAtIndex(int index) {
   return (DpsExportNode_ForeignKey) foreignKey[index];
 }


 /**
  *  Gets the numberOfValConstraints attribute of the DpsExportNode_DdInfo object
  *
  *@return    The numberOfValConstraints value
  */
 public int getNumberOfValConstraints() {
   return valConstraint.length;
 }


 /**
  *  Gets the valConstraintAtIndex attribute of the DpsExportNode_DdInfo object
  *
  *@param  index  Index of the value constraint
  *@return        The valConstraintAtIndex value
  */
 public DpsExportNode_Expression getValConstraintAtIndex(int index) {
   return (DpsExportNode_Expression) valConstraint[index];
 }


 /**
  *  Gets the numberOfCompClassifiers attribute of the DpsExportNode_DdInfo object
  *
  *@return    The numberOfCompClassifiers value
  */
 public int getNumberOfCompClassifiers() {
   // Reports 0 rather than failing when compClassifier was never set.
   if (compClassifier == null) {
     return 0;
   }
   else {
     return compClassifier.length;
   }
 }


 /**
  *  Gets the compClassifierAtIndex attribute of the DpsExportNode_DdInfo object
  *
  *@param  index  Index of the component classifier
  *@return        The compClassifierAtIndex value
  */
 public DpsExportNode_QualifiedComponent getCompClassifierAtIndex(int index) {
   return (DpsExportNode_QualifiedComponent) compClassifier[index];
 }


 /**
  *  Gets the numberOfDefaultValues attribute of the DpsExportNode_DdInfo object
  *
  *@return    The numberOfDefaultValues value
  */
 public int getNumberOfDefaultValues() {
   return defaultValue.length;
 }


 /**
  *  Gets the defaultValueAtIndex attribute of the DpsExportNode_DdInfo object
  *
  *@param  index  Index of the default value
  *@return        The defaultValueAtIndex value
  */
 public DpsExportNode_Expression getDefaultValueAtIndex(int index) {
   return (DpsExportNode_Expression) defaultValue[index];
 }


 /**
  *  Gets the scopeConfigObjectsAtIndex attribute of the DpsExportNode_DdInfo object
  *
  *@param  index  Index of the scope config object
  *@return        The scope config object, or null if none is at that index
  */
 public DpsExportNode_ScopeConfig getScopeConfigObjectsAtIndex(int index)
 {
	 // Only the upper bound is checked; a negative index still throws
	 // ArrayIndexOutOfBoundsException.
	 if ( (scopeConfigObjects != null) && (index < scopeConfigObjects.length))
		return (DpsExportNode_ScopeConfig) scopeConfigObjects[index];
	 else return null;
 }
 
 public int getNumberOfScopeConfigObjects() {
   // Null for non-5.2 servers, because scope_config is read only there; the count is then 0.
   if (scopeConfigObjects != null) {
     return scopeConfigObjects.length;
   }
   else {
     return 0;
   }
 }
 
 public int getNumberOfAuditableAppEvents() {
	 if (auditableAppEvents != null) {
	     return auditableAppEvents.length;
	   }
	   else {
	     return 0;
	   }
 }
 
 public String getAuditableAppEventsAtIndex(int index)
 {
	 // Null on non-5.2 servers or for an index past the end; a negative index still throws.
	 if ( (auditableAppEvents!= null) && (index <auditableAppEvents.length))
		return auditableAppEvents[index];
	 else return null;
 }
 
 
 public String getCompClassifierNameAtIndex(int index) {
   // Guards only against a null array; an index past the end still throws.
   if (compClassifierName != null) {
     return compClassifierName[index];
   }
   else {
     return null;
   }
 }


 // constructor to prevent new instance to be created by user
 DpsExportNode_DdInfo() { }


 /**
  *  Creates the subgraph
  *
  *@param  application  The archive application controller.
  *@param  object      The IDfPersistentObject to add to the DpsExportTree.
  *@return              This node.
  *@exception  DfDocAppException         Thrown by the application
  *@exception  DfException         Thrown by Documentum Foundation Classes
  */
 DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject object)
      throws DfException, DfDocAppException {
   // Base fields are read first, then the child subgraphs, so their log lines nest under
   // "Archiving Dm_Dd_Info".
   super.createSubgraph(application, object);

   DpsUtilities.writeOutput(2, "Archiving Dm_Dd_Info");
   DpsUtilities.increaseIndentLevel();

   foreignKey = DpsUtilities.createArrayOfSubgraphsFromRepeatingId(application, object, "foreign_keys");
   uniqueKey = DpsUtilities.createArrayOfSubgraphsFromRepeatingId(application, object, "unique_keys");
   valConstraint = DpsUtilities.createArrayOfSubgraphsFromRepeatingId(application, object, "val_constraint");
   defaultValue = DpsUtilities.createArrayOfSubgraphsFromRepeatingId(application, object, "default_value");

   compClassifier = DpsUtilities.createArrayOfSubgraphsFromRepeatingId(application, object, "qual_comp_id");
   
   // The policy is resolved from default_policy_id together with policy_ver_label. The label is
   // also stored as plain text below.
   defaultPolicy = (DpsExportNode_Policy) DpsUtilities.createSubgraphFromObjectIdAndVersionLabel(
       application, object, "default_policy_id", "policy_ver_label");



   // The cast requires the node created for primary_key to be a DpsExportNode_Key;
   // cond_value_assist below likewise needs a DpsExportNode_CondIdExpr.
   primaryKey = (DpsExportNode_Key) application.getOrCreateSubgraphByObjectId(
       object.getId("primary_key"));

   condValueAssist = (DpsExportNode_CondIdExpr) application.getOrCreateSubgraphByObjectId(
       object.getId("cond_value_assist"));

   // On other server versions, scopeConfigObjects and auditableAppEvents stay null, and their
   // getters report 0 or null.
   if (DpsUtilities.isServerVersion52(application.getSession())) {
	// scope_config and auditable_appevents are only read from 5.2 servers
	   scopeConfigObjects = DpsUtilities.createArrayOfSubgraphsFromRepeatingId(application, object, "scope_config");
	   auditableAppEvents = DpsUtilities.getRepeatingString(object, "auditable_appevents");
   }	   

   // These arrays are read separately from the key and constraint arrays. Their lengths are not
   // checked against each other, so compare lengths before pairing by index.
   foreignKeyEnfs = DpsUtilities.getRepeatingInt(
       object, "foreign_key_enfs");
   uniqueKeyEnfs = DpsUtilities.getRepeatingInt(
       object, "unique_key_enfs");
   valConstraintEnf = DpsUtilities.getRepeatingInt(
       object, "val_constraint_enf");
   allowedSearchOp = DpsUtilities.getRepeatingInt(
       object, "allowed_search_ops");



   valConstraintDep = DpsUtilities.getRepeatingString(
       object, "val_constraint_dep");
   valueAssistDep = DpsUtilities.getRepeatingString(
       object, "value_assist_dep");
   compClassifierName = DpsUtilities.getRepeatingString(
       object, "comp_classifier");

   // The flag attributes are kept as raw ints, not converted to booleans.
   defaultSearchOp = object.getInt("default_search_op");
   ignoreConstraints = object.getInt("ignore_constraints");
   ignoreImmutable = object.getInt("ignore_immutable");
   isHidden = object.getInt("is_hidden");
   isRequired = object.getInt("is_required");
   readOnly = object.getInt("read_only");
   isSearchable = object.getInt("is_searchable");
   notNull = object.getInt("not_null");
   notNullEnf = object.getInt("not_null_enf");
   referenceKind = object.getInt("reference_kind");
   lifeCycle = object.getInt("life_cycle");
   defaultSearchArg  = object.getString("default_search_arg");
   policyVerLabel = object.getString("policy_ver_label");

   DpsUtilities.decreaseIndentLevel();
   DpsUtilities.writeOutput(2, "Archived Dm_Dd_Info");

   return this;
 }
}
