package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfPackage;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.util.Vector;

public class WorkflowParamResolutionContextImpl extends ParamResolutionContextImpl implements IWorkflowParamResolutionContext{
    String  m_queueItemId;
    String  m_workflowId;
    String  m_workItemId;
    String  m_value;
    Vector  m_packageId=null;
    /**
     * -1 means the package ids come from the scheme until setPackageIdCount is called.
     */
    int     m_packageIdCount = -1;;
    int     m_count;
    
    public WorkflowParamResolutionContextImpl(){
        m_count=0;
    }
    
    public IParamResolutionScheme getScheme(){
        if(m_iprs==null)
            m_iprs = new WorkflowParamResolutionSchemeImpl();
        return m_iprs;
    }
    
    //Use a source in the object where this variable does not exist this will
    //optimize in the case the methodToken is to be called within a loop and the context is the same
    public IDfId getQueueItemId(){
        DfId dfId = null;
        
        if(m_queueItemId==null){
            // A fresh session is taken here and released in finally. A failed lookup leaves the
            // cache null, so the next call tries again.
            IDfSession session = getSession();
            
            if(session==null)
                return null;
            
            try{
                IDfId workItemId = getWorkitemId();
                if(workItemId != null){
                    IDfWorkitem     dfWorkItem= (IDfWorkitem)session.getObject(workItemId);
                    m_queueItemId=dfWorkItem.getQueueItemId().toString();
                }
            }catch(Exception ex){
                //do nothing just return null
            }finally{ IDfSessionManager sMgr = getSessionMgr(); sMgr.release(session); }
        }
        
        // An empty cached id counts as absent.
        if(m_queueItemId!=null && m_queueItemId.length()>0)
            dfId= new DfId(m_queueItemId);
        return dfId;
    }
    
    public void setQueueItemId(String id){ m_queueItemId=id; }
    
    //Use a source in the object where this variable does not exist this will
    //optimize in the case the methodToken is to be called within a loop and the context is the same
    public IDfId getWorkflowId(){
        DfId dfId = null;
        
        if(m_workflowId==null){
            IDfSession session = getSession();
            
            if(session==null)
                return null;
            try{
                IDfId workItemId = getWorkitemId();
                
                if(workItemId !=null){
                    IDfWorkitem dfWorkItem= (IDfWorkitem)session.getObject(workItemId);
                    m_workflowId=dfWorkItem.getWorkflowId().toString();
                }
            }catch(Exception ex){
                //do nothing just return null
            }finally{ IDfSessionManager sMgr = getSessionMgr(); sMgr.release(session); }
        }
        
        if(m_workflowId!=null && m_workflowId.length()>0)
            dfId= new DfId(m_workflowId);
        return dfId;
    }
    
    public void setWorkflowId(String id){ m_workflowId=id; }
    
    public IDfId getWorkitemId(){
        DfId dfId = null;
        
        if(m_workItemId != null && m_workItemId.length()>0){
            DfId tmp = new DfId(m_workItemId);
            // An id of another type yields null, so the workflow and queue item lookups find
            // nothing.
            if(isValidId(tmp))
                dfId = tmp;
        }
        
        return dfId;
    }
    
    public void setWorkitemId(String id){
        //the workflow and queue item looked up for another workitem are not valid anymore
        if(m_workItemId!=null && !m_workItemId.equals(id)){ m_workflowId=null; m_queueItemId=null; }
        m_workItemId=id;
    }
    
    public int getPackageIdCount(){
        int idCount=0;
        IDfId               workitemId =null;
                
        // A negative count defers to the scheme. That scheme exists only after getScheme() has
        // run; without it or a valid workitem the count is 0.
        if(m_packageIdCount < 0) {
            WorkflowParamResolutionSchemeImpl m_iprs = (WorkflowParamResolutionSchemeImpl)this.m_iprs;
            workitemId = getWorkitemId();
            if (m_iprs != null && workitemId != null)
            {
                idCount = m_iprs.getPackageIdCount(workitemId);
            }
            return idCount;
        }
        
        return m_packageIdCount;
    }
    
    public void setPackageIdCount(int idc){ 
        // Switches to the local list, sized to idc with null entries for setPackageId to fill.
        // Earlier entries are dropped, and a negative idc makes the Vector constructor throw.
        m_packageIdCount = idc;
        //Note: this could be called before workitem has been initialized
        //thereby wasting some space.  Will have to make this more robust
        //in future.....
        m_packageId = new Vector(m_packageIdCount);
        m_packageId.setSize(m_packageIdCount);
    }
    
    public int getCount(){return m_count;}
    
    public String getValue(){return m_value;}
    
    public IDfId getPackageId(int i){
        IDfId               workitemId =null;
        
        //this looks up from the db....not the Vector
        if(m_packageIdCount < 0) {
            WorkflowParamResolutionSchemeImpl m_iprs = (WorkflowParamResolutionSchemeImpl)this.m_iprs;
            workitemId = getWorkitemId();
            if (m_iprs != null && workitemId != null)
            {
                return m_iprs.getPackageId(workitemId, i);
            }
        }
        
        if(i>=0 && i<m_packageIdCount)
            return (IDfId)m_packageId.elementAt(i);
        return null;
    }
    
    public void setPackageId(int i, IDfId packageId){
        // Indices outside the size given to setPackageIdCount are ignored.
        if(m_packageId==null || i<0 || i>=m_packageId.size())
            return;
        
        //otherwise build vector of id's here....
        m_packageId.setElementAt(packageId, i);
        return;
    }
    
    /**
     * Uses the caller's session without releasing it. A missing id or a failed lookup gives null.
     */
    public IDfPackage getPackage(IDfSession session, int i){
        IDfPackage dfpkg=null;
        
        try{
            //create a new Package here with specified Id and return
           IDfId id = getPackageId(i);
            dfpkg = (IDfPackage)session.getObject(id);
        }catch( Exception e){}
        
        return dfpkg;
    }
    
    /**
     * Takes a new session on every call, and callers release it. Unlike the superclass, nothing is
     * cached here.
     */
    protected IDfSession getSession(){
        IDfSession session = null;
        try{
            IDfSessionManager sMgr = getSessionMgr();
            session = sMgr.getSession(getDocbaseName());
        }catch(Exception e){
            e.printStackTrace();
        }
            return session;
    }
    
    protected boolean isValidId(IDfId id){
            //74 is the type tag of dmi_workitem ids
            return(id.getTypePart()==74);
    }
}
