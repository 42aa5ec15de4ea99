/*
 * Installs a dm_job from an exported job node into the repository and the application.
 * verifyObject fixes the target path, defaulting to the application path, finds an existing job
 * there by type and name, fetches its application reference and marks locks held by others with
 * -2. install does nothing new when the engine already installed this export node; it just adopts
 * that object. Otherwise it creates the job, or updates an existing one as a new version or in
 * place according to the upgrade option, through the reference's checkout and checkin or, without
 * a reference, by checking the job out directly. insertObjectData copies common attributes, owner,
 * ACL, method and scheduling settings, and has the engine install the job's method node first.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode_Job;
import com.seldevia.ApplicationManager.DpsExportNode_Method;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DfAppInstallerJobObject extends DfAppInstallerObject
{
    /**
     * Set by verifyObject, createNewObject or install; checkout, checkObjectExistsInApp and
     * insertObjectData dereference it.
     */
    public IDfSysObject m_dfJobObj = null;
    public DpsExportNode_Job      m_theNode;
    /**
     * These three are filled only by the three-argument verifyObject; the constructors leave them
     * null.
     */
    public String          m_path;
    public String          m_acl;
    public String          m_ownerName;
    
    public DfAppInstallerJobObject( String objName, DpsExportNode_Job theNode, IDfSession session, IDfApplication docApp)
        throws DfException
    {
        init();

        m_name = objName;
        m_dfApp = docApp;
        m_context = session;
        loadFromExternalApp( theNode );
    }

    /**
     * This constructor sets no export node, since loadFromDocbase does nothing, so m_theNode stays
     * null.
     */
    public DfAppInstallerJobObject( String objName, IDfId actualObjID, IDfSession session,IDfApplication docApp)
        throws DfException
    {
        init();

        m_name = objName;
        m_dfApp = docApp;
        m_context = session;
        m_actualObjID = actualObjID;
        loadFromDocbase();
    }

    @Override
    public void init()
    {
        m_type = "dm_job";
        m_object_new = false;
    }
    
    /**
     * The job is checked in first so that its new version id can be stored in the reference before
     * the reference itself is checked in.
     */
    public void checkin( IDfAppRef appRef ) throws DfException, DfApplicationStateException
    {
        if( !isObjectNew() && appRef != null )
        {
            m_actualObjID = m_dfJobObj.checkin( false, "" );
            appRef.setApplicationObjectId( m_actualObjID );
            IDfId newAppRefObjId = appRef.checkin( false, "" );
            // the checked-in IDfAppRef has a new id, so fetch it again
            IDfAppRef newDfAppRef = (IDfAppRef) m_context.getObject( newAppRefObjId );
            if( isObjectInDocApp(m_theNode) )
                m_dfApp.addObjectReference( newDfAppRef );
        }        
    }

    /**
     * The update path: job and reference are saved in place, so no new version ids are created.
     */
    public void saveAsSameVersion( IDfAppRef appRef ) throws DfException, DfApplicationStateException
    {  
        if( !isObjectNew() && appRef != null )
        {
            m_dfJobObj.save();   
            appRef.save();
        }
    }
    
    public void checkout( IDfAppRef appRef ) throws DfException 
    {
        if( appRef != null )
        {
            appRef.checkout(); 
            m_isCheckedOut = true;
            // Requires m_dfJobObj to have been set, normally by verifyObject.
            m_dfJobObj.checkout();
        }
    }
    
    
    public void cancelCheckout( IDfAppRef appRef )  throws DfException
    {  
        // The job's checkout is cancelled only if it is actually checked out; appRef must not be
        // null.
        if( m_dfJobObj != null && m_dfJobObj.isCheckedOut() )
            m_dfJobObj.cancelCheckout();
        appRef.cancelCheckout(); 
        m_isCheckedOut = false;
    }
   
    
    /**
     * Walks the application's job references and matches by object id against m_dfJobObj; it
     * returns null when none matches, and clears m_object_new only on a match.
     */
    public IDfAppRef checkObjectExistsInApp() throws DfException
    {
        m_dfApp.getApplicationName();
        IDfId alightyId = m_dfApp.getObjectId();
        alightyId.getId();

        IDfAppRefEnumeration appRefEnum =  m_dfApp.elements(IDfApplication.TYPE_JOB);
        IDfAppRef appRef = null;

        while( appRefEnum.hasMoreElements() )
        {
            IDfAppRef nextAppRef = appRefEnum.nextElement();
            alightyId = nextAppRef.getApplicationObjectId();
            alightyId.getId();

            IDfSysObject sysObj = (IDfSysObject)m_context.getObject( alightyId );

            sysObj.getObjectName();
            if(  alightyId.equals( m_dfJobObj.getObjectId() ) ) // they both have uniquie objid
            {
                appRef = nextAppRef;

                m_object_new = false;
                break;
            }
        }
        
       return appRef;
    }


    public IDfAppRef verifyObject( String path, String acl, String owner ) throws DfException, DfApplicationStateException
    {
        // A null or empty path falls back to the application's own path.
        if( path != null && !path.equals( "" ) )
            m_path = path;
        else 
            m_path = m_dfApp.getApplicationPath(); 

        m_acl = acl;
        m_ownerName = owner;
                
        return verifyObject();
    }


    public IDfAppRef verifyObject() throws DfException, DfApplicationStateException
    {
        IDfAppRef appRef = null;

        if( m_name != null ) 
        {
            // Looks the job up by the node's type, m_path and m_name, so a job with the same name
            // in another folder counts as new.
            IDfSysObject dfObj = (IDfSysObject)getObjectByTypeAndPath( m_theNode.getType(), m_path, m_name );
            
            if( dfObj != null )                                                 
            {
                m_dfJobObj = dfObj;
                m_actualObjID = dfObj.getObjectId();

                m_object_new = false;

                appRef = m_dfApp.getObjectReferenceById( dfObj.getObjectId() );
                // An existing job may have no reference, which leaves appRef null; a lock held by
                // someone else sets -2, and install then skips the object because it acts only on
                // 0.
                if( appRef != null && appRef.isCheckedOut() )
                {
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


    public void install( IDfAppRef m_appRef) throws DfException, DfApplicationStateException, DfDocAppException
    {
        // A non-null id means another node in the export list already installed this job.
        IDfId setId = theEngine.getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode( m_theNode );
        if( setId == null )
        {
            if( m_verification == 0 )
            {
                if( isObjectNew() )
                {
                    createNewObject();  
                    m_dfJobObj.save();
                    if ( isObjectInDocApp(m_theNode) )
                        m_dfApp.addObjectById( getObjectId() );
                    m_verification = -4;
                }   // Treatment of an existing job
                else
                {
                    if( m_theNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE ) 
                    {     
                        if( m_appRef != null )
                        {
                            // With a reference, both the reference and the job are checked out
                            // before any attribute is changed.
                            checkout( m_appRef ); // ref needs to get checked out
                            insertObjectData(); // insert as many data as possible before you proceed.
                                                
                            // UPGOPTION_VERSION creates a new version; any other non-ignore option
                            // overwrites the current one.
                            if( m_theNode.getUpgradeOption() == IDfApplication.UPGOPTION_VERSION ) // New Version
                                checkin( m_appRef );
                            else // Update
                                saveAsSameVersion( m_appRef );
                            m_verification = -4;
                            
                        }
                        else
                        {
                            // no reference object, need to be explicitly take care on checkout/checkin
                            m_dfJobObj = (IDfSysObject) m_context.getObject( m_actualObjID );
                            m_dfJobObj.checkout();
                            insertObjectData(); // insert as many data as possible before you proceed.
                            if (m_theNode.getUpgradeOption() == IDfApplication.UPGOPTION_VERSION) // New Version
                            {
                                m_actualObjID = m_dfJobObj.checkin( false, "" );
                                m_dfApp.addObjectById( m_actualObjID );  
                            }
                            else // Update
                                m_dfJobObj.save();
                                
                        }
                    }
                    // Runs even when the upgrade option is ignore, so the job is still referenced
                    // while its attributes stay unchanged.
                    if ( isObjectInDocApp(m_theNode) )
                        m_dfApp.addObjectById ( m_actualObjID );  // if upgrade option 2, add reference but dont change object
                }
            }
        }
        else
        {
            m_actualObjID = setId; // this object was already installed by a different node in the DpsExport List.
            m_dfJobObj = (IDfSysObject) m_context.getObject( m_actualObjID );
            m_object_new = false;
        }
    }
    
    
    public void createNewObject() throws DfException, DfApplicationStateException, DfDocAppException
    {
        // New objects set m_object_new to true, which makes insertObjectData link the job into
        // m_path.
        IDfSysObject dfJobObj = (IDfSysObject)m_context.newObject( m_type );
        m_actualObjID = dfJobObj.getObjectId();
        m_actualObjID.getId();

        m_dfJobObj = dfJobObj;
        m_object_new = true;

        insertObjectData();
    }

    
    public void insertObjectData() throws DfException, DfApplicationStateException, DfDocAppException

    {
        super.insertObjectData( m_dfJobObj, m_theNode );
        
        loadCommonAttributes( m_theNode, m_dfJobObj );
        
        m_dfJobObj.setObjectName( m_theNode.getObjectName() ); 
        assignOwner( m_dfJobObj, m_ownerName );
        applyPermissions( m_dfJobObj, m_acl );
        
        // Only new jobs are linked. A link failure is reported to the engine as status text and
        // attribute filling continues.
        if (m_object_new)
        {
            try
            {
                link( m_dfJobObj, m_path );
            }
            catch (DfException e)
            {
                theEngine.disseminateStatus(e.toString());
            }
        }
        
        m_dfJobObj.setString("method_name", m_theNode.getMethodName() );
        DpsExportNode_Method methodName = m_theNode.getMethodNode();
        
        // create the job's method as well, if one was exported with it
        if( methodName != null )
        {
            theEngine.increaseIndentLevel();
            theEngine.createObjectUsingNode( methodName );
            theEngine.decreaseIndentLevel();
        }
        
        m_dfJobObj.setBoolean("pass_standard_arguments", m_theNode.getPassStandardArguments() );      
        m_dfJobObj.setInt("max_iterations", m_theNode.getMaxIterations() );
        m_dfJobObj.setInt("run_interval", m_theNode.getRunInterval() );
        m_dfJobObj.setInt("run_mode", m_theNode.getRunMode() );
        m_dfJobObj.setInt("a_continuation_interval", m_theNode.getContinuationInterval() );    
        m_dfJobObj.setBoolean("inactivate_after_failure", m_theNode.getInactiveAfterFailure() );
        m_dfJobObj.setBoolean("is_inactive", m_theNode.getIsInactive() );
        m_dfJobObj.setInt("method_trace_level", m_theNode.getTraceLevel() );
        
        String docBaseName = m_context.getDocbaseName();
        IDfTypedObject dfServerConfig = m_context.getServerConfig();
        String serverName = dfServerConfig.getString("object_name");
        String hostName = dfServerConfig.getString("r_host_name");
        // For a docbase "repo", server config "srv" on host "h1", the target becomes
        // "repo.srv@h1".
        String targetServer = docBaseName +"."+ serverName +"@"+ hostName;
        
        m_dfJobObj.setString( "target_server", targetServer );
        
        Date date = new Date();       
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Calendar cal = sdf.getCalendar();
        String strDate = sdf.format( date );
        // This repository time pattern has to describe the same layout as the Java pattern above,
        // or the parsed time would be wrong.
        String format = "mm/dd/yyyy hh:mi:ss";
        IDfTime jobDate = getDfClientX().getTime(strDate, format);       
        // Start time and next invocation are both set to the current time.
        m_dfJobObj.setTime( "start_date", jobDate );
        // in order to force the run on importing the job we need to set the next_invocation time...
        m_dfJobObj.setTime( "a_next_invocation", jobDate );
        
        // the job expires one year later.
        cal.add(Calendar.YEAR, 1);
        // Works because sdf.format has already set the formatter's calendar to the current time,
        // so adding one year gives an expiration exactly one year ahead.
        Date futureDateTime = cal.getTime();
        String futureDate = sdf.format( futureDateTime );
        IDfTime expirationDate  = getDfClientX().getTime( futureDate, format );
        m_dfJobObj.setTime( "expiration_date", expirationDate );
        
        m_dfJobObj.setBoolean( "run_now", m_theNode.getRunNow() );
        
        int numArgs = m_theNode.getNumberOfArguments();
        // Arguments are written at indexes 0 to count-1; entries beyond the count that are already
        // present on an existing job are not touched by this loop.
        for( int ii=0; ii<numArgs; ii++)
        {
            m_dfJobObj.setRepeatingString( "method_arguments", ii, m_theNode.getArgumentAtIndex( ii ) );  
        }
        
        int numMetaArgs = m_theNode.getNumberOfMethodData();
        for( int ii=0; ii<numMetaArgs; ii++)
        {
            m_dfJobObj.setRepeatingString( "method_data", ii, m_theNode.getMethodDataAtIndex( ii ) );  
        }
    }

    public void OLDinsertObjectData() throws DfException
    {
    }
    
    private void loadFromExternalApp( DpsExportNode_Job theNode )
    {
        m_theNode = theNode;
    }

    public void loadFromDocbase() throws DfException
    {
        // use the values passed during the constructor and req'd for now.
    }

}
