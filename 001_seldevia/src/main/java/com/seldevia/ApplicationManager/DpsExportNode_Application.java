/*
 * Builds the root export node for an application and drives export of everything it contains.
 * createSubgraph copies the application attributes and resolves the default alias set. It then
 * turns every application reference into a node in children, marking subtypes, folders, cabinets
 * and procedures as part of the DocApp. On 5.2 servers it also archives the NLS value mapping
 * table. It then locates the pre- and post-install procedures by chronicle id and version label,
 * and finally pulls in relations between visited nodes, pass by pass, until a pass adds none. All
 * node creation goes through the DpsExportApplication passed in, whose set of previously visited
 * nodes is shared by every step.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfRelation;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DpsExportNode_Application extends DpsExportNode_SysObject implements Serializable {

    /**
     * Set in createSubgraph; archiveValueMappingTable compares mapping entries against it, so it
     * must be set before that method runs.
     */
    private String applicationName = null;

    /**
     * Collects the application's members: the referenced objects, pre/post-install procedures not
     * already in the application, and the relations archived at the end.
     */
    private DpsBagOfExportNodes children = new DpsBagOfExportNodes();

    private String appVersion;
    private String copyrightString;
    private boolean userRunnable;
    private DpsExportNode defaultAliasSet;
    private DpsExportNode preInstallProcNode;
    private DpsExportNode postInstallProcNode;
    /**
     * Set only by archiveValueMappingTable, so it stays null when the server check skips that
     * call. It maps each nls_key to a Hashtable of map_data_string to map_display_string.
     */
    private Hashtable nlsValueMappingTable;
    DpsExportNode_Application(){
        super();
    }

    public String getApplicationName() {
        return applicationName;
    }

    public int getNumberOfChildren() {
        return children.getNumberOfExportNodes();
    }

    public DpsExportNode getChildByIndex(int index)
        throws DfException, DfDocAppException {
        return children.getExportNodeByIndex(index);
    }

    public String getAppVersion(){
        return appVersion;
    }
    public String getCopyrightString(){
        return copyrightString;
    }
    public boolean getUserRunnable(){
        return userRunnable;
    }
    public DpsExportNode_AliasSet getDefaultAliasSet(){
        return (DpsExportNode_AliasSet) defaultAliasSet;
    }
    public DpsExportNode_Procedure getPreInstallProcedure(){
        return (DpsExportNode_Procedure) preInstallProcNode;
    }
    public DpsExportNode_Procedure getPostInstallProcedure(){
        return (DpsExportNode_Procedure) postInstallProcNode;
    }

    public boolean containsObjectNode(DpsExportNode theNode) {
        return children.containsNode(theNode);
    }
    public Hashtable getNlsValueMappingTable()
    {
        return nlsValueMappingTable;
    }

    public void addChild(DpsExportNode nodeToAdd) {
        children.addExportNode(nodeToAdd);
    }

    DpsExportNode createSubgraph(DpsExportApplication whereToPutIt, IDfPersistentObject whatToCreateFrom)
    throws DfException, DfDocAppException {
        super.createSubgraph(whereToPutIt, whatToCreateFrom);
        IDfApplication whatIsIt = (IDfApplication) whatToCreateFrom;
        applicationName = whatIsIt.getApplicationName();
        appVersion = whatIsIt.getString("app_version");
        copyrightString = whatIsIt.getString("copyright_string");
        userRunnable = whatIsIt.getBoolean("user_runnable");
        IDfId defaultAliasSetId = whatIsIt.getId("def_alias_set_id");
        // A missing or null id leaves defaultAliasSet null; getDefaultAliasSet then returns null
        // and no install option aliases are set below.
        if (defaultAliasSetId != null && !defaultAliasSetId.isNull())
            defaultAliasSet = (DpsExportNode_AliasSet)
            whereToPutIt.getOrCreateSubgraphByObjectId(defaultAliasSetId);

        String setAliasName = null;
        DpsExportNode_AliasSet myAliasSet = (DpsExportNode_AliasSet) defaultAliasSet;

        // use the name of the default alias set for the install option aliases
        if (myAliasSet != null) setAliasName = myAliasSet.getObjectName();
        // Install option aliases are set only when the default alias set exists and has a
        // non-empty name.
        if (setAliasName != null && !setAliasName.equals(""))
            setInstallOptionAliasesForObject(whatToCreateFrom,
                    whereToPutIt, setAliasName);

        IDfAppRefEnumeration enumeration = whatIsIt.elements(IDfApplication.TYPE_ALL);

        DpsUtilities.writeOutput(1, "Archiving Nodes in the Application");
        DpsUtilities.increaseIndentLevel();


        while (enumeration.hasMoreElements()) {
            IDfAppRef reference = enumeration.nextElement();

            //  Create it.
            IDfId idFromDocbase = reference.getApplicationObjectId();
            DpsExportNode newNode = whereToPutIt.getOrCreateSubgraphByObjectId(idFromDocbase);
            DpsUtilities.writeOutput(1, " ");
            // A null node is skipped, so it is never marked or added to children.
            if (newNode != null) {
                String type = newNode.getType();
                // subtypes, folders, cabinets and procedures listed in the
                // application are marked as part of the DocApp
                if( type.equals("sysobject_subtype") ||
                   type.equals( "dm_folder" ) ||
                   type.equals( "dm_cabinet" ) )
                {
                    ((DpsExportNode_SysObjectSubtype)newNode).setIsObjectInDocApp(true);
                }
                else if( type.equals( "dm_procedure" ) )
                {
                    ((DpsExportNode_Procedure)newNode).setIsObjectInDocApp(true);
                }

                children.addExportNode(newNode);
            }
        }

        // Runs only on sessions that DpsUtilities reports as version 5.2; it relies on
        // applicationName, which was set earlier in this method.
        if(DpsUtilities.isServerVersion52(whereToPutIt.getSession()))
        {
            archiveValueMappingTable(whereToPutIt.getSession());
        }

        // look for the pre- and post-install procedures
        DfClientX clientX = new DfClientX();
        IDfQuery queryForProcs = clientX.getQuery();

        // Selects each version in the pre-install procedure's chronicle that carries the
        // configured version label.
        queryForProcs.setDQL("SELECT r_object_id " +
                            "FROM dm_procedure (ALL) where i_chronicle_id = '" +
                            whatIsIt.getPreInstallProcId().toString() +
                            "' AND ANY r_version_label = '" +
                            whatIsIt.getPreInstallProcLabel() + "'");
        getaddress:
        {
            IDfCollection collFromServer = null;
            try{
                collFromServer = queryForProcs.execute(whereToPutIt.getSession(),
                                                       IDfQuery.DF_QUERY);
                // Each matching row is processed, so with several matches preInstallProcNode ends
                // up as the last one. A procedure that already belongs to the application is only
                // referenced here, not added to children a second time.
                while (collFromServer.next()) {
                    boolean hasIt = false;
                    IDfId preInstallProcId_Temp = collFromServer.getId("r_object_id");

                    try {
                        hasIt = whatIsIt.isObjectInApplication(preInstallProcId_Temp);

                        if (!hasIt) {

                            /*  create the node */
                            preInstallProcNode = whereToPutIt.getOrCreateSubgraphByObjectId(preInstallProcId_Temp);
                            children.addExportNode(preInstallProcNode);
                        }
                        else {

                            /*  create a reference to the node */
                            preInstallProcNode = whereToPutIt.getOrCreateSubgraphByObjectId(preInstallProcId_Temp);
                        }
                    }
                    catch( DfApplicationStateException dfa )
                    {
                    }
                }
            }
            catch(DfException dfx )
            {

            }
            finally{
                // Closes the collection whether the loop completed or an exception was swallowed.
                if (collFromServer != null)
                    collFromServer.close();
            }
        }//getaddress

        // The same search, for the post-install procedure, reusing the query object with new DQL.
        queryForProcs.setDQL("SELECT r_object_id " +
                            "FROM dm_procedure (ALL) where i_chronicle_id = '" +
                            whatIsIt.getPostInstallProcId().toString() +
                            "' AND ANY r_version_label = '" +
                            whatIsIt.getPostInstallProcLabel() + "'");
        getaddress1: {
            IDfCollection collFromServer = null;

            try
            {
                collFromServer = queryForProcs.execute(whereToPutIt.getSession(),
                                                       IDfQuery.DF_QUERY);
                while (collFromServer.next()) {
                    boolean hasIt = false;
                    IDfId postInstallProcId_Temp = collFromServer.getId("r_object_id");

                    try {
                        hasIt = whatIsIt.isObjectInApplication(postInstallProcId_Temp);

                        if (!hasIt) {

                            /*  create the node */
                            postInstallProcNode = whereToPutIt.getOrCreateSubgraphByObjectId(postInstallProcId_Temp);
                            children.addExportNode(postInstallProcNode);
                        }
                        else {
                            /*  create a reference to the node */
                            postInstallProcNode = whereToPutIt.getOrCreateSubgraphByObjectId(postInstallProcId_Temp);
                        }
                    }
                    catch( DfApplicationStateException dfa )
                    {
                    }
                }
            }
            catch( DfException dfx )
            {

            }
            finally{
                if (collFromServer != null)
                    collFromServer.close();
            }
        }//getaddress1

        /*  archive the relations between visited nodes; each pass handles the
         *  relations found in the previous one, until no new relations turn up.
         */
        Hashtable hashtableOfUnhandledRelations
            = whereToPutIt.getSetOfPreviouslyVisitedNodes().getPreviouslyVisitedNodes();
        // The first pass starts from all visited nodes. Each call returns only the relations it
        // added, and the next pass looks for relations attached to those. The loop stops once a
        // pass adds nothing; because archived relations enter the visited set, none is added
        // twice. Example: if documents A and B are visited, pass 1 adds relation R1 from A to B,
        // and pass 2 searches for relations touching R1.
        while (!hashtableOfUnhandledRelations.isEmpty()) {
            // The visited set is read again on every pass, so it includes relations added in
            // earlier passes.
            hashtableOfUnhandledRelations = archiveRelation(
               whereToPutIt,
               whereToPutIt.getSetOfPreviouslyVisitedNodes().getPreviouslyVisitedNodes(),
               hashtableOfUnhandledRelations);
        }

        DpsUtilities.decreaseIndentLevel();
        DpsUtilities.writeOutput(1, "Finished Archiving Nodes in the Application");
        return this;
    }

    /**
     * Runs one pass of relation discovery. It queries dm_relation rows whose parent or child is
     * among the keys of hashtableOfUnhandledRelations, 20 keys per query, and archives each row
     * that passes the end and type checks. It returns a table from relation id string to the new
     * node, holding only relations added in this pass.
     */
    private Hashtable
        archiveRelation(DpsExportApplication whereToPutIt,
            Hashtable setOfAlreadyVisitedNodes,
            Hashtable hashtableOfUnhandledRelations)
        throws DfException, DfDocAppException {

        Hashtable tempTable = new Hashtable();

        Enumeration relationIntegerIDs = hashtableOfUnhandledRelations.keys();
        DfClientX clientX = new DfClientX();
        IDfQuery query = clientX.getQuery();

        // One enumeration of keys is consumed across iterations, each batch taking up to 20 keys,
        // until it has no more elements.
        do {
            int numberPerQuery = 20;
            StringBuffer setOfStringBuffers = new StringBuffer(numberPerQuery * 17);
            setOfStringBuffers.append("'");
            // Example with a full batch: the list reads 'k1','k2',...,'k20', with the separator
            // left off after the twentieth slot.
            for (int i=0; i < numberPerQuery; i++) {
                if (!relationIntegerIDs.hasMoreElements())
                    break;
                setOfStringBuffers.append(relationIntegerIDs.nextElement());
                if (i != numberPerQuery - 1)
                    setOfStringBuffers.append("','");
            }setOfStringBuffers.append("'");
            // The same id list is used for parent_id and child_id, so a relation is found from
            // either end.
            query.setDQL("SELECT r_object_id, parent_id, child_id, child_label " +
                        "FROM dm_relation " +
                        "WHERE parent_id IN (" + setOfStringBuffers + ") " +
                        "OR child_id IN (" + setOfStringBuffers + ")");
            IDfCollection collFromServer= query.execute(whereToPutIt.getSession(),
                                                        IDfQuery.DF_QUERY);

            /*  for each relation whose parent and child we have...*/
            while (collFromServer.next()) {
                IDfId relationID = collFromServer.getId("r_object_id");
                IDfId parentID = collFromServer.getId("parent_id");
                // version bynumber or by label?
                String child_label = collFromServer.getString("child_label");
                IDfId childID = null;
                // An empty child_label means child_id names a fixed version. Otherwise child_id is
                // read as a chronicle id, and the version carrying that label is looked up by
                // qualification.
                if(child_label == null || child_label.equals(""))
                {
                    childID = collFromServer.getId("child_id");
                } else {
                    String chronicleId = collFromServer.getId("child_id").getId();
                    StringBuffer byLabelQuery = new StringBuffer();
                    byLabelQuery.append("dm_sysobject where i_chronicle_id = '" );
                    byLabelQuery.append(chronicleId);
                    byLabelQuery.append("' AND ANY r_version_label = '");
                    byLabelQuery.append(child_label);
                    byLabelQuery.append("'");

                    childID = whereToPutIt.getSession().getIdByQualification( byLabelQuery.toString() );
                }
                /*  if it's ID is NOT in my set of previously visited nodes, and if both its parent & child
                 *  (if exists) are part of my set, then process it
                 */
                if (!setOfAlreadyVisitedNodes.containsKey(relationID.getId())
                    && ((setOfAlreadyVisitedNodes.containsKey(parentID.getId())
                        && setOfAlreadyVisitedNodes.containsKey(childID.getId()))
                    || (setOfAlreadyVisitedNodes.containsKey(parentID.getId())
                        && childID.isNull())
                    || (parentID.isNull()
                        && setOfAlreadyVisitedNodes.containsKey(childID.getId())))) {

                    /*  create a subgraph for this relation */
                    IDfPersistentObject relation = (IDfRelation) whereToPutIt.getSession().getObject(relationID);
                    if (relation != null) {

                        IDfType relationType = relation.getType();
                        String relationTypeName = relationType.getName();
                        String SUBJECT_DOCUMENT_RELATION = "dm_relation";
                        // relations with a missing parent or child are only kept
                        // for workflow package schemas and activity priority modules
                        if (!relationTypeName.equals("dmc_wf_package_schema") && !relation.getString("relation_name").equals("dm_act_priority_module")){
                            // A relation with a null end passes the check above but is dropped
                            // here, unless its type is dmc_wf_package_schema or its relation_name
                            // is dm_act_priority_module.
                            if (parentID.isNull() || childID.isNull())
                                continue;
                        }
                        /*
                         * only relations of built-in dm_ relation types or of types
                         * belonging to the application are archived
                         */
                        DpsExportNode existingRelationTypeNode = whereToPutIt.getSetOfPreviouslyVisitedNodes().getExportNodeOrNull_searchByTypeAndName("dm_type", relationTypeName);
                        // Kept types are: dm_-prefixed subtypes of dm_relation, dm_relation
                        // itself, types the export application reports as its own, and types whose
                        // dm_type node is already among children.
                        if ((relationType.isSubTypeOf(SUBJECT_DOCUMENT_RELATION) && relationTypeName.startsWith("dm_"))
                           || (relationTypeName.equals(SUBJECT_DOCUMENT_RELATION))
                           || whereToPutIt.isTypeInApplication(relationTypeName)
                           || containsObjectNode(existingRelationTypeNode)) {
                            relation.getString("relation_name");
                            DpsExportNode thisNode = whereToPutIt.getOrCreateSubgraphByObjectId(relationID);
                            children.addExportNode(thisNode);
                            // Marking the relation as visited keeps later passes from archiving it
                            // again. Putting it in tempTable makes the next pass search for
                            // relations attached to it.
                            whereToPutIt.getSetOfPreviouslyVisitedNodes().addToSetOfPreviouslyVisitedNodes(relationID,
                                                                                   relationTypeName,
                                                                                   relation.getString("relation_name"),
                                                                                   thisNode);
                            tempTable.put(relationID.getId(), thisNode);
                        }
                    }
                }
            }
            // Each batch's collection is closed before the next query runs.
            collFromServer.close();
        } while (relationIntegerIDs.hasMoreElements());

        return tempTable;
    }

    static final long serialVersionUID = 1L;

    /**
    Collects, for each nls_key of the qualified component class names, the
    display values of the mapped data strings that belong to this application.
    */
    private void archiveValueMappingTable( IDfSession session ) throws DfException
    {
        // Works in two stages: first it gathers the non-empty nls_keys, then it runs one query per
        // key for that key's mapping pairs.
        DfClientX client = new DfClientX();
        IDfQuery query = client.getQuery();
        StringBuffer query_string = new StringBuffer();
        query_string.append("SELECT nls_key FROM dmi_dd_attr_info WHERE attr_name='class_name' ");
        query_string.append("AND type_name = 'dm_qual_comp' and business_policy_id = '0000000000000000'");
        query.setDQL( query_string.toString() );

        IDfCollection coll = null;

        // If the first query fails, the list stays short or empty, and nlsValueMappingTable ends
        // up empty but not null.
        Vector nls_keys = new Vector();
        try
        {
            coll = query.execute( session, IDfQuery.DF_READ_QUERY);
            if( coll != null )
            {
                while( coll.next() )
                {
                    String currentKey = coll.getString("nls_key");
                    if( currentKey != null && currentKey.length() > 0 )
                    {
                        nls_keys.add(currentKey);
                    }
                }
            }
        }
        catch( DfException dfx )
        {
            //query failures are ignored
        }
        finally
        {
            if( coll != null )
            {
                coll.close();
                coll = null;
            }
        }


        // Replaced on every call, so results from an earlier call are discarded.
        nlsValueMappingTable = new Hashtable();
        for( int s=0; s<nls_keys.size(); s++ )
        {
            String currentKey = (String)nls_keys.elementAt(s);
            query = client.getQuery();
            StringBuffer query_string1 = new StringBuffer();
            query_string1.append("SELECT distinct map_data_string,map_display_string FROM dmi_dd_attr_info");
            query_string1.append(" WHERE attr_name='class_name' and type_name = 'dm_qual_comp'");
            query_string1.append(" and business_policy_id = '0000000000000000' and nls_key='");
            query_string1.append(currentKey);
            query_string1.append("'");
            query.setDQL( query_string1.toString() );

            //store that set into a hashtable here with the nls_key as the key
            Hashtable currentMapping = new Hashtable();
            IDfCollection coll1 = null;
            try
            {
                coll1 = query.execute( session, IDfQuery.DF_READ_QUERY);
                if( coll1 != null )
                {
                    while( coll1.next() )
                    {
                        String mapDataKey = coll1.getString("map_data_string");
                        String mapDisplay = coll1.getString("map_display_string");
                        if( mapDataKey != null && mapDataKey.length() > 0 )
                        {
                            // The application name is the text before the first ":". For
                            // "MyApp:Invoice" the token is "MyApp", so the pair is kept only when
                            // applicationName equals "MyApp"; a string without ":" is compared
                            // whole.
                            StringTokenizer tokenizer = new StringTokenizer( mapDataKey, ":" );
                            if( tokenizer.hasMoreTokens() )
                            {
                                String appName = tokenizer.nextToken();
                                if( appName.equals(applicationName) )
                                    currentMapping.put(mapDataKey, mapDisplay);
                            }
                        }
                    }
                }
            }
            catch( DfException dfx )
            {
                //query failures are ignored
            }
            finally
            {
                if( coll1 != null )
                {
                    coll1.close();
                    coll1 = null;
                }
            }

            //put the hashtable with the keyname into the nlsValueMappingTable here
            nlsValueMappingTable.put( currentKey, currentMapping );
        }//end for s<nls_keys.size()
    }

}
