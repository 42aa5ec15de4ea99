/*
 * Wraps one repository ACL during an application install, built either from an exported node or
 * from an existing repository object. Both constructors fill the same index-aligned accessor,
 * permission and extended-permission vectors, which insertObjectData later writes onto the live
 * ACL. The expected order is verifyObject, which looks the ACL up by owner and name and sets the
 * new or locked state, then install, which acts only when m_verification is 0. install either
 * creates and saves a new ACL or updates the existing one, through a checkout and checkin of its
 * application reference when one was found.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DpsExportNode_ACL;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.Vector;

public class DfAppInstallerACLObject extends DfAppInstallerObject 
{
	/**
	 * Export node the object was loaded from; it stays null for the docbase constructor, which is
	 * why install tests it before reading the upgrade option.
	 */
	public DpsExportNode_ACL	m_theNode ;
	/**
	 * Live ACL being edited; set by verifyObject, checkout, createNewObject or install before
	 * insertObjectData runs on it.
	 */
	public IDfACL				m_dfAclObj			= null ;
	public String				m_description ;
	public boolean				m_isTemplate ;
	/**
	 * Accessor names, index-aligned with m_permission and m_XPermission, which hold the matching
	 * permit level and extended-permission bit set as decimal strings.
	 */
	public Vector				m_accessor ;
	public Vector				m_XPermission ;
	public Vector				m_permission ;
	public Vector				m_operation ;
	public String				m_owner ;

	/**
	 * Must run before either loader, since both insert into these vectors; the object counts as
	 * not new until verifyObject says otherwise.
	 */
	public void init()
	{
		m_accessor	= new Vector() ;
		m_XPermission	= new Vector() ;
		m_permission	= new Vector() ;
		m_operation	= new Vector() ;

		m_type		= "dm_acl" ;
		m_object_new	= false ;
	}

	/**
	 * The tag is stored first, but loadFromExternalApp then replaces m_name with the node's ACL
	 * name.
	 */
	public DfAppInstallerACLObject( String tag, DpsExportNode_ACL node, IDfSession session, IDfApplication dfApp ) throws DfException
	{
		init() ;
		m_name			= tag ;
		m_dfApp			= dfApp ;
		m_context		= session ;
		loadFromExternalApp( node );
	}

    /**
     * Reads the ACL at actualObjID into the vectors; m_theNode stays null on this path.
     */
    public DfAppInstallerACLObject( String tag, IDfId actualObjID, IDfSession session, IDfApplication dfApp ) throws DfException
    {
		init() ;
		m_name			= tag ;
		m_dfApp			= dfApp ;
		m_context		= session ;
		m_actualObjID	= actualObjID ;
		loadFromDocbase();
	}

	/**
	 * Only an existing ACL with a prior reference is checked in; a new object or a null priorRef
	 * returns without saving anything.
	 */
	public void checkin(IDfAppRef priorRef) throws DfException, DfApplicationStateException
	{
		/*
		 * Both the ACL object and its id are expected to be non-null here.
		 */
		String		objName	= m_dfAclObj.getObjectName() ;
		String		objId	= m_actualObjID.getId() ;

		if (isObjectNew() )
		{
			return ;
		}

		// The reference is detached before the ACL is saved and the reference checked in, because
		// checkin yields a new reference id; the reference at that new id is the one added back.
		if ( priorRef != null )
		{
			m_dfApp.removeObjectReference( priorRef );

			m_dfAclObj.save() ;

			priorRef.setApplicationObjectId( m_actualObjID );

			IDfId id = priorRef.checkin( false, "" ) ;

			IDfAppRef dfAppRef = (IDfAppRef) m_context.getObject( id );

			if( isObjectInDocApp( m_theNode ) )
			{
				m_dfApp.addObjectReference( dfAppRef );
			}

			return;
		}
	}

    /**
     * Checks out the application reference rather than the ACL, then reloads the ACL it points to
     * so later edits apply to that object; a null ref does nothing.
     */
    public void checkout(IDfAppRef ref) throws DfException
    {
        if(ref != null)
        {
            ref.checkout();
            m_isCheckedOut = true;
            IDfId objId = ref.getApplicationObjectId();
            String actualID = objId.getId();
            m_dfAclObj = (IDfACL)m_context.getObject(objId);
            m_actualObjID = objId;
        }
    }

    public void cancelCheckout(IDfAppRef ref) throws DfException
    {
        ref.cancelCheckout();
        m_isCheckedOut = false;
    }

	/**
	 * Scans the application's ACL references and returns the first whose ACL has the same object
	 * name as m_name, or null; the owner is not compared. Each reference visited loads its ACL
	 * from the session.
	 */
	public IDfAppRef checkObjectExistsInApp() throws DfException
	{
		IDfAppRef	ref		= null ;
		int			toc		= IDfApplication.TYPE_ACL ;
		IDfAppRefEnumeration enum_ = null ;

		String		appName	= m_dfApp.getApplicationName();
		String		appId	= m_dfApp.getObjectId().getId() ;

		enum_ = m_dfApp.elements(toc) ;

		while ( enum_.hasMoreElements() )
		{
			ref = enum_.nextElement() ;
			IDfId objId = ref.getApplicationObjectId();
			String actualID = objId.getId();
			IDfACL obj = (IDfACL)m_context.getObject(objId);
			String theName = obj.getObjectName();
			if ( theName.equals( m_name ) )
			{
				m_object_new = false ;
				break ;
			}
			// Cleared each pass so that running off the end returns null rather than the last
			// reference tried.
			ref = null ;
		}
		return ref ;
	}

    /**
     * Returns the application reference when the ACL exists and belongs to the application, null
     * otherwise. With a null owner or name it returns at once and leaves all state unchanged.
     */
    public IDfAppRef verifyObject() throws DfException
	{
	IDfAppRef	ref	= null ;

	if ( m_owner	== null	|| m_name	== null  ) 
	{
		return ref ;
	}

	IDfACL obj = m_context.getACL( m_owner, m_name ) ;

	if ( obj != null )										/* Object Exists, Perform Sanity Checks */
	{
		m_actualObjID = obj.getObjectId();
		ref = checkObjectExistsInApp();

		if ( ref == null 
		) 
		{	
			/*
			 * Case A
			 * This ACL is not a member of this application.
			 * Verifying this is harmless.
			 * Installing it, later, will simply add it to the application's
			 * list of children.
			 */
			m_dfAclObj		= obj ;
			m_actualObjID	= m_dfAclObj.getObjectId();
			m_object_new	= false ;
		}
		else if( ref.isCheckedOut() && !ref.ownLock() )
		{
			/*
			 * Case B
			 * Somebody else's got this object in the
			 * verification application. Since we need to sync it up,
			 * we can neither verify nor install until this is taken
			 * care of.
			 */
			m_isCheckedOut	= true ;
			m_lockOwner		= "not us";
			m_verification	= -2 ;
		}
		// A reference that is not checked out, or is locked by us, passes both cases and is
		// returned with m_verification left as it was.
		return ref  ;
	}
	else
	{
		/*
		 * Case E
		 * This object does not exist here, but might.
		 */
		m_object_new = true ;
		return null  ;
	}
}

    /**
     * Runs only when verification left m_verification at 0, and sets it to -4 once a new ACL is
     * saved or a referenced one checked in. An upgrade option of UPGOPTION_IGNORE skips writing
     * data to an existing ACL but still adds it to the application.
     */
    public void install(IDfAppRef ref) throws DfException,DfApplicationStateException
	{
		if(m_verification != 0 )
		{
			return;
		}
		else
		{
			if(isObjectNew())
			{
				createNewObject();
				m_dfAclObj.save();
				if(isObjectInDocApp(m_theNode))
				{
					m_dfApp.addObjectById( getObjectId());
				}
				m_verification = -4 ;
			}
			else
			{
				if(m_theNode == null || m_theNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE)
				{
					if (ref != null)
					{
						checkout(ref);
						insertObjectData();
						checkin(ref);
						m_verification = -4 ;
					}
					else
					{
						// Without an application reference the ACL is edited and saved in place,
						// with no checkout.
						m_dfAclObj = (IDfACL)m_context.getObject(m_actualObjID);
						insertObjectData();
						m_dfAclObj.save();
					}
				}
				if(isObjectInDocApp(m_theNode))
				{
					m_dfApp.addObjectById( getObjectId());
				}
			}
			return ;
		}
	}

    public void createNewObject() throws DfException
    {
        IDfACL obj = (IDfACL)m_context.newObject(m_type);
        m_actualObjID = obj.getObjectId();
        String newId = m_actualObjID.getId();
        m_dfAclObj = obj;
        // Must be set before insertObjectData, which writes name and domain only for new objects.
        m_object_new = true;
        insertObjectData();
    }

    public void insertObjectData() throws DfException
	{
		if ( isObjectNew() )
		{
			m_dfAclObj.setObjectName( m_name ) ;
			m_dfAclObj.setDomain( m_owner ) ;
		}

		m_dfAclObj.setDescription( m_description ) ;
		// A true m_isTemplate sets ACL class 1; otherwise the class is not touched.
		if ( m_isTemplate )
		{
			m_dfAclObj.setACLClass( 1 ) ;
		}
		// Each index must exist in all three vectors; a short vector throws
		// ArrayIndexOutOfBoundsException and a non-numeric string NumberFormatException.
		for ( int i = 0; i < m_accessor.size(); i++ )
		{
			Integer tmp = new Integer( (String) m_permission.elementAt( i ) ) ;
			int perm = Integer.parseInt( (String) m_permission.elementAt( i ) ) ;
			int XPerm = Integer.parseInt( (String) m_XPermission.elementAt( i ) ) ;
			// Turns the extended-permission bit set into the string form that grant takes.
			dmExtendedPermission obj = new dmExtendedPermission( XPerm ) ;
			String XPermStr = obj.getPermissionsAsString() ;
			String accessor = (String) m_accessor.elementAt( i ) ;
			int index = m_dfAclObj.findString( "r_accessor_name", accessor ) ;
			// An accessor already on the ACL has the extended permits in the ACL's list revoked
			// before the grant, so it ends with the exported level and extended permits rather
			// than a mix with old ones; a new accessor is granted, stripped and granted again to
			// reach the same state.
			if ( index != -1 )
			{
				String allXPerms = m_dfAclObj.getXPermitList() ;
				m_dfAclObj.revoke( accessor, allXPerms ) ;
				m_dfAclObj.grant( accessor, perm, XPermStr ); ;
			}
			else
			{
				m_dfAclObj.grant( accessor, perm, XPermStr ) ;
				String allXPerms = m_dfAclObj.getXPermitList() ;
				m_dfAclObj.revoke( accessor, allXPerms ) ;
				m_dfAclObj.grant( accessor, perm, XPermStr ) ;
			}
		}
	}

	private void  loadFromExternalApp( DpsExportNode_ACL node ) throws DfException
	{
		m_theNode			= node;
		// Replaces the tag given to the constructor; a null name here makes verifyObject return
		// null without a lookup.
		m_name				= m_theNode.getNameOfACLOrNull() ;
		m_description		= m_theNode.getDescription() ;
		m_isTemplate		= m_theNode.getIsTemplate() ;
		// Exported ACLs are installed under the repository owner's domain, whatever domain they
		// had when exported.
		m_owner = 			m_context.getDocbaseOwnerName();
		for ( int i = 0; i < node.getNumberOfAccessors(); i++ )
		{
			m_accessor.insertElementAt( node.getNameOfAccessorAtIndex( i ), i );
			new Integer( node.getPermissionLevelOfAccessorAtIndex( i ) ) ;

			String sPerm  = Integer.toString( node.getPermissionLevelOfAccessorAtIndex( i ) );
			m_permission.insertElementAt( sPerm, i ) ;
			new Integer( node.getExtendedPermissionBitSetOfAccessorAtIndex( i ) ) ;

			String sXPerm = Integer.toString( node.getExtendedPermissionBitSetOfAccessorAtIndex( i ) );
			m_XPermission.insertElementAt( sXPerm, i );
		}
	}

	private void  loadFromDocbase() throws DfException
	{
		IDfACL obj = (IDfACL)m_context.getObject(m_actualObjID);
		m_name = obj.getObjectName() ;
		String objName = obj.getObjectName();
		m_description = obj.getDescription() ;
		// The ACL's domain becomes m_owner; m_isTemplate is not read here and stays false.
		m_owner = obj.getDomain() ;
		for ( int i = 0; i < obj.getAccessorCount(); i++ )
		{
			m_accessor.insertElementAt( obj.getAccessorName( i ), i );
			new Integer( obj.getAccessorPermit( i ) ) ;

			String sPerm  = Integer.toString( obj.getAccessorPermit( i ) );
			m_permission.insertElementAt( sPerm, i ) ;

			String sXPerm = Integer.toString( obj.getAccessorXPermit( i ) );
			m_XPermission.insertElementAt( sXPerm, i );
		}
	}
}
