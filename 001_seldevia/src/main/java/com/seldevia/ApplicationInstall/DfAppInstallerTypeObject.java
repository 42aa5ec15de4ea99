package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode_AggrDomain;
import com.seldevia.ApplicationManager.DpsExportNode_Type;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.Hashtable;

/**
 * DfAppInstallerTypeObject extends the DfAppInstallerObject class. This Class
 * will be used for type objects found in the nodes in the DPS tree.
 */
public class DfAppInstallerTypeObject extends DfAppInstallerObject
{

    private DpsExportNode_Type m_typeObjectNode = null;
    private IDfType m_dfTypeObj = null;
    private String m_createAlterType = "";
    private boolean m_verifyOnly = false;
    private String m_superType = "";

    private Hashtable m_attrNameTable = null; 
    private int m_target_start_position = -1;

 /**
     * Constructs an object and sets all the attributes for future installation.
     *
     * @param theNameVar				Name of the object to be installed
     * @param theExportNode				DpsExportNode that represents the docbase
     *									object.
     * @param theContext				Server context under which the install will
     *									occur.
     * @param theApp					IDfApplication that represents the
     *									Docbase application.
     * @param theInstaller				The installer
     */
    public DfAppInstallerTypeObject(String theNameVar,
                                    DpsExportNode_Type theExportNode, IDfSession theContext,
                                    IDfApplication theApp, DfAppInstaller theInstaller)
            throws DfException {
      m_context = theContext;
      m_name = theNameVar;
      m_dfApp = theApp;
      m_typeObjectNode = theExportNode;
      // The node must be stored before this call, because the super type name is read from it.
      setSuperTypeName();
    }

    /**
     * Checks in the application reference.
     *
     * @param theDpsObj The application reference to be checked in.
     *
     * @exception DfException			Server error during operation
     */
    public void checkin(IDfAppRef theDpsObj)
            throws DfException,
            DfApplicationStateException {
        // Both fields are dereferenced here, so checkin throws NullPointerException unless
        // checkout or verifyObject has set the type object and its id.
        m_dfTypeObj.getName();
        m_actualObjID.getId();
        if (!isObjectNew()) {
            if (theDpsObj != null) {
                // The old reference is removed before checkin, and the reference returned by
                // checkin is added back. Nodes outside the doc app leave the reference removed.
                m_dfApp.removeObjectReference(theDpsObj);
                theDpsObj.setApplicationObjectId(m_actualObjID);
                String versionString = "";
                IDfId chkObjId = theDpsObj.checkin(false, versionString);
                // Checkin returns the id of the new version, so the reference is fetched again by
                // that id.
                IDfAppRef tmp_ref = (IDfAppRef) m_context.getObject(chkObjId);
                if (isObjectInDocApp(m_typeObjectNode)) {
                  m_dfApp.addObjectReference(tmp_ref);
                }
            }
        }
    }

    /**
     * Checks you out the DPS Object and sets <code>m_isCheckedOut</code>
     * to <code>true</code>.
     *
     * @param theDpsObj The DPS Object to be checked out
     *
     * @exception DfException			Server error during operation
     */
    public void checkout(IDfAppRef theDpsObj) throws DfException {
        if (theDpsObj != null) {
            theDpsObj.checkout();
            // The flag is set only after checkout returns, so a failing checkout leaves it
            // unchanged.
            m_isCheckedOut = true;
            IDfId objId = theDpsObj.getApplicationObjectId();
            objId.getId();
            // The type object and its id come from the reference and replace any id set earlier.
            m_dfTypeObj = (IDfType) m_context.getObject(objId);
            m_actualObjID = objId;
        }
    }

    /**
     * Cancels Checks out of the DPS Object.
     *
     * @param theDpsObj The DPS object that the checkout should be
     * cancelled on.
     *
     * @exception DfException			Server error during operation
     */
    public void cancelCheckout(IDfAppRef theDpsObj) throws DfException {
        // Unlike checkout, there is no null check here, so theDpsObj must be non-null.
        theDpsObj.cancelCheckout();
        m_isCheckedOut = false;
    }

    /**
     * Checks to see if the object that the installer node represents
     * already exists in the application. If the object exists
     * then its application reference is returned else null
     * is returned.
     *
     * @exception DfException			Server error during operation
     */
    public IDfAppRef checkObjectExistsInApp() throws DfException {
        IDfAppRef tmp_ref = null;
        String obj_name = "";

        // Only type references of the application are searched. The match is by exact,
        // case-sensitive name, and the first match wins.
        IDfAppRefEnumeration appRefEnum = m_dfApp.elements(IDfApplication.TYPE_TYPE);

        while (appRefEnum.hasMoreElements()) {
            IDfAppRef app_ref = appRefEnum.nextElement();
            IDfId appObjId = app_ref.getApplicationObjectId();
            IDfType type_obj = (IDfType) m_context.getObject(appObjId);
            obj_name = type_obj.getName();
            if (obj_name.equals(m_name)) {
                // This method only ever clears the new flag. A miss leaves it as it was.
                m_object_new = false;
                tmp_ref = app_ref;
                break;
            }
        }
        return tmp_ref;
    }

   /**
     * Checks to see if the declared type exists in the destination
     * docbase and sets the verification state accordingly. Returns the
     * application reference of the type, or null if it has none.
     *
     * @exception DfException			Server error during operation
     */
    public IDfAppRef verifyObject() throws DfException {
        IDfAppRef appRef = null;
        IDfId ObjectID;
        IDfType destinationDocbaseType = null;
        if (m_name != null) {
            // check to see if the type lives in the docbase
            try {
                // A failed lookup is treated like a missing type, so the type counts as new.
                destinationDocbaseType = DfAppInstallerUtilities.getTypeObject(m_context, m_name);
            } catch (DfException ex) {
                destinationDocbaseType = null;
            }
            if (destinationDocbaseType != null) {
                ObjectID = destinationDocbaseType.getObjectId();
                m_actualObjID = ObjectID;
                m_object_new = false;
                m_object_new = false;
                appRef = checkObjectExistsInApp();
                if (appRef == null) {
                    // Object exists but not in this app
                    m_verification = -3;
                } else if (!appRef.isCheckedOut()) {
                    // Without the overwrite option the reference is not checked out.
                    // m_isCheckedOut then stays false, and install adds nothing to the application
                    // for verification 0.
                    if (m_typeObjectNode.getUpgradeOption() == IDfApplication.UPGOPTION_OVERWRITE) {
                        checkout(appRef);
                    }
                } else {
                    // Object is checked out, see if it is us
                    if (appRef.ownLock()) {
                        // We own the lock
                        if (m_typeObjectNode.getUpgradeOption() == IDfApplication.UPGOPTION_OVERWRITE) {
                            checkout(appRef);
                        }
                    } else {
                        // Verification -2 (locked by someone else) makes install do nothing.
                        m_isCheckedOut = true;
                        m_lockOwner = "not us";
                        m_verification = -2;
                    }
                }
            } else {
                m_object_new = true;
            }
        }
        return appRef;
    }

    /**
     * Installs the docbase object into the docbase.
     *
     * @exception DfException			Server error during operation
     */
    public void install(IDfAppRef theDpsObj)
            throws DfException,
            DfApplicationStateException,
            DfDocAppException {

        // Only 0 (referenced by this app) and -3 (exists without a reference, or just created)
        // proceed. Every other verification state skips the install.
        if (m_verification == 0 ||
                m_verification == -3) {

            // New types are always created. Existing types are altered unless the upgrade option
            // is IGNORE.
            if (isObjectNew() ||
                    m_typeObjectNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE) {
                if (isObjectNew()) {

                    // When no super type is known, getSuperTypeName gives "NULL", e.g. "create
                    // type my_type with supertype NULL".
                    m_createAlterType = "create type " + m_name + " with supertype " + getSuperTypeName();
                    createRunQuery(m_createAlterType);
                    m_object_new = false;
                    // -3 routes the later branch to addObjectById, since a freshly created type
                    // has no reference to check in.
                    m_verification = -3;
                    // The new type's id exists only after the create query, so it is looked up
                    // again by name.
                    m_actualObjID = DfAppInstallerUtilities.getTypeObject(m_context, m_name).getObjectId();
                }
                
                m_dfTypeObj = (IDfType) m_context.getObject(m_actualObjID);
                
                // Allow type changes for dm types when the engine may create them,
                // and always for the dmc_ namespace
                String nodeName = m_typeObjectNode.getName();
                // The same condition must reset the flag below. An exception in between leaves it
                // set.
                if ( ( theEngine.canCreateDmType() && nodeName.startsWith("dm") ) || nodeName.startsWith("dmc_") ) {
                   DfAppInstaller.setAllowCreateType( m_context, true );
                }
                
                // For example, "dm_document" is skipped unless the engine may create dm types,
                // while "dmc_x" and "my_type" are always processed.
                if ( theEngine.canCreateDmType() || !nodeName.startsWith("dm") || nodeName.startsWith("dmc_") ) {
                	// Insert the attribute data unless this is a dm type that may not be changed
                    insertObjectData();
                }
                insertTypeInfoData();
                insertAggrDomainData();

                // trigger the publish job for data dictionary
                theEngine.triggerDataDictionaryPublishJob();            

                // reset the flag that allows changes to a type
                if ( ( theEngine.canCreateDmType() && nodeName.startsWith("dm") ) || nodeName.startsWith("dmc_") ) {
                   DfAppInstaller.setAllowCreateType( m_context, false );
                }
                
                if (m_verification == -3) {

                    // A -3 object is checked in only when this installer holds its checkout.
                    // Otherwise it is added by id.
                    if (m_isCheckedOut && theDpsObj != null) {
                        checkin(theDpsObj);
                    } else {
                        // Only add to application if JUST installing object
                        if (isObjectInDocApp(m_typeObjectNode)) {
                            m_dfApp.addObjectById(m_actualObjID);
                        }
                    }
                } else if (theDpsObj != null) {
                    // Verification 0 means the type already has a reference in this application,
                    // which is checked in after the changes.
                    checkin(theDpsObj);
                }
            } else {
                // With the IGNORE option an existing type is left unchanged and only added to the
                // application.
                if (isObjectInDocApp(m_typeObjectNode)) {
                    m_dfApp.addObjectById(m_actualObjID);
                }
            }
        }
    }

    /**
     * Inserts all the attrubute information into the docbase for the
     * object represented by this engine.
     *
     * @exception DfException Server error during operation
     */
    public void insertObjectData() throws DfException {
 
        String[] attrNames = m_typeObjectNode.getAttrNames();
        int atLength = attrNames.length;
        if (atLength > 0) {
            boolean[] myRepeating = m_typeObjectNode.getAttrRepeating();
            int[] myLength = m_typeObjectNode.getAttrLength();
            int[] myType = m_typeObjectNode.getAttrType();
            int atStart = 0;

            // Attributes before the node's start position are never added or widened.
            atStart = m_typeObjectNode.getStartPos();

            for (int ix = atStart; ix < atLength; ix++) {
                String retStr = "";
                String myName = attrNames[ix];    
                String alterQuery = null;
                // Names, types, lengths and repeating flags are parallel arrays, so all must be at
                // least as long as attrNames.
                String myTypeStr = DfAppInstallerUtilities.getDataTypeFromInt(myType[ix]);

                // see if attrname already exists in the target docbase
                // if the attrname does not exist, then create it
                if ( !containsAttribute(myName) ) {
                   // For example, char "title" of length 64, repeating, gives: Alter Type my_type
                   // ADD "title" char(64)  repeating. The length is written only for char.
                   retStr = "Alter Type " + m_name + " ADD \"" + myName + "\" " + myTypeStr;
                   if (myTypeStr.equals("char")) {
                       retStr += "(" + DfAppInstallerUtilities.toString(myLength[ix]) + ") ";
                   } else {
                       retStr += " ";
                   }
                   if (myRepeating[ix] == true) {
                       retStr += " repeating ";
                   } 
                   createRunQuery(retStr);
                } else {
                  // see if the target start position is in play
                  int index = getAttributeIndex(myName);
                  // The index is the row rank in descending i_position order. Ranks below the
                  // target type's start_pos are left untouched.
                  if ( index < m_target_start_position ) {
                    continue;
                  } 
                  // see if a char type attrname exists in both source 
                  // and target docbases but with different length
                  // and source attrname length > target attrname length
                  // create sql command to widen the length
                  int attrLength = getAttributeLength(myName);
                  // Char lengths are only ever widened. For example, source 64 over target 32
                  // gives MODIFY char(64), and source 16 over target 32 does nothing. Non-char
                  // attributes are never modified.
                  if (myTypeStr.equals("char") && myLength[ix]>attrLength ) {
                      alterQuery = "ALTER TYPE " + m_name + " MODIFY \"" + myName;
                      alterQuery += "\" char(" + DfAppInstallerUtilities.toString(myLength[ix]) + ")";
                  } 
                  // if sql command alter query is not empty, then run it  
                  if (alterQuery != null) createRunQuery(alterQuery);
                }
            }
        }
    }

    /**
     * Insert aggregate domain information into the docbase for the
     * object represented by this engine.
     *
     * @exception DfException Server error during operation
     */
    public void insertAggrDomainData() throws DfException,
            DfDocAppException,
            DfApplicationStateException {

        // getTypeInfo must be non-null. Without a type override, nothing is written.
        DpsExportNode_AggrDomain theTypeOverride = m_typeObjectNode.getTypeInfo().getTypeOverride();
        if (theTypeOverride != null) {
            DfAppInstallerAggrDomain aggrDom = new DfAppInstallerAggrDomain(theTypeOverride, m_context);
            aggrDom.setInstallerEngine(theEngine);
            aggrDom.processTypeAndAttributeOverride();
        }
    }

    /**
     * Insert type information such as the default storage
     * into the docbase for the object represented by this engine.
     *
     * @exception DfException Server error during operation
     */
    public void insertTypeInfoData() throws DfException {

        // skip dm types unless the engine may create them
        if (theEngine.canCreateDmType() != true &&
          m_typeObjectNode.getName().startsWith("dm") &&
          ( m_typeObjectNode.getName().startsWith("dmc_") == false )) 
           return ;

        String t_default_storage = "";
        t_default_storage = m_typeObjectNode.getTypeInfo().getDefaultStorage();
        String qual = "dm_store where name = \'" + escapeQuotes(t_default_storage) + "\'";
        // Default storage is set only when a dm_store of that name exists. Otherwise the step is
        // silently skipped.
        IDfPersistentObject pobj = m_context.getObjectByQualification( qual );
        if ( pobj != null ) { 
           String qString = "alter type " + m_name + " SET DEFAULT STORAGE "
             + " = \'" + escapeQuotes(t_default_storage) + "\'";
           createRunQuery( qString );
        }
    }

    // doubles single quotes so the value stays inside a DQL string literal
    private static String escapeQuotes(String value) {
        // For example, a'b becomes a''b. Null stays null.
        return value == null ? null : value.replace("'", "''");
    }

public void setSuperTypeName() throws DfException
{
    if( m_typeObjectNode.getSuperType() == null )
    {
        m_superType = m_typeObjectNode.getSuperName();
    }
    else
    {
        m_superType = m_typeObjectNode.getSuperType().getName();
    }

    // An empty super name becomes "NULL" for the create statement. A null super name would throw
    // NullPointerException here.
    if( m_superType.equals( "" ) )
    {
        m_superType = "NULL";
    }
}

public String getSuperTypeName()
{
    return m_superType;
}

    public void createRunQuery(String theQueryStr) throws DfException {
        String currentLocale = null;
        String defaultLocale = null;
        boolean canRun = true;
        IDfTypedObject sessionConfig = m_context.getSessionConfig();
        currentLocale = sessionConfig.getString("session_locale");
        // When the session locale is not available to the engine, the query runs under the
        // engine's default locale and the locale is switched back afterwards. If the query throws,
        // the switched locale stays.
        if (!theEngine.isLocaleAvailable(currentLocale)) {
            defaultLocale = theEngine.getDefaultLocale();
        }
        if (defaultLocale != null && defaultLocale.length() > 0) {
            sessionConfig.setString("session_locale", defaultLocale);
        }

        if (canRun) {
            DfAppInstallerUtilities.runQuery(theQueryStr, m_context);
        }
        if (defaultLocale != null && defaultLocale.length() > 0) {
            sessionConfig.setString("session_locale", currentLocale);
        }
    }
    
    /**
     * Given object type name, this method will return an Hashtable 
     * containing all attributes retrieved from the server.
     *
     * See comments on getAttributeLength and containsAttribute and
     * getAttributeIndex methods in this class for details.
     *
     * Usage:
     *  this method is used by insertObjectData method
     *
     * @exception DfException Server error during operation
     */
    private Hashtable getAttributeTable() throws DfException {
      // The table is built once and cached, so attributes added later in this run are not in it.
      if( m_attrNameTable == null )
      {
        m_attrNameTable = new Hashtable();
        IDfQuery query = getDfClientX().getQuery();
        query.setDQL("SELECT i_position, attr_name,attr_length,start_pos FROM dm_type WHERE name = \'"
         + escapeQuotes(m_name) + "\' ORDER BY i_position desc");
        IDfCollection col = null;
        try
        {
           // A query failure is swallowed, and whatever rows were read so far stay cached.
           col = query.execute(m_context, 1);
           int i = 0;
           while( col.next() )
           {
             // The start position is taken from the first row only.
             if( m_target_start_position == -1 ) {
                 m_target_start_position = col.getInt("start_pos");
             }
             // Only value 0 of each repeating column is read per row.
             String attrName = col.getRepeatingString( "attr_name", 0 );
             int attrLength = col.getRepeatingInt( "attr_length", 0 );
             m_attrNameTable.put( attrName, new AttributeObject(attrLength,i++) );
           }
        }
        catch(DfException ee) 
        {
           if( col != null ) col.close();
        }
        finally
        {
           if( col != null ) col.close();
        }
      }

      return m_attrNameTable;
    }
    
    /**
     * Method getAttributeLength checks to see if the source attribute 
     * name <attrName> is part of the target attributes. 
     * If true, then it returns the length of the found attribute from 
     * a hash table else it returns -1.     
     *
     * Usage:
     *  this method is used by insertObjectData() method to query if 
     *  the attribute specified exists on the target docbase. If the 
     *  attribute does not exist, then this method returns -1; otherwise,
     *  it returns the length of that attribute on the target docbase. 
     *  The insertObjectData() method will issue "ALTER TYPE ..." from
     *  the source docbase only if the attrName's length on the source docbase
     *  is greater than that on the target docbase.  
     *
     *  See the comment on insertObjectData() method. 
     *
     * @exception DfException Server error during operation
     */
    private int getAttributeLength( String attrName ) throws DfException
    {
      if( getAttributeTable() != null )  
      {
        if( m_attrNameTable.containsKey(attrName) ) {
           return ((AttributeObject)m_attrNameTable.get(attrName)).getAttributeLength();
        }
      }

      // -1 means absent. insertObjectData calls this only after containsAttribute returned true.
      return -1;
    }

    /**
     * Method containsAttribute checks to see if the source attribute 
     * name <attrName> is part of the target attributes. 
     * If true, it returns true else false 
     *
     * Usage:
     *  this method is used by insertObjectData() method to query if 
     *  the attribute specified exists on the target docbase. If the 
     *  attribute does not exist, then this method returns false; otherwise,
     *  it returns true. 
     *  The insertObjectData() method will issue 
     *  "ALTER TYPE ... ADD attributeName ..." command from the source docbase
     *  if this method returns false. 
     *
     *  See the comment on insertObjectData() method. 
     *
     * @exception DfException Server error during operation
     */
    private boolean containsAttribute( String attrName ) throws DfException
    {
      if( getAttributeTable() != null )  
      {
        if( m_attrNameTable.containsKey(attrName) ) return true;
      }

      return false;
    }

     /**
     * Method getAttributeIndex returns the index of the found attribute from 
     * a hash table or -1. 
     *
     * Usage:
     *  this method is used by insertObjectData() method to query whether 
     *  the specified attribute exists on the target docbase. If the 
     *  attribute does not exist, then this method returns -1; otherwise,
     *  it returns the index of the attribute.   
     *  The last line of the insertObjectData() method will not get executed
     *  if the index of the attribute is less than the target start position. 
     *  Otherwise, it will run "ALTER TYPE .." sql statement. 
     *
     *  See the comment on insertObjectData() method. 
     *
     * @exception DfException Server error during operation
     */
    private int getAttributeIndex( String attrName ) throws DfException
    {
      if( getAttributeTable() != null )  
      {
        if( m_attrNameTable.containsKey(attrName) ) {
           return ((AttributeObject)m_attrNameTable.get(attrName)).getAttributeIndex();
        }
      }

      return -1;
    }

    //  To hold a attribute's index and length as found in dm_type
    //  so that we can compare it with the source attribute
    //
    private class AttributeObject { 

      private int attributeLength = -1;
      private int attributeIndex = -1;

      public AttributeObject( int len, int idx ) {
           attributeLength = len;
           attributeIndex = idx;
      }

      public int getAttributeIndex() { return attributeIndex; }
      public int getAttributeLength() { return attributeLength; }
    }

}
