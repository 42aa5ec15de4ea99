package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfAuditTrailManager;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * This class represents a Dm_Process object. Helper methods are provided to retrieve information from the object.
  */
public class DpsExportNode_Process
    extends DpsExportNode_SysObject
    implements Serializable
{
    /**
     * Used both as the event name checked with the audit trail manager and as the stored audit
     * level. AUDIT_NONE is stored when neither check finds the event.
     */
    public final static String AUDIT_OBJECT = "dm_all_workflow";
    public final static String AUDIT_NONE   = "audit_none";
    private boolean isPrivate;
    private int definitionState;
    private DpsExportNode[] actDef;
    private String[] actName;
    private int[] actPriority;
    private int[] actType;
    private String[] linkName;
    private String[] linkSrcAct;
    private String[] linkSrcPort;
    private String[] linkDestAct;
    private String[] linkDestPort;
    /**
     * These stay null unless createSubgraph reads them, and their getters also report an empty
     * array as null.
     */
    private String[] activityChooseFor = null;
    private String[] activityChooseBy = null;
    private String[] activityChooseName = null;
    private int[] actPerformerRule = null;
    private String[] actPerformerFrom = null;
    private String[] actPerformerTo = null;
    private int numberOfFiles;
    private String[] arrayOfNamesOfFiles;
    private String contentType;
    private String secondaryContentFile;
    private DpsExportNode_AliasSet performerAliasSet = null;
    private String auditLevel = null;
    /**
     * Filled by archiveRelationType. The keys are type names and the values are always Boolean
     * true.
     */
    private Hashtable implicitlyArchivedRelationTypes = new Hashtable();
    private Integer packageControl = null;
    private DpsExportNode_SysObject emailTemplate = null;
    /**
     * These vectors start empty and are replaced only when the matching relation type or type
     * exists in the repository. A missing type therefore leaves an empty list rather than null.
     */
    private Vector packageSchemaRelations = new Vector();
    private Vector packageSchema = new Vector();
    private Vector packageForms = new Vector();
    private Vector processForms = new Vector();
    private Vector emailTemplates = new Vector();
    private Vector smtpEmailTemplates = new Vector();

    private Vector correlationSetRelation = new Vector();

    private String elementDefaultAclName = null;
    private String elementDefaultAclDomain = null;
    private String[] elementName = null;
    private int[] elementOptions = null;
    private String[] elementDefaultValue = null;
    private String[] elementAclNames = null;
    private String[] elementAclDomains = null;
    private DpsExportNode[] sdTypes = null;
     private String calendarName = null;
    /**
     *  Package serialization identification.
     */
    private static final long serialVersionUID = 2L;

    /**
     *  This method returns the boolean dm_process attribute "is_private".
     *
     *  @return The is_private attribute of the object.
     */
    public boolean getIsPrivate()
    {
        return (isPrivate);
    }

    /**
     *  This method returns the integer dm_process attribute "r_definition_state".
     *
     *  @return The r_definition_state attribute of the object.
     */
    public int getDefinitionState()
    {
        return (definitionState);
    }

    /**
     *  This method returns the Dm_Process attribute "r_act_name" values.
     *
     *  @return The r_act_name attribute values.
     */
    public String[] getActName()
    {
        return (actName);
    }

    /**
     *  This method returns the Dm_Process attribute "r_act_priority" values.
     *
     *  @return The r_act_priority attribute values.
     */
    public int[] getActPriority()
    {
        return (actPriority);
    }

    /**
     *  This method returns the Dm_Process attribute "r_act_type" values.
     *
     *  @return The r_act_type attribute values.
     */
    public int[] getActType()
    {
        return (actType);
    }

    /**
     *  This method returns the Dm_Process attribute "r_link_name" values.
     *
     *  @return The r_link_name attribute values.
     */
    public String[] getLinkName()
    {
        return (linkName);
    }

    /**
     *  This method returns the Dm_Process attribute "r_link_src_act" values.
     *
     *  @return The r_link_src_act attribute values.
     */
    public String[] getLinkSrcAct()
    {
        return (linkSrcAct);
    }

    /**
     *  This method returns the Dm_Process attribute "r_link_src_port" values.
     *
     *  @return The r_link_src_port attribute values.
     */
    public String[] getLinkSrcPort()
    {
        return (linkSrcPort);
    }

    /**
     *  This method returns the Dm_Process attribute "r_link_dest_act" values.
     *
     *  @return The r_link_dest_act attribute values.
     */
    public String[] getLinkDestAct()
    {
        return (linkDestAct);
    }

    /**
     *  This method returns the Dm_Process attribute "r_link_dest_port" values.
     *
     *  @return The r_link_dest_port attribute values.
     */
    public String[] getLinkDestPort()
    {
        return (linkDestPort);
    }

    /**
     *  This method returns the number of activities defined as being associated with the process.
     *
     *  @return The number of activities
     */
    public int getNumberOfActivities()
    {
        // Valid only after createSubgraph has filled actDef.
        return (actDef.length);
    }

    /**
     *  This method returns the activity node specified by the supplied index.
     *
     *  @param index Specifies which activity to retrieve.
     *  @return The activity specified by the index.
     */
    public DpsExportNode_Activity getActivityAtIndex(int index)
    {
        // Valid for 0 to getNumberOfActivities() - 1. The cast requires the node built for that
        // r_act_def_id value to be an activity node.
        return ((DpsExportNode_Activity) (actDef[index]));
    }

    /**
     *  This method returns the number of files contained by the object's content.
     *
     *  @return The number of files contained by the object's content.
     */
    public int getNumberOfFiles()
    {
        return (numberOfFiles);
    }

    /**
     *  This method returns the filename specified by the supplied index.
     *
     *  @param index Specifies which filename to retrieve.
     *  @return The filename specified by the index.
     */
    public String getNameOfFileAtIndex(int index)
    {
        // Valid for 0 to getNumberOfFiles() - 1. The name is relative to the export directory.
        return (arrayOfNamesOfFiles[index]);
    }

    /**
     *  This method returns the performer alias set node associated with the process.
     *
     *  @return The performer alias set node associated with the process.
     */
    public DpsExportNode_AliasSet getPerformerAliasSet()
    {
        return (performerAliasSet);
    }

    /**
     *  This method returns the filename corresponding to the secondary content.
     *
     *  @return The secondary content file name.
     */
    public String getSecondaryContentFilename()
    {
        return (secondaryContentFile);
    }

    /**
     *  This method returns the act_choose_for attribute value for each activity.
     *
     *  @return The act_choose_for attribute values, or null if there are none.
     */
    public String[] getActivityChooseFor( )
    {
        // An empty array is reported as null, so callers only need a null check.
        if (activityChooseFor != null && activityChooseFor.length > 0)
            return( activityChooseFor );
        else
            return( null );
    }

    /**
     *  This method returns the act_choose_by attribute value for each activity.
     *
     *  @return The act_choose_by attribute values, or null if there are none.
     */
    public String[] getActivityChooseBy( )
    {
        if (activityChooseBy != null && activityChooseBy.length > 0)
            return( activityChooseBy );
        else
            return( null );
    }

    /**
     *  This method returns the act_choose_name attribute value for each activity.
     *
     *  @return The act_choose_name attribute values, or null if there are none.
     */
    public String[] getActivityChooseName( )
    {
        if (activityChooseName != null && activityChooseName.length > 0)
            return( activityChooseName );
        else
            return( null );
    }

    /**
     *  This method returns the act_performer_rule attribute value for each activity.
     *
     *  @return The act_performer_rule attribute values, or null if there are none.
     */
    public int[] getActPerformerRule( )
    {
        if (actPerformerRule != null && actPerformerRule.length > 0)
            return( actPerformerRule );
        else
            return( null );
    }

    /**
     *  This method returns the act_performer_from attribute value for each activity.
     *
     *  @return The act_performer_from attribute values, or null if there are none.
     */
    public String[] getActPerformerFrom( )
    {
        if (actPerformerFrom != null && actPerformerFrom.length > 0)
            return( actPerformerFrom );
        else
            return( null );
    }

    /**
     *  This method returns the act_performer_to attribute value for each activity.
     *
     *  @return The act_performer_to attribute values, or null if there are none.
     */
    public String[] getActPerformerTo( )
    {
        if (actPerformerTo != null && actPerformerTo.length > 0)
            return( actPerformerTo );
        else
            return( null );
    }

    /**
     *  This method returns the Dm_Process attribute "sd_element_name" values.
     *
     *  @return The sd_element_name attribute values.
     */
    public String[] getElementName()
    {
        return (elementName);
    }

    /**
     *  This method returns the Dm_Process attribute "sd_element_options" values.
     *
     *  @return The sd_element_options attribute values.
     */
    public int[] getElementOptions()
    {
        return (elementOptions);
    }

    /**
     *  This method returns the Dm_Process attribute "sd_element_default_value" values.
     *
     *  @return The sd_element_default_value attribute values.
     */
    public String[] getElementDefaultValue()
    {
        return (elementDefaultValue);
    }

    /**
     *  This method returns the names of the ACLs in the Dm_Process attribute "sd_element_acl".
     *
     *  @return The sd_element_acl ACL names.
     */
    public String[] getElementAclNames()
    {
        return (elementAclNames);
    }

    /**
     *  This method returns the domains of the ACLs in the Dm_Process attribute "sd_element_acl".
     *
     *  @return The sd_element_acl ACL domains.
     */
    public String[] getElementAclDomains()
    {
        return (elementAclDomains);
    }

    /**
     *  This method returns the name of the ACL in the Dm_Process attribute "sd_element_default_acl".
     *
     *  @return The sd_element_default_acl ACL name.
     */
    public String getElementDefaultAclName()
    {
        return (elementDefaultAclName);
    }

    /**
     *  This method returns the domain of the ACL in the Dm_Process attribute "sd_element_default_acl".
     *
     *  @return The sd_element_default_acl ACL domain.
     */
    public String getElementDefaultAclDomain()
    {
        return (elementDefaultAclDomain);
    }

    /**
     *  This method returns the audit attribute for the workflow audit flag.
     *
     *  @return The audit level.
     */
    public String getAuditLevel()
    {
        return (auditLevel);
    }

    /**
     *  This method returns the integer representing the package control settings.
     *
     *  @return The package control settings.
     */
    public Integer getPackageControl()
    {
        return (packageControl);
    }

    /**
     *  This method returns the email template, if any, related to the process.
     *
     *  @return The email template related to the process.
     */
    public DpsExportNode_SysObject getRelatedEmailTemplate()
    {
        return (emailTemplate);
    }

    /**
     *  This method returns the vector of dm_relation nodes corresponding to the dmc_wf_package_schema relation.
     *
     *  @return The vector of dm_relation nodes for the package schema relation.
     */
    public List getPackageSchemas()
    {
        return (packageSchemaRelations);
    }

    /**
     *  This method returns the SD type information for the specified process.
     *
     *  @return The SD type information for the specified process.
     */
    public DpsExportNode[] getSdTypes()
    {
        return (sdTypes);
    }

    /**
     *  This method returns the calendar name used for the process.
     *
     *  @return The calendar name used for the process.
     */
    public String getCalendarName()
    {
        return (calendarName);
    }

    /**
     *  This method returns a vector of the package schema object nodes related to the process.
     *
     *  @return The package schema object nodes related to the process.
     */
    public List getPackageSchema()
    {
        return (packageSchema);
    }

    /**
     *  This method returns a vector of the packageForms related to the process.
     *
     *  @return The packageForms related to the process.
     */
    public List getPackageForms()
    {
        return (packageForms);
    }

    /**
     *  This method returns a vector of the processForms related to the process.
     *
     *  @return The processForms related to the process.
     */
    public List getProcessForms()
    {
        return (processForms);
    }

    /**
     *  This method returns a vector of the email templates related to the process.
     *
     *  @return The email templates related to the process.
     */
    public List getEmailTemplates()
    {
        return (emailTemplates);
    }

    /**
     *  This method returns a vector of the smtp email templates related to the process.
     *
     *  @return The smtp email templates related to the process.
     */
    public List getSmtpEmailTemplates()
    {
        return (smtpEmailTemplates);
    }

    /**
     *  This method returns a vector of the correlation set relation nodes of the process.
     *
     *  @return The correlation set relation nodes of the process.
     */
    public List getCorrelationSetRelation()
    {
        return (correlationSetRelation);
    }


    /**
     *  This method returns the implicitly archived relation types.
     *
     *  @return The implicitly archived relation types.
     */
    public Hashtable getImplicitlyArchivedRelationTypes()
    {
        return (implicitlyArchivedRelationTypes);
    }

    /**
     *  This method uses the supplied Dm_Process object to create a composite node structure from
     *  the repository.
     *
     *  @param app The export application used to access the repository.
     *  @param object An IDfPersistentObject representing the Dm_Process object to be archived.
     *  @return The resulting process node.
     *  @exception DfException The method failed to archive the process.
     */
    DpsExportNode createSubgraph( DpsExportApplication app,
                                   IDfPersistentObject object )
        throws DfException, DfDocAppException
    {
        // The base sysobject state is archived before any process attribute is read.
        super.createSubgraph( app, object );
        IDfSysObject process = (IDfSysObject)object;
        int i;
        String tmpStr;
        String serverVersion;

        DpsUtilities.writeOutput(1, "Archiving Dm_Process : "
            + object.getString("object_name"));

        DpsUtilities.increaseIndentLevel();

        // The server version decides below which optional attributes are read.
        serverVersion = app.getSession().getServerVersion( );

        // archive the package schema relation type under the application node
        archiveRelationType(app, "dmc_wf_package_schema",
            (DpsExportNode_Application)( app.getOrCreateSubgraphByObjectId(
            app.getApplication().getObjectId())));

        isPrivate = object.getBoolean( "is_private" );
        definitionState = object.getInt( "r_definition_state" );

        actPriority = DpsUtilities.getRepeatingInt( object, "r_act_priority" );
        actType = DpsUtilities.getRepeatingInt( object, "r_act_type" );

        linkName = DpsUtilities.getRepeatingString( object, "r_link_name" );

        linkSrcAct = DpsUtilities.getRepeatingString( object, "r_link_src_act" );

        linkSrcPort = DpsUtilities.getRepeatingString( object, "r_link_src_port" );

        linkDestAct = DpsUtilities.getRepeatingString( object, "r_link_dest_act" );

        linkDestPort = DpsUtilities.getRepeatingString( object, "r_link_dest_port" );

        actName = DpsUtilities.getRepeatingString( object, "r_act_name" );

        // Without the sd_element attributes, all element fields and sdTypes stay null.
        if (object.hasAttr( "sd_element_name" ))
        {
            elementName = DpsUtilities.getRepeatingString( object, "sd_element_name" );
            elementOptions = DpsUtilities.getRepeatingInt( object, "sd_element_options" );

            elementDefaultValue = DpsUtilities.getRepeatingString(
                object, "sd_element_default_value" );

            List   aclInfo = storeACL( app, object, "sd_element_default_acl" );
            // Assumes sd_element_default_acl holds at least one value, and only the first is kept.
            // A null id there leaves both the name and the domain null.
            elementDefaultAclName     = ((String[])aclInfo.get( 0 ))[0];
            elementDefaultAclDomain   = ((String[])aclInfo.get( 1 ))[0];

            // Names and domains run parallel to the sd_element_acl values, and a null id leaves a
            // null entry in both.
            aclInfo = storeACL( app, object, "sd_element_acl" );
            elementAclNames   = (String[])aclInfo.get( 0 );
            elementAclDomains = (String[])aclInfo.get( 1 );

            DpsUtilities.writeOutput( 1, "Archiving SD Types for process : "
                + object.getString( "object_name" ));

            sdTypes = createdSDTypes( app, object );
        }

        if (object.hasAttr( "calendar_id" ))
        {
            IDfId calId = object.getId( "calendar_id" );
            // A null calendar id leaves calendarName null.
            if ((calId != null) && (!calId.isNull( )))
            {
                IDfSysObject calSO = (IDfSysObject)(app.getSession().getObject( calId ));
                calendarName = calSO.getObjectName( );
            }
        }

        /*
        **  Create activity subgraphs
        */
        DpsUtilities.writeOutput( 1, "Archiving Activities for process : "
            + object.getString( "object_name" ));

        // One activity node per repeating r_act_def_id value.
        actDef = DpsUtilities.createArrayOfSubgraphsFromRepeatingId( app, object, "r_act_def_id" );

        // Version checks are prefix matches. A "4.0" server reads neither the alias set nor the
        // choose attributes, and a "4.1" server reads only the alias set. Any other version reads
        // both, so "4.1.2" fills performerAliasSet but leaves the three act_choose arrays null.
        if ((! serverVersion.startsWith( "4.0" )))
        {
            IDfId perfAliasSetID = object.getId( "perf_alias_set_id" );
            performerAliasSet = (DpsExportNode_AliasSet)
                (app.getOrCreateSubgraphByObjectId( perfAliasSetID ));

            if (( ! serverVersion.startsWith( "4.1" )))
            {
                activityChooseFor = DpsUtilities.getRepeatingString(
                                        object, "act_choose_for" );
                activityChooseBy = DpsUtilities.getRepeatingString(
                                        object, "act_choose_by" );
                activityChooseName = DpsUtilities.getRepeatingString(
                                        object, "act_choose_name" );
            }
        }

        // Read whenever the attribute exists, whatever the server version; otherwise the three
        // arrays stay null.
        if (object.hasAttr( "act_performer_rule" ))
        {
            actPerformerRule = DpsUtilities.getRepeatingInt(
                                    object, "act_performer_rule" );
            actPerformerFrom = DpsUtilities.getRepeatingString(
                                    object, "act_performer_from" );
            actPerformerTo = DpsUtilities.getRepeatingString(
                                    object, "act_performer_to" );
        }

        /*
        **  Extract files.
        */
        File dir = app.getDirectory( );
        contentType = process.getContentType( );
        numberOfFiles = process.getPageCount( );
        // One generated file name per content page, kept in page order. Every page is fetched in
        // the object's single content format.
        arrayOfNamesOfFiles = new String[numberOfFiles];

        for (i = 0; i < numberOfFiles; i++)
        {

            tmpStr = app.getUniqueFilename( );
            process.getFileEx( ( new File( dir, tmpStr ) ).getPath( ), contentType, i, false );
            arrayOfNamesOfFiles[i] = tmpStr;
        }

        // The dm_internal rendition of page 0 is extracted only when the object has primary
        // content. With zero pages, secondaryContentFile stays null.
        if (numberOfFiles > 0)
        {
           secondaryContentFile = app.getUniqueFilename( );
           process.getFileEx( ( new File( dir, secondaryContentFile ) ).getPath( ), "dm_internal", 0, false );
        }

        //determine the audit level of the process
        IDfAuditTrailManager auditMgr =
            object.getSession().getAuditTrailManager();
        // The process counts as audited if the event is registered on this chronicle, which covers
        // all versions, or on the dm_process type as a whole. Either case gives AUDIT_OBJECT.
        if(auditMgr.isEventAudited(process.getChronicleId(), AUDIT_OBJECT) ||
           auditMgr.isEventAuditedForType("dm_process", AUDIT_OBJECT,
                                          null, null, null))
            auditLevel = AUDIT_OBJECT;
        else
            auditLevel = AUDIT_NONE;

         //examine the package control settings
         if( object.hasAttr("package_control"))
         {
             // Stays null when the attribute is absent, which keeps that case apart from a stored
             // 0.
             packageControl = new Integer(object.getInt("package_control"));
         }

         // archive the objects related to the process, where the relation types exist
         IDfId dmRelTypeId = object.getSession().getIdByQualification(
                 "dm_relation_type where relation_name='dm_wf_email_template'");
         // Each relation is queried only when its relation type is registered; otherwise the
         // vector keeps its empty default.
         if (dmRelTypeId != null && !dmRelTypeId.isNull())
         {
             String alias = "child_id";
             emailTemplates = DpsUtilities.archiveSysObjectNodesFromRelation(app,
                 "select " + alias + " from dm_relation where relation_name='dm_wf_email_template' and " +
                 "parent_id='" + object.getObjectId().getId() + "'",
                 "dm_sysobject", alias);
         }
         // dmc_wf_package_schema is looked up as a type rather than as a dm_relation_type, and its
         // own table is queried below.
         dmRelTypeId = object.getSession().getIdByQualification(
                 "dm_type where name='dmc_wf_package_schema'");
         if (dmRelTypeId != null && !dmRelTypeId.isNull())
         {
             String alias = "child_id";
             packageSchema = DpsUtilities.archiveSysObjectNodesFromRelation(app,
                 "select " + alias + " from dmc_wf_package_schema where parent_id='"
                 + object.getObjectId().getId() + "'",
                 "dm_sysobject", alias);
         }
         dmRelTypeId = object.getSession().getIdByQualification(
                 "dm_relation_type where relation_name='dm_wf_package_form'");
         if (dmRelTypeId != null && !dmRelTypeId.isNull())
         {
             String alias = "child_id";
             // Form children are archived with dm_xfm_form as their type, unlike the dm_sysobject
             // used for email templates.
             packageForms = DpsUtilities.archiveSysObjectNodesFromRelation(app,
                 "select " + alias + " from dm_relation where relation_name='dm_wf_package_form' and " +
                 "parent_id='" + object.getObjectId().getId() + "'",
                 "dm_xfm_form", alias);
         }
         dmRelTypeId = object.getSession().getIdByQualification(
                 "dm_relation_type where relation_name='dm_process_form'");
         if (dmRelTypeId != null && !dmRelTypeId.isNull())
         {
             String alias = "child_id";
             processForms = DpsUtilities.archiveSysObjectNodesFromRelation(app,
                 "select " + alias + " from dm_relation where relation_name='dm_process_form' and " +
                 "parent_id='" + object.getObjectId().getId() + "'",
                 "dm_xfm_form", alias);
         }
         dmRelTypeId = object.getSession().getIdByQualification(
                 "dm_relation_type where relation_name='dmc_process_correlation_set'");
         if (dmRelTypeId != null && !dmRelTypeId.isNull())
         {
             String alias = "r_object_id";
             // the relation objects themselves are archived, not their children
             correlationSetRelation = archiveRelationNodesFromRelation(app,
                 "select " + alias + " from dm_relation where relation_name='dmc_process_correlation_set' and " +
                 "parent_id='" + object.getObjectId().getId() + "'",
                 "dmc_process_correlation_set", alias);
         }

         dmRelTypeId = object.getSession().getIdByQualification(
                 "dm_relation_type where relation_name='dm_bpm_email_template'");
         if (dmRelTypeId != null && !dmRelTypeId.isNull())
         {
             String alias = "child_id";
             smtpEmailTemplates = DpsUtilities.archiveSysObjectNodesFromRelation(app,
                 "select " + alias + " from dm_relation where relation_name='dm_bpm_email_template' and " +
                 "parent_id='" + object.getObjectId().getId() + "'",
                 "dm_sysobject", alias);
         }


        // Balances the increaseIndentLevel call at the start of the method.
        DpsUtilities.decreaseIndentLevel();

        DpsUtilities.writeOutput(1, "Archived Dm_Process : "
            + object.getString("object_name"));

        return (this);
    }

    /**
     *  This method runs the supplied query and archives, as relation nodes, the objects of the
     *  given type whose ids are returned in the given attribute.
     *
     *  @param app The export application used to access the repository.
     *  @param dql The query returning the relation ids.
     *  @param typeName The type the returned objects must have.
     *  @param idAttribute The query result attribute holding the ids.
     *  @return A vector of the archived relation nodes.
     *  @exception DfException The method failed to archive the relations.
     */
    private Vector archiveRelationNodesFromRelation(DpsExportApplication app, String dql,
                                                    String typeName, String idAttribute)
        throws DfException
    {
        Vector relationNodes = new Vector();
        IDfQuery query = DfAppUtils.getQuery();
        query.setDQL(dql);
        IDfCollection coll = null;

        try
        {
            IDfSession session = app.getSession();
            // Mode 0 runs a read query; no rows gives an empty vector.
            coll = query.execute(session, 0);
            while (coll.next())
            {
                IDfId relId = coll.getId(idAttribute);
                // Null ids are skipped, and each remaining id is qualified again against typeName.
                // Ids that do not resolve as that type are dropped without error.
                if ((relId != null) && (! relId.isNull( )))
                {
                    IDfId typedId = session.getIdByQualification(
                        typeName + " where r_object_id='" + relId.getId() + "'");
                    if ((typedId != null) && (! typedId.isNull( )))
                    {
                        // The cast requires the node created for such an id to be a relation node.
                        relationNodes.add((DpsExportNode_Relation)app.getOrCreateSubgraphByObjectId(typedId));
                    }
                }
            }
        }
        finally
        {
            // The collection is closed even when archiving a node throws.
            if (coll != null)
            {
                coll.close();
            }
        }

        return (relationNodes);
    }

    /**
     *  This method is a helper method that extracts the repeating string attributes of an
     *  acl into an array of strings.
     *
     *  @param app The export application used to access the repository.
     *  @param object An IDfPersistentObject representing the Dm_Process object to be archived.
     *  @param attribute An string representing the acl attribute.
     *  @return A list containing the string type information extracted from the acl.
     *  @exception DfException The method failed to extract the string type information.
     */
    private List storeACL(DpsExportApplication app, IDfPersistentObject object, String attribute)
        throws DfException
    {
        // Both arrays have one slot per attribute value, so zero values give two empty arrays and
        // positions stay aligned with the attribute.
        int valCount = object.getValueCount( attribute );
        String[] aclNames   = new String[valCount];
        String[] aclDomains = new String[valCount];
        IDfId aclId;
        IDfACL acl;

        for (int i = 0; i < valCount; i++)
        {
            aclId = object.getRepeatingId( attribute, i );
            if ((aclId != null) && (! aclId.isNull( )))
            {
                acl = (IDfACL)((app.getSession()).getObject( aclId ));
                aclNames[i]   = acl.getObjectName( );
                aclDomains[i] = acl.getDomain( );
            }
        }

        // Index 0 holds the names and index 1 the domains; callers depend on that order.
        List aclInfo = new ArrayList( 2 );

        aclInfo.add( aclNames );
        aclInfo.add( aclDomains );

        return( aclInfo );
    }

    /**
     *  This method creates an empty process node.
     */
    DpsExportNode_Process()
    {
    }

    // method for archiving sd types needed for sd templates of a process
    private static DpsExportNode_SDTTypeInfo[] createdSDTypes(
        DpsExportApplication app,
        IDfPersistentObject object)
        throws DfException
    {
        IDfSession session = app.getSession();

        // Archive SD Types
        List sdTypes = new ArrayList();
        // One type node per sd_element_type value, in value order. Each is built as a new node
        // rather than through getOrCreateSubgraphByObjectId, so a type listed twice yields two
        // nodes.
        int valCount = object.getValueCount("sd_element_type");
        IDfId sdTypeId = null;
        IDfPersistentObject sdTypeObject = null;

        for (int i = 0; i < valCount; i++)
        {
            sdTypeId = object.getRepeatingId("sd_element_type", i);
            sdTypeObject = session.getObject(sdTypeId);
            sdTypes.add(new DpsExportNode_SDTTypeInfo().createSubgraph(app, sdTypeObject));
        }

        return (DpsExportNode_SDTTypeInfo[])sdTypes.toArray(new DpsExportNode_SDTTypeInfo[0]);
    }

    /**
     *  This method archives the named relation type and its super types under the supplied
     *  application node. Types not belonging to the application are recorded as implicitly archived.
     *
     *  @param app The export application used to access the repository.
     *  @param typeName The name of the relation type to archive.
     *  @param appNode The application node receiving the type nodes.
     *  @return The archived type node, or null if the type was not archived.
     *  @exception DfException The method failed to archive the type.
     */
    private DpsExportNode_Type archiveRelationType(DpsExportApplication app, String typeName,
                                                   DpsExportNode_Application appNode)
        throws DfException
    {
        IDfApplication application = app.getApplication();
        // Recursion ends at a null or empty type name and at dm_relation, so dm_relation itself is
        // never added. Each call climbs one step up the super type chain.
        if (typeName != null && !typeName.equals("") && !typeName.equals("dm_relation"))
        {
            IDfId typeId = app.getSession().getIdByQualification("dm_type where name='" + typeName + "'");
            if (typeId != null && !typeId.isNull())
            {
                DpsExportNode_Type typeNode = (DpsExportNode_Type)app.getOrCreateSubgraphByObjectId(typeId);
                // A type already under the application node is not added or flagged again, but its
                // super types are still visited.
                if (!appNode.containsObjectNode(typeNode))
                {
                    appNode.addChild(typeNode);
                    if (!application.isObjectInApplication(typeId))
                    {
                        // Only newly added types that are not part of the application get upgrade
                        // option 2. They are also recorded as implicitly archived, keyed by type
                        // name.
                        typeNode.setUpgradeOption(IDfApplication.UPGOPTION_IGNORE);
                        implicitlyArchivedRelationTypes.put(typeNode.getName(), new Boolean(true));
                    }
                }
                // archive the super types as well
                archiveRelationType(app, typeNode.getSuperName(), appNode);
                // Returns the node for the requested type only; the super type nodes are reachable
                // through the application node.
                return (typeNode);
            }
        }
        return (null);
    }

}
