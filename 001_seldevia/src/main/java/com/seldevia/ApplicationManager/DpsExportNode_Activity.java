/*
 * Turns one repository workflow activity into a node of an export graph so it can be archived with
 * its application. createSubgraph copies the activity's scalar and repeating attributes into
 * fields. It then reaches the related objects (exec method, condition expressions, performer
 * groups and work queues, package types, forms, email templates, image, priority module, timer
 * actions, predicates, activity template) and turns each into a node, mostly through the
 * DpsExportApplication getOrCreateSubgraph lookups. The getters expose the captured state
 * afterwards. The inner classes capture composite predicates, route-case and transition
 * conditions, and timer module configurations in the same createSubgraph style.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.bpm.model.utils.DocbaseConfigUtils;
import com.seldevia.bpm.rtutil.ActivityDefinition;
import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfRelation;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Node for a single activity. Its fields are filled only by createSubgraph; until then the
 * package-private constructor's defaults apply, such as nulls, zeros and -1 timer repeat markers.
 */
public class DpsExportNode_Activity extends DpsExportNode_SysObject implements Serializable
{
  private int execErrHandling;
  private boolean execSaveResults;
  private int execTimeOut;
  private int execType;
  private boolean isPrivate;
  private int performerFlag;
  private int preTimer;
  private int postTimer;
  private int definitionState;
  private boolean repeatableInvoke;
  private int transitionType;
  private String triggerEvent;
  private int triggerThreshold;
  private boolean signOffRequired;
  private int controlFlag;
  private int execSubtype;
  private int execRetryMax;
  private int execRetryInterval;
  /**
   * Filled by an object-id lookup on exec_method_id, so it is whatever node the application lookup
   * returns for that id.
   */
  private DpsExportNode_Method execMethod;
  /**
   * Set only for performer types 4 through 7 when the first performer name is not a $-delimited
   * process-data name; types outside 4 to 10 set it to null.
   */
  private DpsExportNode performer;
  private String performerName;
  private int performerType;
  private String[] performerCondName;
  private String[] performerCondUser;
  private DpsExportNode_CondExpr performerCond;
  private DpsExportNode_CondExpr condition;
  private String[] conditionName;
  private String[] conditionPort;
  private String[] portName;
  private String[] portType;
  private String[] packageName;
  private String[] packageType;
  private String[] packageLabel;
  private String[] packageOperation;
  private String[] performerNameArray;
  private String[] packageFlag;
  private String preTimerCalendarName;
  private String postTimerCalendarName;
  private int preTimerCalendarFlag;
  private int postTimerCalendarFlag;
  private String[] elementName;
  private int[] elementFlag;
  private String resolvePackageName;
  private int resolveType;
  /**
   * Boxed Integers so null can mean the repository object had no transition_max_output_cnt
   * attribute; all three and taskSubject are read together.
   */
  private Integer transitionMaxOutputCnt;
  private Integer transitionEvalCnt;
  private Integer transitionFlag;
  private String taskSubject;
  private String contentFileName;
  private DpsExportNode_SysObject emailTemplate;
  private String imageFileName;
  /**
   * Parallel with setOfPreTimerAction: entry i of both comes from index i of pre_timer_increment
   * and pre_timer_action.
   */
  private Vector setOfPreTimerIncrement;
  /**
   * Holds DpsExportNode_ModuleConfig entries, or null where the repository action id was null, so
   * positions still match the increment vector.
   */
  private Vector setOfPreTimerAction;
  private Vector setOfPostTimerIncrement;
  private Vector setOfPostTimerAction;
  /**
   * Stays -1 unless the object carries pre_timer_action, in which case pre_timer_repeat_last is
   * read.
   */
  private int preTimerRepeatLast;
  private int postTimerRepeatLast;
  /**
   * One entry per r_predicate_id value; a null id yields a null entry so indexes match the
   * repository's repeating attribute.
   */
  private Vector setOfCompositePredicate;
  /**
   * Keyed by type name; each value is Boolean true. Records package types added to the archive
   * that the application itself does not list.
   */
  private Hashtable implicitlyArchivedObjectTypeNames;
  /**
   * Group and work-queue nodes collected by archivePerformers and archivePerformerHelper, in the
   * order the queries return them.
   */
  private Vector performers;
  private DpsExportNode_SysObject specialAppNode;
  private Vector packageForms;
  private Vector activityForms;
  private Vector emailTemplates;
  private Vector smtpEmailTemplates;
  private Vector packageSchema;
  private DpsExportNode_Activity activityTemplate;
  private DpsExportNode_Module priorityModule;
  private String activityTemplateFolder;
  /**
   * Keys are Integer parameter indexes of "id"-typed activity definition parameters; values are
   * Vectors mixing resolved nodes and raw id strings that did not resolve.
   */
  private HashMap setOfObjectsInDefinition;
  /**
   * Maps each referred id string to its resolved node, or to the id string itself when the lookup
   * returned null.
   */
  private HashMap setOfObjectIdsInDefinition;
  private String astatus;
  public static final String PRE_TIMER_INCREMENT = "pre_timer_increment";
  public static final String PRE_TIMER_ACTION = "pre_timer_action";
  public static final String POST_TIMER_INCREMENT = "post_timer_increment";
  public static final String POST_TIMER_ACTION = "post_timer_action";
  static final long serialVersionUID = 2L;

  public int getExecErrHandling()
  {
    return this.execErrHandling;
  }
  public DpsExportNode_Method getExecMethod() {
    return this.execMethod;
  }

  public boolean getExecSaveResults() {
    return this.execSaveResults;
  }

  public int getExecTimeOut() {
    return this.execTimeOut;
  }

  public int getExecType() {
    return this.execType;
  }
  public int getExecSubtype() {
    return this.execSubtype;
  }

  public int getExecRetryInterval() {
    return this.execRetryInterval;
  }

  public int getExecRetryMax() {
    return this.execRetryMax;
  } 

  public boolean getIsPrivate() {
    return this.isPrivate;
  }

  public int getPerformerFlag() {
    return this.performerFlag;
  }

  public String getPerformerName()
  {
    return this.performerName;
  }

  public DpsExportNode getPerformer() {
    return this.performer;
  }

  public int getPerformerType()
  {
    return this.performerType;
  }

  public String[] getPerformerCondName()
  {
    return this.performerCondName;
  }

  public String[] getPerformerCondUser()
  {
    return this.performerCondUser;
  }
  /**
   * Null unless the object has the r_performer_cond_id attribute.
   */
  public DpsExportNode_CondExpr getPerformerCond() {
    return this.performerCond; }

  public int getPostTimer() {
    return this.postTimer;
  }

  public int getPreTimer() {
    return this.preTimer; }

  public DpsExportNode_CondExpr getCondition() {
    return this.condition;
  }

  public String[] getConditionName() {
    return this.conditionName;
  }

  public String[] getConditionPort()
  {
    return this.conditionPort;
  }
  public int getDefinitionState() {
    return this.definitionState;
  }

  public String[] getPortName() {
    return this.portName;
  }

  public String[] getPortType() {
    return this.portType;
  }

  public boolean getRepeatableInvoke()
  {
    return this.repeatableInvoke;
  }
  public int getTransitionType() {
    return this.transitionType; }

  public String getTriggerEvent() {
    return this.triggerEvent;
  }

  public int getTriggerThreshold() {
    return this.triggerThreshold; }

  public String[] getPackageName() {
    return this.packageName;
  }
  public String[] getPackageType()
  {
    return this.packageType;
  }
  public String[] getPackageLabel()
  {
    return this.packageLabel;
  }

  public String[] getPackageOperation() {
    return this.packageOperation;
  }
  public String[] getPackageFlag() {
    return this.packageFlag; }

  public boolean getSignOffRequired() {
    return this.signOffRequired;
  }

  /**
   * Holds -1 when the server version starts with "4.0", because those attributes are not read
   * then.
   */
  public int getResolveType() {
    return this.resolveType;
  }

  public String getResolvePackageName() {
    return this.resolvePackageName; }

  public int getControlFlag() {
    return this.controlFlag; }

  public Integer getTransitionMaxOutputCnt()
  {
    // Null when the repository object lacks transition_max_output_cnt.
    return this.transitionMaxOutputCnt;
  }

  public Integer getTransitionEvalCnt() {
    return this.transitionEvalCnt;
  }

  public Integer getTransitionFlag() {
    return this.transitionFlag;
  }
  public String getTaskSubject() {
    return this.taskSubject; }

  public String getContentFileName() {
    return this.contentFileName; }

  public DpsExportNode_SysObject getRelatedEmailTemplate() {
    return this.emailTemplate;
  }

  public String getImageFileName() {
    return this.imageFileName;
  }
  /**
   * Returns the stored array on both paths, so a null or empty array reaches the caller exactly as
   * read.
   */
  public String[] getPerformerNameArray() {
    if ((this.performerNameArray != null) && (this.performerNameArray.length > 0))
    {
      return this.performerNameArray;
    }
    return this.performerNameArray;
  }

  /**
   * Yields 0 when the vector is null; with the constructor's empty vector it is also 0 until
   * createSubgraph adds entries.
   */
  public int getPreTimerIncrementCount() {
    int count = 0;
    if (this.setOfPreTimerIncrement != null)
      count = this.setOfPreTimerIncrement.size();
    return count;
  }

  public int getPostTimerIncrementCount() {
    int count = 0;
    if (this.setOfPostTimerIncrement != null)
      count = this.setOfPostTimerIncrement.size();
    return count;
  }

  public int getPreTimerActionCount() {
    int count = 0;
    if (this.setOfPreTimerAction != null)
      count = this.setOfPreTimerAction.size();
    return count;
  }
  
  public int getPreTimerRepeatLast() {
    return preTimerRepeatLast;
  }
  
  public int getPostTimerActionCount() {
    int count = 0;
    if (this.setOfPostTimerAction != null)
      count = this.setOfPostTimerAction.size();
    return count;
  }
  
  public int getPostTimerRepeatLast() {
    return postTimerRepeatLast;
  } 
  
  /**
   * index must be below getPreTimerIncrementCount(), otherwise Vector.get throws
   * ArrayIndexOutOfBoundsException; 0 is returned only when the vector is null.
   */
  public int getPreTimeIncrementAtIndex(int index) {
    int res = 0;
    if (this.setOfPreTimerIncrement != null)
      res = ((Integer)this.setOfPreTimerIncrement.get(index)).intValue();
    return res;
  }

  public int getPostTimeIncrementAtIndex(int index) {
    int res = 0;
    if (this.setOfPostTimerIncrement != null)
      res = ((Integer)this.setOfPostTimerIncrement.get(index)).intValue();
    return res;
  }

  /**
   * Can return null for a slot whose pre_timer_action id was null, so callers must check the
   * result even for an in-range index.
   */
  public DpsExportNode_ModuleConfig getPreTimerActionAtIndex(int index) {
    DpsExportNode_ModuleConfig res = null;
    if (this.setOfPreTimerAction != null)
      res = (DpsExportNode_ModuleConfig)this.setOfPreTimerAction.get(index);
    return res;
  }

  public DpsExportNode_ModuleConfig getPostTimerActionAtIndex(int index) {
    DpsExportNode_ModuleConfig res = null;
    if (this.setOfPostTimerAction != null)
      res = (DpsExportNode_ModuleConfig)this.setOfPostTimerAction.get(index);
    return res;
  }

  public int getCompositePredicateCount() {
    int count = 0;
    if (this.setOfCompositePredicate != null)
      count = this.setOfCompositePredicate.size();
    return count;
  }

  /**
   * May return null for a predicate slot whose id was null in the repository.
   */
  public DpsExportNode_CompositePredicate getCompositePredicateAtIndex(int index) {
    DpsExportNode_CompositePredicate res = null;
    if (this.setOfCompositePredicate != null)
      res = (DpsExportNode_CompositePredicate)this.setOfCompositePredicate.get(index);
    return res;
  }

  public String getAStatus()
  {
    return this.astatus;
  }

  /**
   * Returns the node's own Vector, not a copy, so changes made by a caller alter this node's
   * state.
   */
  public List getPerformers()
  {
    return this.performers;
  }

  public DpsExportNode_SysObject getSpecialAppNode()
  {
    return this.specialAppNode;
  }

  public List getPackageSchema()
  {
    return this.packageSchema;
  }

  public List getPackageForms()
  {
    return this.packageForms;
  }

  public List getActivityForms()
  {
    return this.activityForms;
  }

  public List getEmailTemplates()
  {
    return this.emailTemplates;
  }

  public List getSmtpEmailTemplates()
  {
    return this.smtpEmailTemplates;
  }

  public DpsExportNode_Activity getActivityTemplate()
  {
    return this.activityTemplate;
  }

  public DpsExportNode_Module getPriorityModule()
  {
    return this.priorityModule;
  }

  public String getActivityTemplateFolder()
  {
    return this.activityTemplateFolder;
  }

  /**
   * Returns the live Hashtable filled by archivePackageType; callers see later additions.
   */
  public Hashtable getImplicitlyArchivedObjectTypeNames()
  {
    return this.implicitlyArchivedObjectTypeNames;
  }

  /**
   * Reads the activity in a fixed order, because later steps depend on earlier fields:
   * performerType and performerNameArray before archivePerformers, packageType before
   * archivePackageTypes, and imageFileName before archiveSpecialApp. When content is present, the
   * stream captured at the content step feeds the definition parsing near the end. Related objects
   * are resolved into nodes as they are met. Any exception while parsing the definition is
   * rethrown as DfException.
   */
  @Override
  DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject object) throws DfException, DfDocAppException
  {
    super.createSubgraph(application, object);
    // Paired with decreaseIndentLevel near the end, so log lines from nested objects appear
    // indented under this activity.
    DpsUtilities.writeOutput(1, "Archiving Dm_Activity : " + object.getString("object_name"));
    DpsUtilities.increaseIndentLevel();

    String srvVersion = application.getSession().getServerVersion();
    this.execErrHandling = object.getInt("exec_err_handling");
    this.execSaveResults = object.getBoolean("exec_save_results");
    this.execTimeOut = object.getInt("exec_time_out");
    this.execType = object.getInt("exec_type");
    // The presence check lets the same code read repositories whose activity type lacks these
    // attributes; the fields then keep the constructor's 0.
    if (object.hasAttr("exec_subtype"))
    {
        this.execSubtype = object.getInt("exec_subtype");
        this.execRetryInterval = object.getInt("exec_retry_interval");
        this.execRetryMax = object.getInt("exec_retry_max");
    }
    this.isPrivate = object.getBoolean("is_private");
    this.performerFlag = object.getInt("performer_flag");
    this.preTimer = object.getInt("pre_timer");
    this.postTimer = object.getInt("post_timer");
    this.definitionState = object.getInt("r_definition_state");
    this.repeatableInvoke = object.getBoolean("repeatable_invoke");
    this.transitionType = object.getInt("transition_type");
    this.triggerEvent = object.getString("trigger_event");
    this.triggerThreshold = object.getInt("trigger_threshold");

    this.performerType = object.getInt("performer_type");

    this.signOffRequired = object.getBoolean("sign_off_required");
    // Worked example: a version string "4.0.2" skips the read and sets resolveType to -1 with a
    // null package name; "5.3" reads both attributes.
    if (!srvVersion.startsWith("4.0", 0))
    {
      this.resolveType = object.getInt("resolve_type");
      this.resolvePackageName = object.getString("resolve_pkg_name");
    }
    else {
      this.resolveType = -1;
      this.resolvePackageName = null;
    }

    if (object.hasAttr("control_flag"))
      this.controlFlag = object.getInt("control_flag");
    // Repeating attributes are copied into arrays with one element per value, keeping the
    // repository's value order.
    this.conditionName = DpsUtilities.getRepeatingString(object, "r_condition_name");
    this.conditionPort = DpsUtilities.getRepeatingString(object, "r_condition_port");
    this.portName = DpsUtilities.getRepeatingString(object, "r_port_name");
    this.portType = DpsUtilities.getRepeatingString(object, "r_port_type");
    this.packageName = DpsUtilities.getRepeatingString(object, "r_package_name");
    this.packageType = DpsUtilities.getRepeatingString(object, "r_package_type");

    // Must run after packageType is assigned on the line above, since archivePackageTypes iterates
    // that array.
    archivePackageTypes(application);

    if (object.hasAttr("sd_element_name"))
    {
      this.elementName = DpsUtilities.getRepeatingString(object, "sd_element_name");
      this.elementFlag = DpsUtilities.getRepeatingInt(object, "sd_element_flag");
    }

    // Calendars are stored by object name rather than id; a null or null-valued id leaves the
    // matching name null while the flags are still read.
    if (object.hasAttr("pre_timer_calendar_id"))
    {
      this.preTimerCalendarFlag = object.getInt("pre_timer_calendar_flag");
      this.postTimerCalendarFlag = object.getInt("post_timer_calendar_flag");
      IDfId preTimerCalendarId = object.getId("pre_timer_calendar_id");
      if ((preTimerCalendarId != null) && (!(preTimerCalendarId.isNull()))) {
        this.preTimerCalendarName = ((IDfSysObject)application.getSession().getObject(preTimerCalendarId)).getObjectName();
      }
      IDfId postTimerCalendarId = object.getId("post_timer_calendar_id");
      if ((postTimerCalendarId != null) && (!(postTimerCalendarId.isNull()))) {
        this.postTimerCalendarName = ((IDfSysObject)application.getSession().getObject(postTimerCalendarId)).getObjectName();
      }
    }
    this.packageLabel = DpsUtilities.getRepeatingString(object, "r_package_label");
    this.packageOperation = DpsUtilities.getRepeatingString(object, "r_package_oprtn");

    // performerNameArray must be set before archivePerformers, which reads its first element.
    this.performerNameArray = DpsUtilities.getRepeatingString(object, "performer_name");

    if (object.hasAttr("r_package_flag"))
    {
      this.packageFlag = DpsUtilities.getRepeatingString(object, "r_package_flag");
    }
    // Both lookups go through getOrCreateSubgraphByObjectId, so the method and condition become
    // nodes in the application graph rather than copies held here.
    this.execMethod = 
      ((DpsExportNode_Method)application.getOrCreateSubgraphByObjectId(object.getId("exec_method_id")));

    this.condition = 
      ((DpsExportNode_CondExpr)application.getOrCreateSubgraphByObjectId(object.getId("r_condition_id")));

    // Uses performerType read earlier; the object id string is passed in for the DQL used for
    // performer types 8 and 9.
    archivePerformers(application, object.getObjectId().getId(), object);

    // These four attributes are read only together, keyed off the first one's presence; otherwise
    // all four fields stay null.
    if (object.hasAttr("transition_max_output_cnt"))
    {
      this.transitionMaxOutputCnt = new Integer(object.getInt("transition_max_output_cnt"));
      this.transitionEvalCnt = new Integer(object.getInt("transition_eval_cnt"));
      this.transitionFlag = new Integer(object.getInt("transition_flag"));
      this.taskSubject = object.getString("task_subject");
    }

    // When the activity has content pages, page 0 is saved under a fresh unique filename in the
    // application directory, whose name is recorded in contentFileName. The same content is also
    // kept as a stream for the definition parsing further down.
    IDfSysObject sysObj = (IDfSysObject)object;
    ByteArrayInputStream stream = null;
    if (sysObj.getPageCount() > 0)
    {
      File saveDirectory = application.getDirectory();
      String format = sysObj.getContentType();
      this.contentFileName = application.getUniqueFilename();
      File file = new File(saveDirectory, this.contentFileName);
      String absPathFile = file.getPath();
      sysObj.getFileEx(absPathFile, format, 0, false);

      stream = sysObj.getContent();
    }

    IDfSession session = object.getSession();
    // Each relation block first checks that the relation type exists, so its query runs only when
    // that relation type is defined in the repository.
    IDfId relationTypeId = session.getIdByQualification("dm_relation_type where relation_name='dm_wf_email_template'");

    if ((relationTypeId != null) && (!(relationTypeId.isNull())))
    {
      String str = "child_id";
      // Selects child_id of relations whose parent is this activity; the helper receives the DQL,
      // a type name and the column to read.
      String dqlString = "select " + str + " from dm_relation where relation_name='dm_wf_email_template' and parent_id='" + object.getObjectId().getId() + "'";

      this.emailTemplates = DpsUtilities.archiveSysObjectNodesFromRelation(application, dqlString, "dm_sysobject", str);
    }

    // a_special_app holds the image path that archiveSpecialApp splits into folder and name.
    this.imageFileName = object.getString("a_special_app");
    archiveSpecialApp(application);

    // Unlike the other blocks, this checks for a type named dmc_wf_package_schema and queries that
    // type directly by parent_id.
    IDfId pkgSchemaId = session.getIdByQualification("dm_type where name='dmc_wf_package_schema'");

    if ((pkgSchemaId != null) && (!(pkgSchemaId.isNull())))
    {
      String str = "child_id";
      String dqlString = "select " + str + " from dmc_wf_package_schema where parent_id='" + object.getObjectId().getId() + "'";

      this.packageSchema = DpsUtilities.archiveSysObjectNodesFromRelation(application, dqlString, "dm_sysobject", str);
    }

    relationTypeId = session.getIdByQualification("dm_relation_type where relation_name='dm_wf_package_form'");

    if ((relationTypeId != null) && (!(relationTypeId.isNull())))
    {
      String str = "child_id";
      String dqlString = "select " + str + " from dm_relation where relation_name='dm_wf_package_form' and parent_id='" + object.getObjectId().getId() + "'";

      this.packageForms = DpsUtilities.archiveSysObjectNodesFromRelation(application, dqlString, "dm_xfm_form", str);
    }

    relationTypeId = session.getIdByQualification("dm_relation_type where relation_name='dm_activity_form'");

    if ((relationTypeId != null) && (!(relationTypeId.isNull())))
    {
      String str = "child_id";
      String dqlString = "select " + str + " from dm_relation where relation_name='dm_activity_form' and parent_id='" + object.getObjectId().getId() + "'";

      this.activityForms = DpsUtilities.archiveSysObjectNodesFromRelation(application, dqlString, "dm_xfm_form", str);
    }

    relationTypeId = session.getIdByQualification("dm_relation_type where relation_name='dm_bpm_email_template'");

    if ((relationTypeId != null) && (!(relationTypeId.isNull())))
    {
      String str = "child_id";
      String dqlString = "select " + str + " from dm_relation where relation_name='dm_bpm_email_template' and parent_id='" + object.getObjectId().getId() + "'";             

      this.smtpEmailTemplates = DpsUtilities.archiveSysObjectNodesFromRelation(application, dqlString, "dm_sysobject", str);
    }
    
    // The priority module is found through the relation's description, which is used as a
    // dmc_module object_name; when no relation exists, priorityModule stays null.
    relationTypeId = session.getIdByQualification("dm_relation_type where relation_name='dm_act_priority_module'");
    if ((relationTypeId != null) && (!(relationTypeId.isNull()))) {
      IDfSession sess = object.getSession();
      IDfRelation  relation = (IDfRelation) sess.getObjectByQualification("dm_relation where relation_name='dm_act_priority_module' and parent_id='"
				+ object.getObjectId().getId() + "'");
      if(relation != null ){
            String childName = relation.getDescription();
            IDfId childId = sess.getIdByQualification("dmc_module where object_name='" + childName + "'");
            this.priorityModule = ((DpsExportNode_Module)application.getOrCreateSubgraphByObjectId(childId));
      }
    }
    // Nested predicates are built with new DpsExportNode_CompositePredicate instances rather than
    // the application lookup, so each belongs to this activity's tree.
    if (object.hasAttr("r_predicate_id"))
    {
      int codeCnt = object.getValueCount("r_predicate_id");
      for (int i = 0; i < codeCnt; ++i)
      {
        IDfId predicateId = object.getRepeatingId("r_predicate_id", i);

        // Created lazily, so the field stays null when r_predicate_id is present but has zero
        // values.
        if (this.setOfCompositePredicate == null) {
          this.setOfCompositePredicate = new Vector();
        }
        DpsExportNode_CompositePredicate compositePreCond = null;

        if ((predicateId != null) && (!(predicateId.isNull())))
        {
          compositePreCond = new DpsExportNode_CompositePredicate();
          compositePreCond.createSubgraph(application, object.getSession().getObject(predicateId));
        }

        this.setOfCompositePredicate.add(compositePreCond);
      }
    }
    // For each index, the increment and the action are appended together, keeping both vectors the
    // same length; null action ids add null.
    if (object.hasAttr("pre_timer_action"))
    {
      int codeCnt = object.getValueCount("pre_timer_action");
      for (int i = 0; i < codeCnt; ++i)
      {
        // Appends directly, relying on the constructor having replaced the null vector with an
        // empty one.
        this.setOfPreTimerIncrement.add(new Integer(object.getRepeatingInt("pre_timer_increment", i)));

        IDfId preActionId = object.getRepeatingId("pre_timer_action", i);

        if ((preActionId != null) && (!(preActionId.isNull())))
        {
          DpsExportNode_ModuleConfig config = new DpsExportNode_ModuleConfig();
          config.createSubgraph(application, object.getSession().getObject(preActionId));
          this.setOfPreTimerAction.add(config);
        }
        else
        {
          this.setOfPreTimerAction.add(null);
        }
      }
      // Read only inside this block; without timer attributes the constructor's -1 remains.
      this.preTimerRepeatLast = object.getInt("pre_timer_repeat_last");
    }
    // Same pairing as the pre-timer loop: each post_timer_action index adds one increment and one
    // config or null.
    if (object.hasAttr("post_timer_action"))
    {
      int codeCnt = object.getValueCount("post_timer_action");
      for (int i = 0; i < codeCnt; ++i)
      {
        this.setOfPostTimerIncrement.add(new Integer(object.getRepeatingInt("post_timer_increment", i)));

        IDfId preActionId = object.getRepeatingId("post_timer_action", i);

        if ((preActionId != null) && (!(preActionId.isNull())))
        {
          DpsExportNode_ModuleConfig config = new DpsExportNode_ModuleConfig();
          config.createSubgraph(application, object.getSession().getObject(preActionId));
          this.setOfPostTimerAction.add(config);
        }
        else
        {
          this.setOfPostTimerAction.add(null);
        }
      }
      this.postTimerRepeatLast = object.getInt("post_timer_repeat_last");
    }
    this.astatus = object.getString("a_status");

    // Parses the activity definition from the content captured earlier. For each parameter of type
    // "id", every value is looked up as an object id; unresolved values are kept as strings.
    // Example: parameter 2 with values "a" and "b", where only "a" resolves, stores key 2 mapped
    // to [nodeA, "b"].
    if (stream != null)
    {
      try
      {
        IDfClientX clientx = new DfClientX();
        ActivityDefinition definition = new ActivityDefinition();
        definition.load(stream);

        int size = definition.getParameterCount();
        for (int i = 0; i < size; ++i) {
          // Parameters of any other type are skipped, so non-id parameters never appear in
          // setOfObjectsInDefinition.
          if (!(definition.getParameterType(i).equals("id")))
            continue;
          List values = definition.getParameterValues(i);
          if (values != null)
          {
            int valueSize = values.size();
            if (valueSize > 0)
            {
              Vector otherList = new Vector();
              for (int j = 0; j < valueSize; ++j)
              {
                DpsExportNode otherNode = application.getOrCreateSubgraphByObjectId(clientx.getId((String)values.get(j)));

                if (otherNode != null)
                  otherList.add(otherNode);
                else {
                  otherList.add((String)values.get(j));
                }
              }
              // Created only when at least one id parameter has a value, so the map stays null for
              // definitions without them.
              if (this.setOfObjectsInDefinition == null) {
                this.setOfObjectsInDefinition = new HashMap();
              }
              this.setOfObjectsInDefinition.put(new Integer(i), otherList);
            }

          }

        }

        // Casts the object to IDfActivity; the returned ids are resolved the same way, with the
        // raw string kept as the value when no node comes back.
        String[] string_ids = DocbaseConfigUtils.getReferredIDs((IDfActivity)object);

        if ((string_ids != null) && (string_ids.length > 0))
        {
          this.setOfObjectIdsInDefinition = new HashMap();
          for (int i = 0; i < string_ids.length; ++i) {
            DpsExportNode otherNode = application.getOrCreateSubgraphByObjectId(clientx.getId(string_ids[i]));

            if (otherNode != null)
              this.setOfObjectIdsInDefinition.put(string_ids[i], otherNode);
            else
              this.setOfObjectIdsInDefinition.put(string_ids[i], string_ids[i]);
          }
        }
      }
      catch (Exception e)
      {
        // Every exception from parsing or lookup, checked or not, surfaces as a DfException
        // wrapping the original.
        throw new DfException(e);
      }
    }

    // Here this activity is the child of a bpd_activity_template relation; the parent is taken as
    // the activity template.
    relationTypeId = session.getIdByQualification("dm_relation_type where relation_name='bpd_activity_template'");

    if ((relationTypeId != null) && (!(relationTypeId.isNull())))
    {
      IDfSession sess = object.getSession();
      IDfRelation relation = (IDfRelation)sess.getObjectByQualification("dm_relation where relation_name='bpd_activity_template' and child_id='" + object.getObjectId().getId() + "'");

      if (relation != null)
      {
        IDfId parentId = relation.getParentId();
        this.activityTemplate = 
          ((DpsExportNode_Activity)application.getOrCreateSubgraphByObjectId(parentId));

        IDfSysObject activityTemplateObject = (IDfSysObject)sess.getObject(parentId);
        // Only the template's first folder (index 0) is examined for its paths.
        IDfFolder activityTemplateFolder = 
          (IDfFolder)object.getSession().getObject(activityTemplateObject.getFolderId(0));

        String currentPath = null;
        // Takes the first path of that folder starting with "/System/Workflow/Activity Templates";
        // for paths ["/Temp/x", "/System/Workflow/Activity Templates/Review"] the second is
        // chosen.
        for (int i = 0; i < activityTemplateFolder.getFolderPathCount(); ++i)
        {
          String path = activityTemplateFolder.getFolderPath(i);
          if (path.startsWith("/System/Workflow/Activity Templates"))
          {
            currentPath = path;
            break;
          }
        }

        // With no matching path the folder defaults to "/System/Applications/" plus the
        // application name.
        if (currentPath == null)
        {
          currentPath = "/System/Applications/" + application.getApplicationName();
        }
        this.activityTemplateFolder = currentPath;
      }
    }

    DpsUtilities.decreaseIndentLevel();
    DpsUtilities.writeOutput(1, "Archived Dm_Activity : " + object.getString("object_name"));

    return this;
  }

  /**
   * Returns null rather than an empty set when no id parameter had values.
   */
  public Set getObjectsInDefinitionKeys()
  {
    Set keys = null;
    if (this.setOfObjectsInDefinition != null)
    {
      keys = this.setOfObjectsInDefinition.keySet();
    }

    return keys;
  }

  /**
   * Throws NullPointerException when no id parameters were captured; check
   * getObjectsInDefinitionKeys for null first.
   */
  public List getObjectsInDefinitionByIndex(Integer key)
  {
    return ((List)this.setOfObjectsInDefinition.get(key));
  }

  /**
   * Null when the activity had no content or DocbaseConfigUtils returned no ids.
   */
  public Map getObjectIdsInDefinition()
  {
    return this.setOfObjectIdsInDefinition;
  }

  /**
   * Sets defaults that mark missing data: nulls for optional values, -1 for both timer repeat
   * markers, and empty collections for the lists filled during createSubgraph.
   */
  DpsExportNode_Activity()
  {
    this.controlFlag = 0;

    this.execSubtype = 0;
    this.execRetryMax = 0;
    this.execRetryInterval = 0;
    this.performerName = null;
    this.performerCondName = null;
    this.performerCondUser = null;
    this.performerCond = null;

    this.performerNameArray = null;

    this.preTimerCalendarName = null;
    this.postTimerCalendarName = null;
    this.preTimerCalendarFlag = 0;
    this.postTimerCalendarFlag = 0;

    this.elementName = null;
    this.elementFlag = null;

    this.transitionMaxOutputCnt = null;
    this.transitionEvalCnt = null;
    this.transitionFlag = null;
    this.taskSubject = null;
    this.contentFileName = null;

    this.emailTemplate = null;
    this.imageFileName = null;

    this.setOfPreTimerIncrement = null;
    this.setOfPreTimerAction = null;
    this.setOfPostTimerIncrement = null;
    this.setOfPostTimerAction = null;
    this.preTimerRepeatLast = -1;
    this.postTimerRepeatLast = -1;
    this.setOfCompositePredicate = null;
    this.astatus = null;

    this.implicitlyArchivedObjectTypeNames = new Hashtable();

    this.performers = new Vector();
    this.specialAppNode = null;
    this.packageForms = new Vector();
    this.activityForms = new Vector();
    this.emailTemplates = new Vector();
    this.smtpEmailTemplates = new Vector();
    this.packageSchema = new Vector();

    this.activityTemplate = null;
    this.priorityModule = null;
    this.activityTemplateFolder = null;

    this.setOfObjectsInDefinition = null;
    this.setOfObjectIdsInDefinition = null;
    // These replace the nulls assigned above, so the timer vectors start empty; the timer loops in
    // createSubgraph append to them without a null check.
    this.setOfPreTimerIncrement = new Vector();
    this.setOfPreTimerAction = new Vector();
    this.setOfPostTimerIncrement = new Vector();
    this.setOfPostTimerAction = new Vector(); }

  /**
   * True only for names that both start and end with "$", e.g. "$x$" is true and "x$" is false; a
   * single "$" also counts.
   */
  private boolean isPerformerBasedOnProcessData(String performerName) {
    return ((performerName != null) && (performerName.startsWith("$")) && (performerName.endsWith("$")));
  }

  /**
   * Collects performer nodes according to performerType. Only the first performer name decides the
   * unconditional case, and it is skipped when it is the literal "dm_bpm_use_condition_performer"
   * or starts with "%". Conditional performers from r_performer_cond_user are then handled one by
   * one through archivePerformerHelper. Requires performerNameArray to be non-null, since its
   * length is read directly.
   */
  private void archivePerformers(DpsExportApplication application, String objectId, IDfPersistentObject object) throws DfException
  {
    boolean isInternalGroup = false;

    if ((4 <= this.performerType) && (this.performerType <= 7))
    {
      isInternalGroup = true;
    }

    if ((this.performerNameArray.length > 0) && 
    	(!(this.performerNameArray[0].equals("dm_bpm_use_condition_performer"))) && (!(this.performerNameArray[0].startsWith("%"))))
    {
      if (isInternalGroup)
      {
        // A $-delimited process-data name leaves performer unassigned, keeping the constructor's
        // null.
        if (!isPerformerBasedOnProcessData(this.performerNameArray[0])) {
          performer =
             ((DpsExportNode_Group)application.getOrCreateSubgraphByTypeAndName("dm_group", this.performerNameArray[0]));
        }
      }
      else if ((this.performerType == 8) || (this.performerType == 9))
      {
        IDfQuery query = DfAppUtils.getQuery();
        // Types 8 and 9 look up every performer_name of this activity that is a dm_group of a
        // class other than workqueue, adding one group node per returned row.
        query.setDQL("select group_name from dm_group where group_name in (select performer_name from dm_activity where r_object_id='" + objectId + "') and group_class != 'workqueue'");

        IDfCollection coll = null;
        try {
          coll = query.execute(application.getSession(), 0);
          while (coll.next())
          {
            String groupName = coll.getString("group_name");
            this.performers.add((DpsExportNode_Group) application.getOrCreateSubgraphByTypeAndName("dm_group", groupName));
          }
        }
        finally
        {
          // Closing the collection in finally releases it even when a lookup inside the loop
          // throws.
          if (coll != null)
          {
            coll.close();
          }
        }
      }
      else if (this.performerType == 10)
      {
        IDfQuery query = DfAppUtils.getQuery();
        // The name's single quotes are escaped before being placed in the DQL; each returned row
        // adds the work-queue node, so zero rows add nothing.
        query.setDQL("select 1 from dmc_workqueue where wq_name ='" + DfAppUtils.insertEscapeChar(this.performerNameArray[0], '\'') + "'");

        IDfCollection coll = null;
        try {
          coll = query.execute(application.getSession(), 0);
          while (coll.next())
          {
            this.performers.add((DpsExportNode_WorkQueue) application.getOrCreateSubgraphByTypeAndName("dmc_workqueue", this.performerNameArray[0]));
          }
        }
        finally
        {
          if (coll != null)
          {
            coll.close();
          }
        }
      }
      else {
    	  performer = null;
      }
    }

    // Conditional performer data is read only when the type has r_performer_cond_id; otherwise
    // performerCond and its arrays stay null.
    if (object.hasAttr("r_performer_cond_id"))
    {
      this.performerCondName = DpsUtilities.getRepeatingString(object, "r_performer_cond_name");
      this.performerCondUser = DpsUtilities.getRepeatingString(object, "r_performer_cond_user");

      if (this.performerCondUser != null)
      {
        for (int i = 0; i < this.performerCondUser.length; ++i)
        {
          archivePerformerHelper(application, this.performerCondUser[i], this.performerType);
        }

      }

      this.performerCond = 
        ((DpsExportNode_CondExpr)application.getOrCreateSubgraphByObjectId(object.getId("r_performer_cond_id")));
    }
  }

  /**
   * Adds a group or work-queue node for one conditional performer name. Null, empty or
   * over-32-character names are ignored (a 33-character name adds nothing), as are the literal
   * "dm_bpm_use_condition_performer", "%"-prefixed names and $-delimited names. Types 4 to 9 go
   * through the group lookup and type 10 through the work-queue lookup; any other type adds
   * nothing.
   */
  private void archivePerformerHelper(DpsExportApplication application, String performerName, int performerType) throws DfException
  {
    if ((performerName == null) || (performerName.length() == 0) || (performerName.length() > 32)) {
      return;
    }
    if ((performerName.equals("dm_bpm_use_condition_performer")) || (performerName.startsWith("%")) || (isPerformerBasedOnProcessData(performerName)))
    {
      return;
    }
    boolean isInternalGroup = false;

    if ((4 <= performerType) && (performerType <= 7))
    {
      isInternalGroup = true;
    }
    if (isInternalGroup || (performerType == 8) || (performerType == 9))
    {
      IDfQuery query = DfAppUtils.getQuery();
      // Adds the group only if a matching row exists with a class other than workqueue; with no
      // row, nothing is added.
      query.setDQL("select 1 from dm_group where group_name ='" + DfAppUtils.insertEscapeChar(performerName, '\'') + "' and group_class != 'workqueue'");

      IDfCollection coll = null;
      try {
        coll = query.execute(application.getSession(), 0);
        while (coll.next())
        {
          this.performers.add((DpsExportNode_Group) application.getOrCreateSubgraphByTypeAndName("dm_group", performerName));
        }
      }
      finally
      {
        if (coll != null)
          coll.close();
      }
    }
    else if (performerType == 10)
    {
      IDfQuery query = DfAppUtils.getQuery();
      query.setDQL("select 1 from dmc_workqueue where wq_name ='" + DfAppUtils.insertEscapeChar(performerName, '\'') + "'");

      IDfCollection coll = null;
      try {
        coll = query.execute(application.getSession(), 0);
        while (coll.next())
        {
          this.performers.add((DpsExportNode_WorkQueue) application.getOrCreateSubgraphByTypeAndName("dmc_workqueue", performerName));
        }
      }
      finally
      {
        if (coll != null)
          coll.close();
      }
    }
  }

  /**
   * Fetches the application's own node once and passes it to each per-type call, so every package
   * type is attached to the same parent. Requires packageType to be non-null.
   */
  private void archivePackageTypes(DpsExportApplication application) throws DfException
  {
    if (this.packageType.length <= 0)
    {
      return;
    }

    DpsExportNode_Application appNode = (DpsExportNode_Application)application.getOrCreateSubgraphByObjectId(application.getApplication().getObjectId());

    for (int i = 0; i < this.packageType.length; ++i)
    {
      archivePackageType(application, this.packageType[i], appNode);
    }
  }

  /**
   * Adds a package type and then its supertypes to the application node, recursing on getSuperName
   * until a name is null, empty, starts with dm_, dmi_, dmr_ or dmc_, or is not found. Example:
   * my_pkg with supertype my_base, whose supertype is dm_document, adds my_pkg and my_base and
   * stops at dm_document.
   */
  private DpsExportNode_Type archivePackageType(DpsExportApplication application, String typeName, DpsExportNode_Application appNode)
  throws DfException
  {
    IDfApplication dfApplication = application.getApplication();
    if ((typeName == null) || (typeName.equals("")) || (typeName.startsWith("dm_")) || (typeName.startsWith("dmi_")) || (typeName.startsWith("dmr_")) || (typeName.startsWith("dmc_")))
    {
      return null;
    }

    IDfId typeId = application.getSession().getIdByQualification(new StringBuilder().append("dm_type where name='").append(DfAppUtils.insertEscapeChar(typeName, '\'')).append("'").toString());
    if ((typeId == null) || (typeId.isNull()))
    {
      return null;
    }

    DpsExportNode_Type typeNode = ((DpsExportNode_Type)application.getOrCreateSubgraphByObjectId(typeId));

    // The containment check stops a type shared by several packages from being added twice; it is
    // also flagged as implicitly archived only when first added and not part of the application.
    if (!(appNode.containsObjectNode(typeNode)))
    {
      appNode.addChild(typeNode);

      if (!(dfApplication.isObjectInApplication(typeId)))
      {
        this.implicitlyArchivedObjectTypeNames.put(typeNode.getName(), new Boolean(true));
      }

    }

    // Recursion continues even when the type was already present, so supertypes are still walked.
    String superName = typeNode.getSuperName();
    archivePackageType(application, superName, appNode);

    return typeNode;
  }

  /**
   * Splits imageFileName at its last "/" into a folder under "/System/Workflow/Images" and an
   * object name, then looks the image up there. Example: "icons/review.gif" searches for
   * "review.gif" in "/System/Workflow/Images/icons", while "review.gif" searches
   * "/System/Workflow/Images". A trailing slash such as "icons/" gives an empty name, so no lookup
   * runs.
   */
  private void archiveSpecialApp(DpsExportApplication application)
  throws DfException
  {
    if ((this.imageFileName == null) || (this.imageFileName.equals("")))
    {
      return;
    }
    String imageName = this.imageFileName;
    String folderName = "";

    int lastSlashIdx = this.imageFileName.lastIndexOf("/");

    if (lastSlashIdx >= 0)
    {
      if (lastSlashIdx < this.imageFileName.length())
      {
        imageName = this.imageFileName.substring(lastSlashIdx + 1);
      }
      else
      {
        imageName = "";
      }
      folderName = this.imageFileName.substring(0, lastSlashIdx);
    }

    String imageFolder = null;
    if (folderName.equals(""))
    {
      imageFolder = "/System/Workflow/Images";
    }
    else
    {
      imageFolder = "/System/Workflow/Images/" + folderName;
    }

    if (!(imageName.equals("")))
    {
      // Both the name and the folder have single quotes escaped before going into the
      // qualification; FOLDER limits the match to that folder.
      String qual = "dm_sysobject where object_name='" + DfAppUtils.insertEscapeChar(imageName, '\'') + "' and " + "FOLDER('" + DfAppUtils.insertEscapeChar(imageFolder, '\'') + "')";

      IDfId sysObjectId = application.getSession().getIdByQualification(qual);
      
      // If nothing matches, specialAppNode keeps its null default.
      if ((sysObjectId != null) && (!(sysObjectId.isNull())))
      {
        this.specialAppNode = ((DpsExportNode_SysObject)application.getOrCreateSubgraphByObjectId(sysObjectId));
      }

    }
  }

  public String getPreTimerCalendarName()
  {
    return this.preTimerCalendarName;
  }

  public String getPostTimerCalendarName()
  {
    return this.postTimerCalendarName;
  }

  public int getPreTimerCalendarFlag()
  {
    return this.preTimerCalendarFlag;
  }

  public int getPostTimerCalendarFlag()
  {
    return this.postTimerCalendarFlag;
  }

  public int[] getElementFlag()
  {
    return this.elementFlag;
  }

  public String[] getElementName()
  {
    return this.elementName;
  }

  /**
   * Holds the children of one composite predicate in repository order, building nested composites
   * recursively. Being a non-static inner class, each instance is tied to an enclosing activity
   * node.
   */
  public class DpsExportNode_CompositePredicate extends DpsExportNode
  implements Serializable
  {
    private Vector conditions;
    private String[] aspectName;
    private static final String PREDICATE_ID = "predicate_id";
    private static final String R_ASPECT_NAME = "r_aspect_name";
    static final long serialVersionUID = 1L;

    public DpsExportNode_CompositePredicate()
    {
      this.conditions = new Vector();
      this.aspectName = null;
    }

    @Override
    DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject object) throws DfException, DfDocAppException
    {
      super.createSubgraph(application, object);

      int codeCnt = object.getValueCount("predicate_id");
      for (int i = 0; i < codeCnt; ++i)
      {
        IDfId predicateId = object.getRepeatingId("predicate_id", i);

        // A null id adds null, so getTransitionConditionAtIndex keeps the repository's positions.
        if ((predicateId == null) || (predicateId.isNull()))
        {
          this.conditions.add(null);
        }
        else
        {
          DpsExportNode condition = null;
          IDfPersistentObject precond = object.getSession().getObject(predicateId);

          // The child's class follows its repository type: a dmc_composite_predicate or a subtype
          // recurses, dmc_routecase_condition becomes a route-case node, and every other type
          // becomes a transition condition.
          if ((precond.getType().isSubTypeOf("dmc_composite_predicate")) || (precond.getType().getName().equals("dmc_composite_predicate")))
          {
            condition = new DpsExportNode_CompositePredicate();
          }
          else if (precond.getType().getName().equals("dmc_routecase_condition"))
            condition = new DpsExportNode_RoutecaseCondition();
          else {
            condition = new DpsExportNode_TransitionCondition();
          }

          condition.createSubgraph(application, precond);
          this.conditions.add(condition);
        }

      }

      this.aspectName = DpsUtilities.getRepeatingString(object, "r_aspect_name");

      return this;
    }

    public int getTransitionConditionCount()
    {
      return this.conditions.size();
    }

    public DpsExportNode getTransitionConditionAtIndex(int index)
    {
      // May return null for a slot whose predicate id was null.
      return ((DpsExportNode)this.conditions.get(index));
    }

    public String[] getAspectName()
    {
      return this.aspectName;
    }
  }

  /**
   * Captures a route-case condition, keeping its a_id_value string alongside whatever the base
   * createSubgraph records.
   */
  public class DpsExportNode_RoutecaseCondition extends DpsExportNode
  implements Serializable
  {
    private String idValue;
    static final long serialVersionUID = 1L;

    public DpsExportNode_RoutecaseCondition()
    {
      this.idValue = null;
    }

    @Override
    DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject object)
    throws DfException, DfDocAppException
    {
      super.createSubgraph(application, object);
      this.idValue = object.getString("a_id_value");
      return this;
    }

    public String getIdValue()
    {
      return this.idValue;
    }

    /**
     * Excludes attributes starting with "acl" or "i_" plus group_permit, owner_name, owner_permit
     * and world_permit; e.g. "acl_name" is excluded and "a_id_value" is kept.
     */
    @Override
    protected boolean isAttributeArchivable(String attrName)
    {
      if ((attrName.startsWith("acl")) || (attrName.startsWith("i_")) || (attrName.equals("group_permit")) || (attrName.equals("owner_name")) || (attrName.equals("owner_permit")) || (attrName.equals("world_permit")))
      {
        return false;
      }

      return true;
    }
  }

  /**
   * Same shape as the route-case node but reads r_id_value, and is the fallback for any predicate
   * type not matched above.
   */
  public class DpsExportNode_TransitionCondition extends DpsExportNode
  implements Serializable
  {
    private String idValue;
    static final long serialVersionUID = 1L;

    public DpsExportNode_TransitionCondition()
    {
      this.idValue = null;
    }

    @Override
    DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject object) throws DfException, DfDocAppException
    {
      super.createSubgraph(application, object);
      this.idValue = object.getString("r_id_value");
      return this;
    }

    public String getIdValue()
    {
      return this.idValue;
    }

    /**
     * Same exclusion list as the route-case condition: "acl" and "i_" prefixes and the four owner
     * and permit attributes.
     */
    @Override
    protected boolean isAttributeArchivable(String attrName)
    {
      if ((attrName.startsWith("acl")) || (attrName.startsWith("i_")) || (attrName.equals("group_permit")) || (attrName.equals("owner_name")) || (attrName.equals("owner_permit")) || (attrName.equals("world_permit")))
      {
        return false;
      }

      return true;
    }
  }

  /**
   * Captures a timer action's configuration as two pairs of parallel vectors, name i matching
   * value i, for string attributes and for id attributes.
   */
  public class DpsExportNode_ModuleConfig extends DpsExportNode
  implements Serializable
  {
    private Vector stringAttrName;
    private Vector stringAttrValue;
    private Vector idAttrName;
    private Vector idAttrValue;
    static final long serialVersionUID = 1L;

    public DpsExportNode_ModuleConfig()
    {
      this.stringAttrName = new Vector();
      this.stringAttrValue = new Vector();
      this.idAttrName = new Vector();
      this.idAttrValue = new Vector();
    }

    @Override
    DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject object) throws DfException, DfDocAppException
    {
      super.createSubgraph(application, object);

      int codeCnt = object.getValueCount("string_attr_name");
      for (int i = 0; i < codeCnt; ++i)
      {
        String attrName = object.getRepeatingString("string_attr_name", i);
        this.stringAttrName.add(attrName);

        String attrValue = object.getRepeatingString("string_attr_value", i);
        // A method_name value is replaced by the dm_method node found by that object_name, so
        // stringAttrValue holds Strings or method nodes; a null or empty value stays as the
        // string.
        if ((attrName != null) && (attrName.equals("method_name")))
        {
          Object arg = attrValue;
          if ((attrValue != null) && (attrValue.length() > 0))
          {
            arg = 
              ((DpsExportNode_Method)application.getOrCreateSubgraphByObjectId(object.getSession().getIdByQualification("dm_method where object_name='" + 
                    DfAppUtils.insertEscapeChar(arg.toString(), '\''
                  ) + "'")));
          }

          this.stringAttrValue.add(arg);
        }
        else
        {
          this.stringAttrValue.add(attrValue);
        }
      }

      codeCnt = object.getValueCount("id_attr_name");
      for (int i = 0; i < codeCnt; ++i)
      {
        String attrName = object.getRepeatingString("id_attr_name", i);
        this.idAttrName.add(attrName);

        IDfId attrValue = object.getRepeatingId("id_attr_value", i);
        // Null ids and ids under names other than process_id are kept as raw values; only
        // process_id values are turned into nodes.
        if ((attrValue != null) && (!(attrValue.isNull())))
        {
          if ((attrName != null) && (attrName.equals("process_id")))
          {
            // A process_id that is not part of the exported application aborts the export with
            // DfDocAppException 4299, naming the process when its object can be read and null
            // otherwise.
            if (!(application.isObjectInApplication(attrValue)))
            {
              IDfPersistentObject procObj = object.getSession().getObject(attrValue);
              String procName = null;

              if (procObj != null)
              {
                procName = procObj.getString("object_name");
              }

              throw new DfDocAppException(4299, "workflow template", procName, null);
            }

            this.idAttrValue.add(application.getOrCreateSubgraphByObjectId(attrValue));
          }
          else
          {
            this.idAttrValue.add(attrValue);
          }
        }
        else {
          this.idAttrValue.add(attrValue);
        }
      }
      return this;
    }

    /**
     * Counted from the name vector; the value vector always has the same length because both are
     * appended in the same loop step.
     */
    public int getAttrValueCount()
    {
      return this.stringAttrName.size();
    }

    public String getStringAttrNameAtIndex(int index)
    {
      return ((String)this.stringAttrName.get(index));
    }

    public Object getStringAttrValueAtIndex(int index)
    {
      return this.stringAttrValue.get(index);
    }

    /**
     * Same parallel-vector rule as the string attributes: one value for each id attribute name.
     */
    public int getIdAttrValueCount()
    {
      return this.idAttrName.size();
    }

    public String getIdAttrNameAtIndex(int index)
    {
      return ((String)this.idAttrName.get(index));
    }

    public Object getIdAttrValueAtIndex(int index)
    {
      return this.idAttrValue.get(index);
    }
  }
}
