/*
 * Installs one document from an export node into a repository session. The constructor keeps the
 * node and its type, and verifyObject sets the target folder path and looks for an existing object
 * there. install then either creates the object and links it into the node's other folders, or
 * checks an existing one out, reloads its data and checks it back in. verifyObject must run before
 * install, because it sets m_path, and install does nothing unless m_verification is 0; both of
 * its branches leave it at -4.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DpsExportNode_Document;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;

public class DfAppInstallerDocumentObject extends DfAppInstallerObject
{
    /**
     * Only the new-object flag is reset here; the constructor calls this before it sets any other
     * field.
     */
    @Override
    public void init() {m_object_new = false;}

    private IDfSysObject                    m_dfObj = null;
    private DpsExportNode_Document          m_theNode;
    private String                          m_path = null;
    private String m_symbolicLabel = null;


    public DfAppInstallerDocumentObject (String name, DpsExportNode_Document node, IDfSession cx, IDfApplication app)
        throws DfException 
        {
        init();
        m_name = name;
        m_dfApp = app;
        m_context = cx;

        // This must run before the next line, which reads the type from the node stored here.
        loadFromExternalApp (node);
        m_type = m_theNode.getType();
        }
    
      public String getImplicitVersionLabel () throws DfException {
		return m_dfObj.getImplicitVersionLabel();
		}
	/**
	 * A null label is ignored, so any label set earlier stays for checkin.
	 */
	public void setSymbolicVersionLabel (String label) throws DfException {
		if (label != null) m_symbolicLabel = label;
		}

	
	
    public void checkin () throws DfException, DfApplicationStateException 
        {
    	// The path relies on m_path from verifyObject; when no object exists at that path, nothing
    	// is checked in.
    	String path = m_path+"/"+m_name;
    	IDfSysObject obj = (IDfSysObject)m_context.getObjectByPath(path);
    	if(obj != null){    		 
    		IDfId objId = obj.getObjectId();
    		// false releases the lock, and the symbolic label, when set, is added as a version label.
    		obj.checkin(false, m_symbolicLabel);
    	}
        }

        
    public void checkout () throws DfException 
        {
    	String path = m_path+"/"+m_name;
    	IDfSysObject obj = (IDfSysObject)m_context.getObjectByPath(path);    	
    	 if(obj != null){
    			IDfId objId = obj.getObjectId();
    			obj.checkout();
    		}
        }

        
    /**
     * Only the local flag is cleared; no repository call undoes a lock taken by checkout.
     */
    public void cancelCheckout () throws DfException 
        {
        m_isCheckedOut = false;
        }


    /**
     * Walks the application's procedure references and fetches each referenced object to compare
     * its name with m_name. The first exact, case-sensitive match is returned and clears the new
     * flag. With no match the result is null and the flag keeps its earlier value.
     */
    public IDfAppRef checkObjectExistsInApp () throws DfException 
        {
        String appName = m_dfApp.getApplicationName();
        String appObjId = m_dfApp.getObjectId().getId();
        IDfAppRefEnumeration enu = m_dfApp.elements(IDfApplication.TYPE_PROCEDURE);
        
         IDfAppRef foundRef = null;
        while (enu.hasMoreElements())
            {
            IDfAppRef currentRef = enu.nextElement();
            IDfId currentId = currentRef.getApplicationObjectId();
            String objId = currentId.getId();
            IDfSysObject foundObj = (IDfSysObject)m_context.getObject (currentId);
            String foundName = foundObj.getObjectName();
            
             if (foundName.equals(m_name) == true)
                {
                foundRef = currentRef;      // the object exists, so we're done
                m_object_new = false;
                break;
                }
            }                               // while
        return foundRef;
        }                                   // checkObjectExistsInApp
    
     
     /**
      * Stores the parent path and looks up path/name. An existing object becomes m_dfObj with its
      * id, and a missing one is marked new. With a null name only m_path changes.
      */
     public void verifyObject (String path ) throws DfException 
        {
        m_path = path;  
        
        if (m_name != null)
            {
            IDfId dmFolderId = m_dfApp.getFolderId();
            String pth = m_path+"/"+m_name;
        	IDfSysObject obj = (IDfSysObject)m_context.getObjectByPath(pth);  
        	if(obj != null){
        		IDfId objId = obj.getObjectId();    					
            	m_dfObj = (IDfSysObject)m_context.getObject(objId);
            	m_actualObjID = objId;
            	
            	// An object locked elsewhere gets -2, so install, which acts only at 0, leaves it
            	// untouched.
            	if (m_dfObj.isCheckedOut())
                {
                m_isCheckedOut = true;
                m_lockOwner = "not us";
                m_verification = -2;
                }    		
    		}else{
            	m_object_new = true;
            	}
            }
        }                                   // verifyObject
     
       public void install () throws DfException, DfApplicationStateException 
        {
  if (m_verification == 0)
            {
        	 // Picks the folder the object is created in: the first linked path when the node
        	 // lists more than one folder, otherwise the verified path. E.g. links "/A" and "/B"
        	 // with m_path "/A" create the object in /A and then link it into /B; with m_path "/B"
        	 // nothing is created, and only the link step runs.
        	 int docsNodeCnt = m_theNode.getNumberOfFoldersLinked();
        	 String folderName = null;
        	 if(docsNodeCnt > 1){
        		 folderName = m_theNode.getFolderPathLinkedAtIndex(0);
        	 }
        	 else
        		 folderName = m_path;
        	 
        	if (isObjectNew() == true){   		
         	   // Creating only when the verified path is that folder makes a multi-folder node
         	   // produce one object, under its first folder.
         	   if (m_path.equals(folderName)) {         		
         		  createNewObject();
         		  m_dfObj.save();
         	   }
         	   // link the object stored under the first folder into the remaining folders
         		 for (int i = 1; i<docsNodeCnt; i++){
         		 String linkPath = m_theNode.getFolderPathLinkedAtIndex(i);
         		 IDfSysObject foldObj = (IDfSysObject)m_context.getFolderByPath(linkPath);
          		 // Folders that don't exist are skipped. The object is fetched from the first
          		 // folder by path, so if it isn't there, no link is made.
          		 if(foldObj != null){         			 
           			String path = m_theNode.getFolderPathLinkedAtIndex(0)+"/"+m_name;
             		IDfSysObject obj = (IDfSysObject)m_context.getObjectByPath(path);  
             		if(obj != null){
             		IDfId objId = obj.getObjectId();    					
                 	m_dfObj = (IDfSysObject)m_context.getObject(objId);
                 	m_actualObjID = objId;
             		String pth = m_theNode.getFolderPathLinkedAtIndex(i)+ "/"+m_name;
                 	IDfSysObject obj1 = (IDfSysObject)m_context.getObjectByPath(pth);                   	
                 	// An object already present under that folder is not linked a second time.
                 	if(obj1 == null){
                    m_dfObj.link(m_theNode.getFolderPathLinkedAtIndex(i));
         		    m_dfObj.save(); 
                      	}         			 
         		 }
         		 }    		 
        	  }       	       		      
              m_verification = -4;
            }
        	   else{          		    		 
             // An existing object is checked out, refilled from the node and checked in with any
             // symbolic label.
             checkout();
    	     insertObjectData();
    	     checkin();      
    	     m_verification = -4;
        	}
        }
            
        }                                   // install
     
        
      /**
       * The new object becomes current and is marked new, so insertObjectData also links it under
       * m_path; the caller saves it.
       */
      public void createNewObject () throws DfException {
    	  IDfSysObject dfObj = (IDfSysObject)m_context.newObject(m_type);
      	  m_actualObjID = dfObj.getObjectId();
      	  String id = m_actualObjID.getId();
      	  m_dfObj =  dfObj;        
      	  m_object_new = true;
      	  insertObjectData();
          }


	   public void insertObjectData() throws DfException 
	        {
	    
	         /* loads all imported data into the object */
	    	
	    	super.insertObjectData(m_dfObj, m_theNode);
	        loadCommonAttributes (m_theNode, m_dfObj); 
	        m_dfObj.setObjectName (m_theNode.getObjectName());
	        // Only new objects are linked into m_path. A link failure is reported as a status
	        // message instead of thrown, so the install goes on.
	        if (m_object_new){
	        try{
		    m_dfObj.link(m_path);
		    }catch(DfException e) {
			theEngine.disseminateStatus(e.toString());
		    	}
	        }
	    	// Each file the node names is looked up in the archive directory, and a missing file
	    	// is skipped. Its index i is still passed with each file, so a skipped file leaves its
	    	// index unused.
	    	int numberOfFiles = m_theNode.getNumberOfFiles();
	    	for (int i= 0; i < numberOfFiles; i++)
	            {
	            String fileName = m_theNode.getNameOfFileAtIndex(i);
	    	    File tmppath =  theEngine.getDocAppArchivePath();
	    	    File   file      = new File (tmppath, fileName);
	            if (file.exists() == true)
	                {
	                m_dfObj.setFileEx(file.getPath(), m_theNode.getContentType(), i, null);
	                }
	            }
	        }

	    private void loadFromExternalApp (DpsExportNode_Document node) 
        {
    
         /* keeps the export node the object is installed from */

         m_theNode    = node;
        }
}
