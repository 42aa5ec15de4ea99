package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DpsExportNode_Group;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfGroup;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

/**
 * Installs one dm_group from an exported group node, tracking whether the group already exists and
 * which application reference points at it.
 */
public class DfAppInstallerGroupObject extends DfAppInstallerObject
{
    public IDfGroup m_dfGroupObj = null;

    public DpsExportNode_Group m_theGroup;

    @Override
    public void init()
    {
        m_type = "dm_group";
        m_object_new = false;
    }

    public DfAppInstallerGroupObject( String objName, DpsExportNode_Group externalObj, IDfSession session, IDfApplication docApp)
        throws DfException
    {
        init();

        m_name = objName;
        m_dfApp = docApp;
        m_context = session;
        loadFromExternalApp( externalObj );
    }


    /**
     * m_theGroup stays null on this path, so isRole returns false.
     */
    public DfAppInstallerGroupObject( String objName, IDfId actualObjID, IDfSession session,IDfApplication docApp)
        throws DfException
    {
        init();

        m_name = objName;
        m_dfApp = docApp;
        m_context = session;
        m_actualObjID = actualObjID;
        loadFromDocbase();
    }


    /**
     * Acts only on an existing group with a reference. The reference is removed before saving and
     * added back afterwards, because checking it in gives it a new id.
     */
    public void checkin( IDfAppRef appRef ) throws DfException, DfApplicationStateException
    {
        m_dfGroupObj.getGroupName();
        m_actualObjID.getId();
        if( !isObjectNew() && appRef != null )
        {
            m_dfApp.removeObjectReference( appRef );    // yank the current ref from IDfApplication
            m_dfGroupObj.save();                        // save the existing Group obj.

            appRef.setApplicationObjectId( m_actualObjID );
            IDfId newAppRefObjId = appRef.checkin( false, "" );
            // the checked-in IDfAppRef has a new id, so fetch it again
            IDfAppRef newDfAppRef = (IDfAppRef) m_context.getObject( newAppRefObjId );
            if ( isObjectInDocApp(m_theGroup) )
                m_dfApp.addObjectReference( newDfAppRef );
        }        
    }


    /**
     * Reloads m_dfGroupObj from the id the reference points at, so the next insertObjectData
     * writes to that group. With a null ref nothing changes.
     */
    public void checkout( IDfAppRef appRef ) throws DfException 
    {
        if( appRef != null )
        {
            appRef.checkout(); 
            m_isCheckedOut = true;
            IDfId objId = appRef.getApplicationObjectId();
            objId.getId();
            m_dfGroupObj = (IDfGroup) m_context.getObject( objId );
            m_actualObjID = objId;
        }
    }
    
    
    public void cancelCheckout( IDfAppRef appRef )  throws DfException
    {  
        appRef.cancelCheckout(); 
        m_isCheckedOut = false;
    }
   
    
    /**
     * Matches references by group name, case-sensitively, and returns the first match or null.
     * Every referenced object is cast to IDfGroup. m_object_new is changed only when a match is
     * found.
     */
    public IDfAppRef checkObjectExistsInApp() throws DfException
    {
        m_dfApp.getApplicationName();
        IDfId objId = m_dfApp.getObjectId();
        objId.getId();

        IDfAppRefEnumeration appRefEnum =  m_dfApp.elements(IDfApplication.TYPE_GROUP);
        IDfAppRef appRef = null;

        while( appRefEnum.hasMoreElements() )
        {
            IDfAppRef nextAppRef = appRefEnum.nextElement();
            objId = nextAppRef.getApplicationObjectId();
            objId.getId();

            IDfGroup dfGroup = (IDfGroup)m_context.getObject( objId );

            String groupName = dfGroup.getGroupName();
            if(  groupName.equals( m_name ) )
            {
                appRef = nextAppRef;

                m_object_new = false;
                break;
            }
        }
        
        return appRef;
    }


    /**
     * Resolves the group by name and sets the flags install relies on. A null m_name returns null
     * and changes nothing. m_verification -1 means the group exists but is not referenced by the
     * application, and -2 means its reference is checked out by someone else.
     */
    public IDfAppRef verifyObject() throws DfException, DfApplicationStateException
    {
        IDfAppRef appRef = null;
        
        // All of these ReferencePath nodes have IDs, here is where
        // for the first time we resolve the existence of the object 
        // in the Dest docbase itself.
        // Start off by checking and seeing whether the object exists in
        // the current application.
        
        // in case it does exist in the application, get the IDfAppRef
        // use the IDfAppRef to get the actual object for the GroupObj
        // in IDfApplication [repository] land
        if( m_name != null )
        {
            IDfGroup dfGroup = m_context.getGroup( m_name );

            if( dfGroup != null )                                             
            {
                m_actualObjID = dfGroup.getObjectId();
                appRef = m_dfApp.getObjectReferenceById( dfGroup.getObjectId() );            
                
                if( appRef == null )
                {
                    //------------------------------------------------------------------
                    // an IDfAppRef is essentially a reference object to the IDfGroup 
                    // app object. This is done becuase Documentum Docbase objs exist 
                    // outside of Application context, so the Doc app references them.           
                    //------------------------------------------------------------------
                    // The set verification flag to -1 here so that classes outside of this 
                    // type can know that the object was not previously in the References
                    // section of the dm_application obj, but we will still show it as
                    // INSTALL. 
                    //-------------------------------------------------------------------
                    m_verification = -1;
                    // Marking it new sends install to createNewObject, which then finds this same
                    // group by name and reuses it instead of creating a duplicate.
                    m_object_new = true;
                }
                else if( appRef.isCheckedOut() )                //"dm_ref is checked out
                {
                    // A reference we already hold leaves m_verification unchanged, so install
                    // still proceeds.
                    if( !appRef.ownLock() )
                    {
                        m_isCheckedOut = true;
                        m_lockOwner = "not us";
                        m_verification = -2;
                    }
                }
            }
            else
                m_object_new = true;
        }
        
        return appRef;
    }

    
    public void install( IDfAppRef m_appRef) throws DfException, DfApplicationStateException
    {
        // Only 0 and -1 proceed, so a group locked by another user (-2) is skipped. -4 marks the
        // group as installed.
        if( m_verification == 0 || m_verification == -1 )
        {
            if( isObjectNew() )
            {
                createNewObject();
                m_dfGroupObj.save();
                if ( isObjectInDocApp(m_theGroup) )
                    m_dfApp.addObjectById ( getObjectId() );
                m_verification = -4;
            }   // Treatment of an existing group
            else
            {
                // Update Group based on UpgradeOption [if no AppRef, nothing to update]
                if( m_theGroup.getUpgradeOption()!= IDfApplication.UPGOPTION_IGNORE && m_appRef != null)
                {
                    this.checkout( m_appRef );
                    insertObjectData();         
                    checkin( m_appRef );
                    m_verification = -4;
                }
                if ( isObjectInDocApp(m_theGroup) )
                    m_dfApp.addObjectById ( getObjectId() );  // if upgrade option 2, add reference but dont change object
            }
        }
    }

 
    /**
     * Reuses a group of the same name when one exists. m_object_new ends up true only if a new
     * object was created, which decides whether group_name is written.
     */
    public void createNewObject() throws DfException
    {
        m_object_new = false; // asssume it exists

        IDfGroup dfGroup = m_context.getGroup( m_name );   
        if( dfGroup == null )
        {
            m_object_new = true;
            dfGroup = (IDfGroup)m_context.newObject( m_type );
        }
        m_actualObjID = dfGroup.getObjectId();
        m_actualObjID.getId();

        m_dfGroupObj = dfGroup;
        insertObjectData();
    }
 

    public void insertObjectData() throws DfException
    {
        // An existing group keeps its name; only a newly created one gets the exported name.
        if( m_object_new )
            m_dfGroupObj.setString( "group_name", m_theGroup.getGroupName() );

        m_dfGroupObj.setString("group_address", m_theGroup.getGroupAddress() );
        m_dfGroupObj.setBoolean("is_private", m_theGroup.getIsPrivate() );
        m_dfGroupObj.setBoolean("globally_managed", m_theGroup.getIsGloballyManaged() );
        // The owner is always the installing login user, not a value from the export.
        m_dfGroupObj.setString("owner_name", m_context.getLoginUserName()  );
     
        String groupDesc = m_theGroup.getGroupDescription();
        if( groupDesc != null )
            m_dfGroupObj.setString("description", groupDesc );

        String groupClass = m_theGroup.getGroupClass();
        // group_class is written only when the type has that attribute, so a missing attribute is
        // skipped rather than set.
        if( groupClass != null && m_dfGroupObj.hasAttr("group_class"))
        	m_dfGroupObj.setString("group_class", groupClass );
    }


    private void loadFromExternalApp( DpsExportNode_Group theGroup ) throws DfException
    {
        m_theGroup = theGroup;
    }


    private void loadFromDocbase() throws DfException
    {
        // use the values passed during the constructor and req'd for now.
    }

    public boolean isRole()
    {
        boolean isRole = false;
        
        // True only when the class is exactly "role". A null node or a null class gives false.
        String groupClass = m_theGroup != null ? m_theGroup.getGroupClass() : null;

        if( m_theGroup != null  && groupClass != null && m_theGroup.getGroupClass().equals("role") )
            isRole = true;
        
        return isRole;
    }
}
