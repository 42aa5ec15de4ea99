package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;

/**
 * One of the policy states.
 */
public class DpsPolicyState implements Serializable
{
    /**
     * Name of this policy state.
     */
    private String name;

    /**
     * Description.
     * This is informational, for the benefit of human users.
     */
    private String description;

    /**
     * This indicates whether objects in this state can accept new attachments
     * TRUE = yes, FALSE = no
     */
    private boolean allowAttach;

    /**
     * This indicates whether an object may move backward in the lifecycle
     * from this state. TRUE = yes, FALSE = no
     */
    private boolean allowDemote;

    /**
     * The "allow_schedule" value of this state.
     * TRUE = yes, FALSE = no
     */
    private boolean allowSchedule;

    /**
     * The "return_to_base" value of this state.
     * TRUE = yes, FALSE = no
     */
    private boolean returnToBase;

    /**
     * The "return_condition" value of this state; 0 if the policy has no
     * such attribute.
     */
    private int returnCondition = 0;

    /**
     * The "state_class" value of this state.
     */
    private int stateClass;

    /**
     * Name of the exception state of this state.
     */
    private String exceptionState;

    /**
     * The text of the entry criteria expression for this policy state,
     * or null if the state has no entry criteria.
     */
    private String entryCriteria;

    /**
     * Refers to the action procedure of this state.
     */
    private DpsExportNode_Procedure actions;

    /**
     * Export Node for the user action procedure, or null if there is none.
     */
    private DpsExportNode_Procedure userAction;

    /**
     * The version label of the userAction.
     *
     */
    private String userActionLabel;

    /**
     * Export Node for the user criteria procedure, or null if there is none.
     */
    private DpsExportNode_Procedure userCriteria;

    /**
     * The version label of the userCriteria.
     *
     */
    private String userCriteriaLabel;

    /**
     * Export Node for the user post processing procedure, or null if there
     * is none.
     */
    private DpsExportNode_Procedure userPostProc;

    /**
     * The version label of the userPostProc.
     *
     */
    private String userPostProcLabel;

    /**
     * An array of qualified components associated with this state.
     */
    private DpsExportNode_QualifiedComponent[] arrayOfQualifiedComponents;

    /**
     * Export Node for the object referenced by the "type_override_id"
     * attribute of this state.
     */
    private DpsExportNode_AggrDomain aggrDomainNode;

    public String getName() { return this.name; }

    public String getDescription() { return this.description; }

    public boolean getAllowAttach() { return this.allowAttach; }

    public boolean getAllowDemote() { return this.allowDemote; }

    public boolean getAllowSchedule() { return this.allowSchedule; }

    public boolean getReturnToBase() { return this.returnToBase; }

    public int getReturnCondition() { return this.returnCondition; }

    public int getStateClass() { return this.stateClass; }

    public String getNameOfExceptionState() { return this.exceptionState; }

    public String getEntryCriteriaString() { return this.entryCriteria; }

    public DpsExportNode_Procedure getActionsProcedure() { return this.actions; }

    public DpsExportNode_Procedure getUserAction() { return this.userAction; }

    public String getUserActionLabel() { return this.userActionLabel; }

    public DpsExportNode_Procedure getUserCriteria() { return this.userCriteria; }

    public String getUserCriteriaLabel() { return this.userCriteriaLabel; }

    public DpsExportNode_Procedure getUserPostProc() { return this.userPostProc; }

    public String getUserPostProcLabel() { return this.userPostProcLabel; }

    public int getNumberOfQualifiedComponents() { return this.arrayOfQualifiedComponents.length; }

    public DpsExportNode_QualifiedComponent getQualifiedComponent_atThisIndex(int index)
    {
       return this.arrayOfQualifiedComponents[index];
    }

    public DpsExportNode_AggrDomain getAggrDomainNode() { return this.aggrDomainNode; }

    /**
     * Reference to the containing stage
     */
    private transient DpsExportApplication state = null;

    /**
     * Reference to the policy object, in a repository, containing the state
     * so as to be able to get to the repeating attribute information.
     *
     */
    private transient IDfSysObject policy = null;

    /**
     * The index in the repeating attributes of the policy that describes
     * the state represented by this object.
     */
    private transient int indexOfThisPolicyState = 0;

    /**
     * Name of the state type of this state, or null if there is none.
     */
    private String stateApplicationType = null;
    private DpsExportNode_StateType stateType = null;
    private DpsExportNode_StateExtension stateExtension = null;
    private DpsExportNode_Type stateExtensionType = null;
    private DpsExportNode_Module userCriteriaService = null;
    private DpsExportNode_Module userActionService = null;
    private DpsExportNode_Module userPostProcService = null;
    private DpsExportNode_SysObjectSubtype systemActionState = null;

    private transient boolean javaMethods = false;

    static final long serialVersionUID = 1L;


    public String getStateApplicationTypeName() { return this.stateApplicationType; }
    public DpsExportNode_StateType getStateApplicationType() { return this.stateType; }
    public DpsExportNode_Relation getStateExtension() { return this.stateExtension; }
    public DpsExportNode_Module getUserCriteriaService() { return this.userCriteriaService; }
    public DpsExportNode_Module getUserActionService() { return this.userActionService; }
    public DpsExportNode_Module getUserPostProcService() { return this.userPostProcService; }
    public DpsExportNode_SysObjectSubtype systemActionState() { return this.systemActionState; }

   /**
    * Constructs a DPS Policy State object when passed references to the stage
    * and to the policy object. This also requires an index
    * into the repeating attributes of the policy that refers to this
    * state, and requires the name of the policy so as to be able to
    * find qualified components.
    */
   public DpsPolicyState(
                   DpsExportApplication stageTempRef
                   , IDfSysObject policyTmpRef
                   , int indexOfThisPolicyState
                   , String nameOfPolicyOfState
      )
      throws DfException, DfDocAppException
   {
      this.state = stageTempRef;
      this.policy = policyTmpRef;
      this.indexOfThisPolicyState = indexOfThisPolicyState;

      // The java_methods flag is read first because the action, user action, user criteria and
      // user post processing steps below branch on it; a policy without that attribute keeps the
      // false default.
      if (this.policy.hasAttr("java_methods"))
      {
         this.javaMethods = this.policy.getBoolean("java_methods");
      }

      // Every per-state value below is read at the same index of a repeating attribute, so this
      // index must be valid for each of them.
      this.name = this.policy.getRepeatingString("state_name", this.indexOfThisPolicyState);
      // Each announceStartOfArchival raises the output indent and must be paired with an
      // announceEndOfArchival; an exception between the two leaves the indent raised.
      announceStartOfArchival("state: " + this.name + " of the policy");
      this.description = this.policy.getRepeatingString("state_description", this.indexOfThisPolicyState);
      this.allowAttach = this.policy.getRepeatingBoolean("allow_attach", this.indexOfThisPolicyState);
      this.allowDemote = this.policy.getRepeatingBoolean("allow_demote", this.indexOfThisPolicyState);
      this.allowSchedule = this.policy.getRepeatingBoolean("allow_schedule", this.indexOfThisPolicyState);
      this.returnToBase = this.policy.getRepeatingBoolean("return_to_base", this.indexOfThisPolicyState);

      // Policies without a return_condition attribute leave the value at 0.
      if (this.policy.hasAttr("return_condition"))
      {
         this.returnCondition = this.policy.getRepeatingInt("return_condition", this.indexOfThisPolicyState);
      }

      // The value-count check keeps a state_type list shorter than the state list from being
      // indexed past its end; such states keep a null type name.
      if (this.policy.hasAttr("state_type") && this.policy.getValueCount("state_type") > this.indexOfThisPolicyState)
      {
         this.stateApplicationType = this.policy.getRepeatingString("state_type", this.indexOfThisPolicyState);
         createSubgraph_StateType();
      }

      // extension_type is a single-valued attribute shared by all states of the policy, while the
      // extension object is looked up per state number.
      if (this.policy.hasAttr("extension_type"))
      {
         String typeName = this.policy.getString("extension_type");
         if (typeName != null && typeName.length() > 0)
         {
            createSubgraph_ExtensionType(typeName);
         }
      }

      this.stateClass = this.policy.getRepeatingInt("state_class", this.indexOfThisPolicyState);
      this.exceptionState = this.policy.getRepeatingString("exception_state", this.indexOfThisPolicyState);

      // A null or null-valued id means the state has no entry criteria and entryCriteria stays
      // null.
      IDfId entryID = this.policy.getRepeatingId("entry_criteria_id", this.indexOfThisPolicyState);
      if (entryID != null && ! entryID.isNull())
      {
         IDfPersistentObject entryCriteria = this.policy.getSession().getObject(entryID);
         this.entryCriteria = getExpressionText(entryCriteria);
      }

      // These steps run after the name is set because the qualified component lookup is keyed on
      // the policy and state names.
      createSubgraph_Actions();
      createSubgraph_UserAction();
      createSubgraph_UserCriteria();
      createSubgraph_UserPostProc();
      createSubgraph_AggrDomain();
      createSubgraph_QualifiedComponents(nameOfPolicyOfState, this.name);

      announceEndOfArchival("State" + this.name);
   }

   /**
    * Creates the subgraph for the actions of this state: the system actions
    * object when java methods are used, the actions procedure otherwise.
    */
   void createSubgraph_Actions()
      throws DfException
             , DfDocAppException
   {
      // With java methods the system_actions object replaces the action procedure, so the actions
      // field stays null on this path.
      if (this.javaMethods)
      {
         IDfId sysActionsID = this.policy.getRepeatingId("system_actions", this.indexOfThisPolicyState);
         if (sysActionsID != null && ! sysActionsID.isNull())
         {
            announceStartOfArchival("Actions");

            this.systemActionState = (DpsExportNode_SysObjectSubtype) this.state.getOrCreateSubgraphByObjectId(sysActionsID);

            announceEndOfArchival("Actions");
         }
         return;
      }

      IDfId actionProcedureID = this.policy.getRepeatingId("action_object_id", this.indexOfThisPolicyState);
      if (actionProcedureID != null && ! actionProcedureID.isNull())
      {
         announceStartOfArchival("Actions");

         this.actions = (DpsExportNode_Procedure) this.state.getOrCreateSubgraphByObjectId(actionProcedureID);

         announceEndOfArchival("Actions");
      }
   }

   /**
    * Sets the DpsExportNode for the representation of a user action.
    * null if there is no user action.
    */
   void createSubgraph_UserAction()
      throws DfException
             , DfDocAppException
   {
      IDfSession sess = this.state.getSession();

      if (this.javaMethods)
      {
         String userActionServiceName = this.policy.getRepeatingString("user_action_service", this.indexOfThisPolicyState);
         // An empty service name means no user action service is defined for the state.
         if ( ! userActionServiceName.equals(""))
         {
            announceStartOfArchival("User Actions");
            // The service is looked up first as an SBO and only if none is found as a Lifecycle
            // module; the field stays null if neither exists.
            this.userActionService= DpsUtilities.getServiceModuleNode(this.state, "SBO", userActionServiceName);
            if (this.userActionService == null)
            {
               this.userActionService= DpsUtilities.getServiceModuleNode(this.state, "Lifecycle", userActionServiceName);
            }

            announceEndOfArchival("User Actions");
         }
         return;
      }

      IDfId userActionID = this.policy.getRepeatingId("user_action_id", this.indexOfThisPolicyState);
      if (userActionID == null || userActionID.isNull())
      {
         return;
      }
      else
      {
         String userActionVersion = this.policy.getRepeatingString("user_action_ver", this.indexOfThisPolicyState);
         // The stored id is resolved to its chronicle and then to the version carrying the stored
         // label, so the export picks the labelled version rather than the exact object recorded.
         IDfId chronicleId = DpsUtilities.objectIdToChronicleId(sess, userActionID);
         userActionID = DpsUtilities.chronicleIdAndVersionLabelToObjectId(sess, chronicleId, userActionVersion);
         // No version with that label leaves userAction and its label null.
         if (userActionID == null || userActionID.isNull())
         {
            return;
         }

         announceStartOfArchival("User Actions");

         this.userAction = (DpsExportNode_Procedure) this.state.getOrCreateSubgraphByObjectId(userActionID);

         announceEndOfArchival("User Actions");

         // a numeric version label is recorded as 1.0; otherwise use the label
         if (DpsUtilities.isNumericLabel(userActionVersion))
         {
            this.userActionLabel = "1.0";
         }
         else
         {
               this.userActionLabel = userActionVersion;
         }
      }
   }

   /**
    * Sets the DpsExportNode of the procedure for user
    * criteria.
    * null if there is no user criteria.
    */
   void createSubgraph_UserCriteria()
      throws DfException
             , DfDocAppException
   {
      IDfSession sess = this.state.getSession();

      if (this.javaMethods)
      {
         // Same SBO-then-Lifecycle lookup as for user actions; an empty name skips it.
         String userCriteriaServiceName = this.policy.getRepeatingString("user_criteria_service", this.indexOfThisPolicyState);
         if ( ! userCriteriaServiceName.equals(""))
         {
            announceStartOfArchival("User Criteria");

            this.userCriteriaService= DpsUtilities.getServiceModuleNode(this.state, "SBO", userCriteriaServiceName);
            if (this.userCriteriaService == null)
            {
               this.userCriteriaService= DpsUtilities.getServiceModuleNode(this.state, "Lifecycle", userCriteriaServiceName);
            }

            announceEndOfArchival("User Criteria");
         }
         return;
      }

      IDfId userCriteriaID = this.policy.getRepeatingId("user_criteria_id", this.indexOfThisPolicyState);
      if (userCriteriaID == null || userCriteriaID.isNull())
      {
         return;
      }
      else
      {
         String userCriteriaVersion = this.policy.getRepeatingString("user_criteria_ver", this.indexOfThisPolicyState);
         IDfId chronicleId = DpsUtilities.objectIdToChronicleId(sess, userCriteriaID);
         // Resolved through the chronicle id so the version with the stored label is exported.
         userCriteriaID = DpsUtilities.chronicleIdAndVersionLabelToObjectId(sess, chronicleId, userCriteriaVersion);
         if (userCriteriaID == null || userCriteriaID.isNull())
         {
            return;
         }

         announceStartOfArchival("User Criteria");

         this.userCriteria = (DpsExportNode_Procedure) this.state.getOrCreateSubgraphByObjectId(userCriteriaID);

         // a numeric version label is recorded as 1.0; otherwise use the label
         if (DpsUtilities.isNumericLabel(userCriteriaVersion))
         {
            this.userCriteriaLabel = "1.0";
         }
         else
         {
               this.userCriteriaLabel = userCriteriaVersion;
         }

         announceEndOfArchival("User Criteria");
      }
   }

   /**
    * Sets the DpsExportNode of the procedure for user
    * post processing.
    * null if there is no user post processing.
    */
   void createSubgraph_UserPostProc()
      throws DfException
             , DfDocAppException
   {
      IDfSession sess = this.state.getSession();

      // Same SBO-then-Lifecycle lookup as for user actions; an empty name skips it.
      if (this.javaMethods)
      {
         String userPostProcServiceName = this.policy.getRepeatingString("user_postprocessing_service", this.indexOfThisPolicyState);
         if ( ! userPostProcServiceName.equals(""))
         {
            announceStartOfArchival("User PostProc");

            this.userPostProcService= DpsUtilities.getServiceModuleNode(this.state, "SBO", userPostProcServiceName);
            if (this.userPostProcService == null)
            {
               this.userPostProcService= DpsUtilities.getServiceModuleNode(this.state, "Lifecycle", userPostProcServiceName);
            }

            announceEndOfArchival("User PostProc");
         }
         return;
      }

      IDfId userPostProcID = this.policy.getRepeatingId("user_postproc_id", this.indexOfThisPolicyState);
      if (userPostProcID == null || userPostProcID.isNull())
      {
         return;
      }
      else
      {
         String userPostProcVersion = this.policy.getRepeatingString("user_postproc_ver", this.indexOfThisPolicyState);
         IDfId chronicleId = DpsUtilities.objectIdToChronicleId(sess, userPostProcID);
         // Resolved through the chronicle id so the version with the stored label is exported.
         userPostProcID = DpsUtilities.chronicleIdAndVersionLabelToObjectId(sess, chronicleId, userPostProcVersion);
         if (userPostProcID == null || userPostProcID.isNull())
         {
            return;
         }

         announceStartOfArchival("User PostProc");

         this.userPostProc = (DpsExportNode_Procedure) this.state.getOrCreateSubgraphByObjectId(userPostProcID);

         // a numeric version label is recorded as 1.0; otherwise use the label
         if (DpsUtilities.isNumericLabel(userPostProcVersion))
         {
            this.userPostProcLabel = "1.0";
         }
         else
         {
               this.userPostProcLabel = userPostProcVersion;
         }

         announceEndOfArchival("User PostProc");
      }
   }


   /**
    * Sets the arrayOfQualifiedComponents listing those components that are
    * associated with this state.
    */
   void createSubgraph_QualifiedComponents(String name_of_policy, String name_of_state)
      throws DfException
             , DfDocAppException
   {
      announceStartOfArchival("QualComp");

      // Get all of the Object IDs of the qualified components
      IDfId[] arrayOfQualifiedComponentIDs = DpsUtilities.getQualifiedComponentIds_PolicyState(this.state.getSession(), this.policy.getObjectId(), name_of_policy, name_of_state);
      // An empty result still produces a zero-length array, so getNumberOfQualifiedComponents
      // never sees a null array once construction finishes.
      int length = arrayOfQualifiedComponentIDs.length;

      this.arrayOfQualifiedComponents = new DpsExportNode_QualifiedComponent[length];

      for (int pos = 0; pos < length; pos++)
      {
         IDfId qualCompId = arrayOfQualifiedComponentIDs[pos];
         // Shared objects come back as the same node through getOrCreateSubgraphByObjectId, so a
         // component used by several states is exported once.
         DpsExportNode expNode = this.state.getOrCreateSubgraphByObjectId(qualCompId);

         this.arrayOfQualifiedComponents[pos] = (DpsExportNode_QualifiedComponent) expNode;
      }

      announceEndOfArchival("QualComp");
   }

   /**
    * Tries to populate this.aggrDomainNode from the "type_override_id"
    * attribute of this state.
    *
    * @throws DfException if there is a problem with the session.
    */
   public void createSubgraph_AggrDomain() throws DfException, DfDocAppException
   {
      if (this.indexOfThisPolicyState >= 0)
      {
         IDfId typeOverrideId = this.policy.getRepeatingId("type_override_id", this.indexOfThisPolicyState);
         // Unlike the other ids here, a null-valued id is not filtered out before lookup; only a
         // null reference means no aggregation domain.
         if (typeOverrideId != null)
         {
            this.aggrDomainNode = (DpsExportNode_AggrDomain) this.state.getOrCreateSubgraphByObjectId(typeOverrideId);
         }
         else // is null
         {
            // then there is no aggregation domain defined
            this.aggrDomainNode = null;
         }
      }
   }

   public DpsExportNode_Type getExtensionTypeNode() { return this.stateExtensionType; }

   void createSubgraph_StateType()
      throws DfException
             , DfDocAppException
   {
      String typeName = this.policy.getRepeatingString("state_type", this.indexOfThisPolicyState);
      // An empty state_type value means the state has no state type and stateType stays null.
      if (typeName.length() > 0)
      {
         // quotes in the name are doubled so the qualification stays a single literal
         String queryString = "dm_state_type where state_type_name='" + typeName.replace("'", "''") + "'";
         IDfSession sess = this.policy.getSession();
         IDfId stateTypeID = sess.getIdByQualification(queryString);

         if (stateTypeID != null && (! stateTypeID.isNull()))
         {
            announceStartOfArchival("State Type");

            this.stateType = (DpsExportNode_StateType) this.state.getOrCreateSubgraphByObjectId(stateTypeID);

            announceEndOfArchival("State Type");
         }
      }
   }


   void createSubgraph_ExtensionType(String typeName)
      throws DfException
             , DfDocAppException
   {
      // The extension object is matched by the policy id and the internal state number, not by the
      // array index.
      int stateNo = this.policy.getRepeatingInt("i_state_no", this.indexOfThisPolicyState);
      String queryString = typeName + " where parent_id='" + this.policy.getObjectId().getId() + "' and state_no=" + String.valueOf(stateNo);

      IDfId extensionId = this.policy.getSession().getIdByQualification(queryString);

      if (extensionId != null && ! extensionId.isNull())
      {
         announceStartOfArchival("State Extension");

         // Get the generic DPS node for this type.
         DpsExportNode extensionNode = this.state.getOrCreateSubgraphByObjectId(extensionId);

         // Its result is discarded; only the call itself takes place here.
         extensionNode.getType();

         // a custom extension type is exported along with its dm_type
         if (!typeName.equals("dm_state_extension"))
         {
                this.stateExtensionType =
                    ((DpsExportNode_Type)
                    this.state.getOrCreateSubgraphByTypeAndName(
                            "dm_type",
                            typeName)
                     );
         }

         this.stateExtension = (DpsExportNode_StateExtension) extensionNode;

         announceEndOfArchival("State Extension");
      }
   }

  /**
   * Returns the text of the expression that is in a dmr_expression
   * object type.
   *
   * The text is stored in the repeating attribute "expression_text";
   * the values are joined after a trailing underscore is removed from
   * each of them.
   *
   * @param expression the object to extract text from
   */
  private String getExpressionText(IDfPersistentObject expression) throws DfException
  {
     String expressionText = "";
     int count = expression.getValueCount("expression_text");

     for (int i=0; i< count; i++)
     {
        String word = expression.getRepeatingString("expression_text", i);
        // For example the values "a = 1 and_" and " b = 2" join to "a = 1 and b = 2".
        if (word.endsWith("_"))
        {
           word = word.substring(0, word.length() - 1);
        }
        expressionText += word;
     }

     return expressionText;
  }

  /**
     * Writes a message about the start of archival and increases the
     * output indent.
     */
    private void announceStartOfArchival(String instructions)
    {
           DpsUtilities.writeOutput(1, "Archiving " + instructions);
           DpsUtilities.increaseIndentLevel();
    }

    /**
     * Decreases the output indent and writes a message about the end of
     * archival.
     */
    private void announceEndOfArchival(String instructions)
    {
           DpsUtilities.decreaseIndentLevel();
           DpsUtilities.writeOutput(1, "Archived " + instructions);
    }
}
