/*
 * Installs one exported workflow activity node into the repository session, either by creating a
 * new dm_activity or by rewriting an existing one in place. A caller first locates or verifies the
 * target through checkObjectExistsInApp or one of the verifyObject overloads, then calls
 * install(), which fills every attribute through insertObjectData, saves, and moves the definition
 * state. setUpPerformerConditions and setupTransCond are separate public steps that add performer
 * conditions and route cases afterwards. Dependent objects such as methods, groups, queues, forms,
 * templates, module configs and nested activity templates are installed through the shared engine
 * theEngine, which also receives the status messages. State passes between the steps through
 * inherited fields such as m_context, m_dfApp, m_actualObjID, m_object_new and m_verification,
 * plus m_path, m_acl and m_ownerName set during verification.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_Activity;
import com.seldevia.ApplicationManager.DpsExportNode_Activity.DpsExportNode_CompositePredicate;
import com.seldevia.ApplicationManager.DpsExportNode_Activity.DpsExportNode_ModuleConfig;
import com.seldevia.ApplicationManager.DpsExportNode_Activity.DpsExportNode_RoutecaseCondition;
import com.seldevia.ApplicationManager.DpsExportNode_Activity.DpsExportNode_TransitionCondition;
import com.seldevia.ApplicationManager.DpsExportNode_CondExpr;
import com.seldevia.ApplicationManager.DpsExportNode_FuncExpr;
import com.seldevia.ApplicationManager.DpsExportNode_Group;
import com.seldevia.ApplicationManager.DpsExportNode_Method;
import com.seldevia.ApplicationManager.DpsExportNode_Process;
import com.seldevia.ApplicationManager.DpsExportNode_SysObject;
import com.seldevia.ApplicationManager.DpsExportNode_WorkQueue;
import com.seldevia.ApplicationManager.DpsSetOfAttributes;
import com.seldevia.ApplicationManager.DpsUtilities;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.bpm.model.utils.DocbaseConfigUtils;
import com.seldevia.bpm.rtutil.ActivityDefinition;
import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.bpm.IDfTransitionCondition;
import com.seldevia.fc.bpm.IDfXPathCondition;
import com.seldevia.fc.bpm.IDfXPathConditionEx;
import com.seldevia.fc.bpm.impl.transition.AttributeValueCondition;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfGroup;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.bof.webservices.packager.SoftwareVersion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Pairs one exported activity node with the repository activity it maps to. The public fields are
 * filled by the verify methods and read later by insertObjectData, so verification must run before
 * install. The inner classes build module configs, transition conditions and composite predicates
 * for the timer and route-case steps of this installer.
 */
public class DfAppInstallerActivityObject extends DfAppInstallerObject
{
    //  Describes the activity object to be installed.  This is an object
    //  of the external application.
    public DpsExportNode_Activity m_theNode;

    //  This is the full Documentum object in the current repository
    //  that corresponds to this activity.
    public IDfActivity m_dfActivityObj = null;

    //  The acl under which to save this activity object.
    public String  m_acl;

    //  The owner under which to save this activity object.
    public String m_ownerName;

    //  Whether the activity is an activity template
    private boolean m_isTemplate = false;

    //  The path to which the activity will be linked
    public String m_path;

    /**
     * Initialization method
     */
    public void init()
      { m_type = "dm_activity";
        // m_type is the type that createNewObject passes to newObject. m_object_new starts false
        // and is only set to true by the verification or creation steps.
        m_object_new = false;
      }

    /**
     * Constructor
     * @param Name Name of the activity
     * @param theNode The activity to install
     * @param ctx The session in which we are working
     * @param externalApp The external application
     */
    public DfAppInstallerActivityObject(String Name,
                                        DpsExportNode_Activity theNode,
                                        IDfSession ctx,
                                        IDfApplication externalApp)
      throws DfException
      { super();
        // The constructor only records the inputs and installs nothing. It does not set theEngine,
        // which nearly every install step uses, so the creator must assign it before calling
        // install (installActivityTemplate does this on the nested installer right after
        // construction).
        init();
        m_name = Name;
        m_dfApp = externalApp;
        m_context = ctx;
        loadFromExternalApp(theNode);
      }

    /**
     * Checks in the application reference of an existing activity
     * @param appRef To check in
     */
    public void checkin(IDfAppRef appRef)
      throws DfException, DfApplicationStateException
      { IDfId objID;
        IDfAppRef ref;
                // These getter calls dereference both m_dfActivityObj and m_actualObjID, so a
                // checkout or verify step must have loaded them before checkin is called, even
                // when the object is new.
                String str = m_dfActivityObj.getObjectName();
                str = m_actualObjID.getId();
         // Only an existing object with a non-null reference is saved and checked in. The
         // reference is first pointed at m_actualObjID, then checked in with checkin(false, ""),
         // and the id it returns is loaded back as an IDfAppRef.
         if(!isObjectNew())
         {
              if(appRef != null)
                { m_dfActivityObj.save();
                  appRef.setApplicationObjectId(m_actualObjID);
                  objID = appRef.checkin(false, "");
                  ref = (IDfAppRef)m_context.getObject(objID);
                }
          } //if
      }

    /**
     * Checks out the application reference and loads its activity
     * @param objectRef To check out
     */
    public void checkout(IDfAppRef objectRef)
      throws DfException
      { IDfId objectId;
        if(objectRef != null)
         { objectRef.checkout();
           m_isCheckedOut = true;
           objectId = objectRef.getApplicationObjectId();
           String str = objectId.getId();
           m_dfActivityObj = (IDfActivity) m_context.getObject(objectId);
           m_actualObjID = objectId;
         }
      }

    /**
     * Cancels the checkout of the application reference
     * @param AppRef The reference checked out
     */
    public void cancelCheckout(IDfAppRef AppRef)
      throws DfException
      { AppRef.cancelCheckout();
        m_isCheckedOut = false;
      }

    /**
     * Looks up this activity by name among the application's activity references
     */
    public IDfAppRef checkObjectExistsInApp()
      throws DfException
      { IDfAppRef objectRef = null;
        // Walks every activity reference of the application and compares each referenced object's
        // name with m_name, case-sensitively. m_actualObjID is overwritten for every reference
        // visited, so after a miss it holds the id of the last reference seen (or stays unchanged
        // if there are none). On a match the reference is returned and m_object_new is cleared. On
        // a miss null is returned and m_object_new is left as it was.
        String  str = m_dfApp.getApplicationName();
                str = m_dfApp.getObjectId().getId();
        IDfAppRefEnumeration objectrefs = m_dfApp.elements( IDfApplication.TYPE_ACTIVITY );
        while(objectrefs.hasMoreElements())
         { IDfAppRef testObjRef = objectrefs.nextElement();
           IDfId objectId = testObjRef.getApplicationObjectId();
           m_actualObjID = objectId;
                   str = objectId.getId();
           IDfSysObject obj = (IDfSysObject) m_context.getObject(objectId);
           String objectName = obj.getObjectName();
           if(objectName.equals(m_name))
            { objectRef = testObjRef;
              m_object_new = false;
              break;
            }
         }
        return objectRef;
      }

    /**
     * Method to verify that an activity exists
     * @param obj An IDfActivity for installing the activity
     * @param How Do we install it
     * @return IDfAppRef An <code>null</code> value
     */
    public IDfAppRef verifyObject(IDfActivity obj,int How)
      throws DfException
      { IDfAppRef objectRef = null;
        // Nothing is set when m_name is null. A How of 1 or 2 with a non-null object reuses that
        // object. Any other How, or a null object, marks the activity as new. How 2 also marks the
        // node, and the email templates, package schema, package and activity forms and activity
        // template it contains, with the ignore upgrade option. This overload returns null on
        // every path.
        if(!(m_name == null))
         { if((How != 1 && How != 2) || obj == null)
            { m_object_new = true;
            }
           else
            { m_actualObjID = obj.getObjectId();
              m_dfActivityObj = obj;
              // Now set the upgrade options on the object
              if(How == 2)
               { m_theNode.setUpgradeOption(IDfApplication.UPGOPTION_IGNORE);
                 // Also set the upgrade options of the objects this activity
                 // node contains to ignore
                 setUpgradeOptionsToIgnore(m_theNode.getEmailTemplates());
                 setUpgradeOptionsToIgnore(m_theNode.getPackageSchema());
                 setUpgradeOptionsToIgnore(m_theNode.getPackageForms());
                 setUpgradeOptionsToIgnore(m_theNode.getActivityForms());
                 setUpgradeOptionToIgnore(m_theNode.getActivityTemplate());
               }
            }
         }
        return objectRef;
      }

    /**
     * Method to verify that an activity exists
     * @param Path Path to verify
     * @param Acl Acl to verify
     * @param OwnerName Owner name to verify
     * @param pobj Activity to install
     * @param How Do we install it
     * @return IDfAppRef An <code>null</code> value
     */
    public IDfAppRef verifyObject(String Path,String Acl,String OwnerName,IDfActivity pobj,int How)
      throws DfException, DfApplicationStateException
      { if(Path == null || Path.equals(""))
          { Path = m_dfApp.getApplicationPath();
          }
        // A null or empty path falls back to the application path. The path, ACL and owner stored
        // here are used later by insertObjectData, which links new objects to m_path and applies
        // m_acl and m_ownerName.
        m_path = Path;
        m_acl = Acl;
        m_ownerName = OwnerName;
        return verifyObject(pobj, How);
      }

    /**
     * Installs an activity
     * @param appRef The application reference (unused)
     * @param desiredState Which state we want
     * @param upgradeOption The upgrade option of the activity
     */
    public void install(IDfAppRef appRef,
                        int desiredState,
                        int upgradeOption)
      throws DfException, DfApplicationStateException, DfDocAppException
      { int m_definitionState;
        // The body runs only when m_verification is 0; verifyObject(String) sets -2 for an object
        // checked out by another user, and that skips the install. After the save the field
        // becomes -4, so a second call on the same installer does nothing. For an existing
        // activity the state is lowered before rewriting: state 2 leads to uninstall and then
        // invalidate, state 1 leads to invalidate only, and state 0 leads to neither.
        if(!(m_verification != 0))
         { if(isObjectNew())
            { createNewObject();
              m_dfActivityObj.save();
              m_verification = -4;
            }
           else
            { m_definitionState = m_dfActivityObj.getInt("r_definition_state");
              if(m_definitionState > 1)
                m_dfActivityObj.uninstall();
              if(m_definitionState > 0)
                m_dfActivityObj.invalidate();
              // insertObjectData is called only after the state has been lowered, because it
              // removes ports and route cases and rewrites attributes on the existing activity.
              insertObjectData();
              m_dfActivityObj.save();
              m_verification = -4;
            }
           // Both the new and the existing path end here, after their save, so that validation and
           // install see the saved data.
           setUpDefinitionState(desiredState, upgradeOption);
         }
      }

    /**
     * Raises the saved activity toward desiredState. Failures are reported through theEngine as
     * status messages and are not rethrown, so the install call that reached here still completes.
     */
    public void setUpDefinitionState(int desiredState, int upgradeOption)
    {
        // If the desired state is 1 or higher and the activity's definition
        // state is still 0, validate the activity.
        try
        {
        	// The state is read again after the save, so an activity that is already above 0 is
        	// not validated a second time.
        	if ((desiredState >= 1) &&
            	(m_dfActivityObj.getInt("r_definition_state") == 0))
        	{
        		m_dfActivityObj.validate();
        	}
        }
        catch(DfException ex)
        {
            theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" +
                 DpsUtilities.getDocAppBundleString(4257, m_theNode.getObjectName(),
                  ex.getMessage(), null) + "</FONT></P>");
         }
        // If the desired state is 2, install the activity when the upgrade
        // option (for templates, the current definition state) is 1.
        if (desiredState == 2)
        {
        	try
        	{
                // For a template the activity's own state after validation replaces upgradeOption;
                // installActivityTemplate passes -1, so a template reaches install() only when
                // validation has left it at state 1. Example: a template with desired state 2 and
                // state 1 after validation is installed; a non-template is installed only when the
                // caller passed an upgradeOption of 1.
                if (m_isTemplate)
                {
                    upgradeOption = m_dfActivityObj.getInt("r_definition_state");
                }

        		if (upgradeOption == 1)
        		{
        			m_dfActivityObj.install();
        		}
        	}
        	catch(DfException ex)
        	{
            	theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" +
                	DpsUtilities.getDocAppBundleString(4258,
            		m_theNode.getObjectName()) + "</FONT></P>");
        	}
        }
    }

    /**
     * Method to create a new activity
     */
    public void createNewObject()
      throws DfException, DfDocAppException, DfApplicationStateException
      { IDfActivity newActivityObj = (IDfActivity) m_context.newObject(m_type);
        m_actualObjID = newActivityObj.getObjectId();
        String str = m_actualObjID.getId();
        m_dfActivityObj = newActivityObj;
        m_object_new = true;
        insertObjectData();
      }

    /**
     * Method to insert object data about activity
     */
    public void insertObjectData()
      throws DfException, DfDocAppException, DfApplicationStateException
      { int i;
        IDfId activityId;
        // For an existing object, revert reloads it from the repository and drops unsaved local
        // changes before the node's values are applied on top.
        if(!isObjectNew())
         { m_dfActivityObj.revert();
         }
        // The base class copies the node's generic attributes first; owner and ACL are then
        // applied, so these two values take precedence over anything copied.
        super.insertObjectData(m_dfActivityObj,m_theNode);
        assignOwner(m_dfActivityObj, m_ownerName);
        applyPermissions(m_dfActivityObj, m_acl);
        // Only a newly created activity is linked to m_path; an existing activity keeps its
        // current folder links.
        if(m_object_new)
         { link(m_dfActivityObj,m_path);
         }
        // Remove all performer conditions so that no old conditions remain
        removeAllPerformerConditions(m_dfActivityObj);
        m_dfActivityObj.setSubject(m_theNode.getSubject());
        m_dfActivityObj.setTitle(m_theNode.getTitle());
        m_dfActivityObj.setObjectName(m_theNode.getObjectName());
        m_dfActivityObj.setExecErrHandling(m_theNode.getExecErrHandling());
        m_dfActivityObj.setBoolean("sign_off_required",m_theNode.getSignOffRequired());
        m_dfActivityObj.setString("a_status",m_theNode.getAStatus());
        // resolve_type and resolve_pkg_name are written only when the server version string does
        // not start with "4.0". A node value of -1 is stored as 0, and a null package name leaves
        // the attribute unchanged.
        if(!m_context.getServerVersion().startsWith("4.0", 0))
         { if(m_theNode.getResolveType() == -1)
            { m_dfActivityObj.setInt("resolve_type", 0);
            }
           else
            { m_dfActivityObj.setInt("resolve_type",m_theNode.getResolveType());
            }
           if(m_theNode.getResolvePackageName() != null)
            { m_dfActivityObj.setString("resolve_pkg_name",m_theNode.getResolvePackageName());
            }
         }
        // Each hasAttr check guards attributes that the activity type may not define. The presence
        // of pre_timer_calendar_id alone gates the post-timer calendar and both calendar flags.
        if(m_dfActivityObj.hasAttr("control_flag"))
         { m_dfActivityObj.setInt("control_flag",m_theNode.getControlFlag());
         }
        if(m_dfActivityObj.hasAttr("pre_timer_calendar_id"))
         { DfAppInstallerProcessObject.setUpCalendarId(theEngine, m_dfActivityObj, "pre_timer_calendar_id", m_theNode.getPreTimerCalendarName());
           DfAppInstallerProcessObject.setUpCalendarId(theEngine, m_dfActivityObj, "post_timer_calendar_id", m_theNode.getPostTimerCalendarName());
           m_dfActivityObj.setInt("pre_timer_calendar_flag",m_theNode.getPreTimerCalendarFlag());
           m_dfActivityObj.setInt("post_timer_calendar_flag",m_theNode.getPostTimerCalendarFlag());
         }
        // When the engine has not already handled this method node and its name starts with "dm"
        // in any case, an existing dm_method with that name is looked up, with single quotes
        // doubled inside the literal. The method is created only when that lookup finds nothing; a
        // found method is reused and a status message is issued. Every other method node is
        // installed through the engine. Example: an unhandled "DM_notify" that already exists is
        // reused, not created.
        DpsExportNode_Method node = m_theNode.getExecMethod();
        if(node != null)
         { Object Obj = null;
           String str1 = node.getObjectName();
                   String str = str1.toLowerCase();
           if(!theEngine.containsObjectNode(node) && str.startsWith("dm"))
            { activityId = m_context.getIdByQualification("dm_method where object_name='" + node.getObjectName().replace("'", "''") + "'");
              if (!(activityId != null && !activityId.isNull()))
               { theEngine.increaseIndentLevel();
                 activityId = theEngine.createObjectUsingNode(node);
                 theEngine.decreaseIndentLevel();
               }
              else
               { theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" +
                   DpsUtilities.getDocAppBundleString(4301,
                   node.getObjectName()) + "</FONT></P>");
               }
            }
           else
            { theEngine.increaseIndentLevel();
              activityId = theEngine.createObjectUsingNode(node);
              theEngine.decreaseIndentLevel();
            }
           // The id from whichever branch ran is set as the exec method only when it is non-null
           // and not the null id; otherwise the activity keeps its previous exec method.
           if(activityId != null && !activityId.isNull())
            { m_dfActivityObj.setExecMethodId(activityId);
            }
         }
        m_dfActivityObj.setExecSaveResults(m_theNode.getExecSaveResults());
        m_dfActivityObj.setExecTimeOut(m_theNode.getExecTimeOut());
        m_dfActivityObj.setExecType(m_theNode.getExecType());
        if(m_dfActivityObj.hasAttr("exec_subtype"))
         { m_dfActivityObj.setExecSubtype(m_theNode.getExecSubtype());
           m_dfActivityObj.setExecRetryInterval(m_theNode.getExecRetryInterval());
           m_dfActivityObj.setExecRetryMax(m_theNode.getExecRetryMax());
         }
        m_dfActivityObj.setPrivate(m_theNode.getIsPrivate());
        m_dfActivityObj.setPerformerFlag(m_theNode.getPerformerFlag());
        String performerName = m_theNode.getPerformerName();
        // A single performer name replaces all performer_name values with one value at index 0.
        if(performerName != null)
         { String r_PerformerName = "performer_name";
           if(m_dfActivityObj.getValueCount(r_PerformerName) > 0)
            { m_dfActivityObj.removeAll(r_PerformerName);
            }
           m_dfActivityObj.setRepeatingString(r_PerformerName, 0, performerName);
         }
        // The array form runs after the single name, so when both are present the array wins.
        // Example: name "a" and array ["b","c"] leave performer_name as b, c. The list is cleared
        // only when performer_name is a repeating attribute.
        String[] performerNames = m_theNode.getPerformerNameArray();
        if (performerNames != null && performerNames.length > 0)
        {
           String r_PerformerName = "performer_name";
           if (m_dfActivityObj.getValueCount(r_PerformerName) > 0 &&
             m_dfActivityObj.isAttrRepeating(r_PerformerName))
           {
        	   m_dfActivityObj.removeAll(r_PerformerName);
           }

           for (int ii = 0; ii < performerNames.length; ii++)
		   {
        	   m_dfActivityObj.setRepeatingString(r_PerformerName, ii, performerNames[ii]);
           }
        }
        // A group performer is installed and its group name is written to the activity. A work
        // queue performer is only installed, and no attribute of the activity is changed for it.
        DpsExportNode performer = m_theNode.getPerformer();
        if(performer != null)
         { theEngine.increaseIndentLevel();
            if(performer instanceof DpsExportNode_Group)
             { activityId = theEngine.createObjectUsingNode((DpsExportNode_Group)performer);
               if(activityId != null && !activityId.isNull())
                { String groupName = ((IDfGroup) m_context.getObject(activityId)).getGroupName();
                  m_dfActivityObj.setGroupName(groupName);
                }
             }
            else if(performer instanceof DpsExportNode_WorkQueue)
             { activityId = theEngine.createObjectUsingNode((DpsExportNode_WorkQueue)performer);
             }
            theEngine.decreaseIndentLevel();
         }
       // Every group or work queue in the performer list is installed through the engine. The ids
       // are not stored on the activity, and entries of any other type are skipped.
       List performers = m_theNode.getPerformers();
       if(performers != null)
         { for(i = 0; i < performers.size(); i++)
            { if(performers.get(i) instanceof DpsExportNode_Group)
               { DpsExportNode_Group groupnode = (DpsExportNode_Group)performers.get(i);
                 theEngine.increaseIndentLevel();
                 activityId = theEngine.createObjectUsingNode(groupnode);
                 theEngine.decreaseIndentLevel();
               }
              else if(performers.get(i) instanceof DpsExportNode_WorkQueue)
               { DpsExportNode_WorkQueue queuenode = (DpsExportNode_WorkQueue)performers.get(i);
                 theEngine.increaseIndentLevel();
                 activityId = theEngine.createObjectUsingNode(queuenode);
                 theEngine.decreaseIndentLevel();
               }
            }
         }
        m_dfActivityObj.setPerformerType(m_theNode.getPerformerType());
        m_dfActivityObj.setPostTimer(m_theNode.getPostTimer());
        m_dfActivityObj.setPreTimer(m_theNode.getPreTimer());
        // Save data in the r_ properties
        String[] portName = m_theNode.getPortName();
        String[] portType = m_theNode.getPortType();
        String[] packageName = m_theNode.getPackageName();
        String[] packageLabel = m_theNode.getPackageLabel();
        String[] packageType = m_theNode.getPackageType();
        // Remove the references to implicitly archived types before
        // performing any of the port/package setup on the activity
        Hashtable implicitlyArchivedObjects =
          m_theNode.getImplicitlyArchivedObjectTypeNames();
        // Every type reference of the application whose type name appears as a key in the
        // implicitly archived table is removed from the application before ports and packages are
        // rebuilt.
        if(implicitlyArchivedObjects != null &&
           implicitlyArchivedObjects.size() > 0)
         {
           IDfAppRefEnumeration objectRefs =
             m_dfApp.elements( IDfApplication.TYPE_TYPE );
           while(objectRefs.hasMoreElements())
             { IDfAppRef testObjRef =
                 objectRefs.nextElement();
               IDfType currObj = (IDfType) m_context.getObject(
                 testObjRef.getApplicationObjectId());
               String currObjName = currObj.getName();
               if (implicitlyArchivedObjects.containsKey(currObjName))
               { m_dfApp.removeObjectReference(testObjRef);
               }
             }
         }
        String[] packageOperation = m_theNode.getPackageOperation();
        String[] packageFlag = m_theNode.getPackageFlag();
        // Reset the ports
        int portCount = m_dfActivityObj.getPortCount();
        int ii = 0;
        for (ii = 0; ii < portCount; ii++)
        {
           String portNameToRemove = m_dfActivityObj.getPortName(0);
           if (null != portNameToRemove)
           {
              m_dfActivityObj.removePort(portNameToRemove);
           }
        }
        m_dfActivityObj.setTransitionMaxOutputCount(0);
        // Reset the routecases
        int conditionCount = m_dfActivityObj.getConditionCount();
        // Route cases are removed from the last index down, so removing one does not shift the
        // indexes still to be visited. Null or empty names are skipped.
        for ( ii = conditionCount - 1; ii >= 0; ii-- )
         { String condNameToRemove = m_dfActivityObj.getConditionName(ii);
           if(condNameToRemove != null &&
               condNameToRemove.length() > 0)
                 { m_dfActivityObj.removeRouteCase(condNameToRemove);
                 }
            }
        int iType;
        // The interim trigger threshold is 1 when any r_port_type value is "INPUT" and 0
        // otherwise; the node's own threshold replaces it after the ports are rebuilt.
        if(m_dfActivityObj.findString("r_port_type", "INPUT") >= 0)
          { iType = 1;
          }
        else
          { iType = 0;
          }
        m_dfActivityObj.setTriggerThreshold(iType);
        // When the node has no ports, the activity is saved once with a placeholder port
        // "Output:0" that carries package "Package0" of type dm_document, and that port is then
        // removed locally; the save below persists the removal.
        if(portName.length == 0)
          { m_dfActivityObj.addPort("Output:0", "OUTPUT");
            m_dfActivityObj.addPackageInfo("Output:0","Package0","dm_document",null,null,null);
            m_dfActivityObj.save();
            m_dfActivityObj.removePort("Output:0");
          }
    //  Set the sd_element names and flags
    if( m_dfActivityObj.hasAttr("sd_element_name") )
      { DfAppInstallerUtilities.setRepeatingStringValues(m_dfActivityObj,
          "sd_element_name", m_theNode.getElementName());
        DfAppInstallerUtilities.setRepeatingIntValues(m_dfActivityObj,
          "sd_element_flag", m_theNode.getElementFlag());
      }

        // This save commits the reset ports and route cases, the placeholder removal and the
        // sd_element values before packages are added.
        m_dfActivityObj.save();
        int iSaveDisk = 0;
        boolean bNewPkgFlag = false;

        // When r_package_flag exists, packages are added with addPackageInfoEx and a per-package
        // flag; otherwise the older addPackageInfo call without a flag is used.
        if (m_dfActivityObj.hasAttr("r_package_flag"))
        {
          bNewPkgFlag = true;
        }

           // The node's port and package arrays are parallel and indexed by ii, so portType,
           // packageName, packageLabel, packageType and packageOperation must be at least as long
           // as portName. Consecutive entries with the same port name share one addPort. Example:
           // ["In","In","Out"] adds two ports and three package entries.
           String prevPortName = "";
        for(ii = 0; ii < portName.length; ii++)
         { if( !prevPortName.equals(portName[ii]) )
              { m_dfActivityObj.addPort(portName[ii],portType[ii]);
                prevPortName = portName[ii];
              }
           if (bNewPkgFlag)
           {
           // The flag defaults to 1, and a missing, empty or non-numeric value also gives 1.
           // Example: "3" gives 3, while "x" and "" give 1.
           int iPkgFlag = 1;
           if ((packageFlag != null) && (ii < packageFlag.length))
             {
               String pkgFlagStr = packageFlag[ii];
               if ((pkgFlagStr != null) && (pkgFlagStr.length() > 0))
               {
                    try
                 {
                           iPkgFlag = Integer.parseInt(pkgFlagStr);
                        }
                        catch (NumberFormatException ex)
                 {
                           iPkgFlag = 1;
                        }
                    }
               }

           // In the flagged path an entry is added only when its package name is non-empty. The
           // else branch adds the entry regardless of the name.
           if (packageName[ii] != null && packageName[ii].length() > 0)
           {
             m_dfActivityObj.addPackageInfoEx(portName[ii],
               packageName[ii], packageType[ii], null,
               packageLabel[ii], packageOperation[ii], iPkgFlag);
           }
           }
           else
           {
             m_dfActivityObj.addPackageInfo(portName[ii],
               packageName[ii], packageType[ii], null,
               packageLabel[ii], packageOperation[ii]);
           }
           // iSaveDisk grows by 2 per package entry and reaches exactly 200 after 100 entries. The
           // threshold is then recomputed, the activity is saved, and the counter restarts, so a
           // node with 250 entries is saved after entries 100 and 200.
           iSaveDisk += 2;
           if(iSaveDisk == 200)
            { if(m_dfActivityObj.findString("r_port_type","INPUT") >= 0)
                 { iType = 1;
                 }
              else
                 { iType = 0;
                 }
              m_dfActivityObj.setTriggerThreshold(iType);
              m_dfActivityObj.save();
              iSaveDisk = 0;
            }
         }
        // The node's trigger event and threshold replace the interim values set above. The
        // transition type is reset to 0 here; setupTransCond sets the final one later.
        m_dfActivityObj.setTriggerEvent(m_theNode.getTriggerEvent());
        m_dfActivityObj.setTriggerThreshold(m_theNode.getTriggerThreshold());
        m_dfActivityObj.setTransitionType(0);
        // The content file is resolved against the engine's archive directory and attached only
        // when it exists, but the activity is saved in both cases.
        if(m_theNode.getContentFileName() != null)
        {
          String filename = m_theNode.getContentFileName();
          File dir = theEngine.getDocAppArchivePath();
          File file = new File(dir, filename);
          if (file.exists() == true)
          {
             m_dfActivityObj.setFileEx(file.getPath(),m_theNode.getContentType(),
                 0, null);
          }
          m_dfActivityObj.save();
        }
        //  Install notification email template
        IDfId relTypeId = m_context.getIdByQualification("dm_relation_type where relation_name='dm_wf_email_template'");
        if (relTypeId != null && !relTypeId.isNull())
        {
        	String query =
        			"select r_object_id from dm_relation where "
        					+ "relation_name='dm_wf_email_template' and "
        					+ "parent_id='" + m_dfActivityObj.getObjectId().getId()
        					+ "'";
            DfAppInstallerUtilities.destroyRelations(m_context, query);

           Object docNode = m_theNode.getRelatedEmailTemplate();
           if(docNode != null)
            { theEngine.increaseIndentLevel();
              activityId = theEngine.createObjectUsingNode((DpsExportNode_SysObject)docNode);
              theEngine.decreaseIndentLevel();
            }
           DfAppInstallerUtilities.installSysObjectNodes(theEngine,
             m_theNode.getEmailTemplates());
        }
        // Both an image file name and an a_special_app attribute are required. The attribute is
        // set before the image node is installed and linked.
        if(m_theNode.getImageFileName() != null && m_dfActivityObj.hasAttr("a_special_app"))
         {
           String imageFileName = m_theNode.getImageFileName();
           m_dfActivityObj.setString("a_special_app", imageFileName);
           installSpecialApp();
        }
        //  Install packageSchemas
        relTypeId = m_context.getIdByQualification("dm_type where name='dmc_wf_package_schema'");
        if (relTypeId != null && !relTypeId.isNull())
        {
        	String query =
        			"select r_object_id from dmc_wf_package_schema where "
        					+ "parent_id='" + m_dfActivityObj.getObjectId().getId()
        					+ "'";
            DfAppInstallerUtilities.destroyRelations(m_context, query);

           DfAppInstallerUtilities.installSysObjectNodes(theEngine,
             m_theNode.getPackageSchema());
        }

        //  Install packageForms
        relTypeId = m_context.getIdByQualification("dm_relation_type where relation_name='dm_wf_package_form'");
        if (relTypeId != null && !relTypeId.isNull())
        {
        	String query =
        			"select r_object_id from dm_relation where "
        					+ "relation_name='dm_wf_package_form' and "
        					+ "parent_id='" + m_dfActivityObj.getObjectId().getId()
        					+ "'";
            DfAppInstallerUtilities.destroyRelations(m_context, query);

           DfAppInstallerUtilities.installSysObjectNodes(theEngine,
             m_theNode.getPackageForms());
        }

        //  Install activityForms
        relTypeId = m_context.getIdByQualification("dm_relation_type where relation_name='dm_activity_form'");
        if (relTypeId != null && !relTypeId.isNull())
        {
        	String query =
        			"select r_object_id from dm_relation where "
        					+ "relation_name='dm_activity_form' and "
        					+ "parent_id='" + m_dfActivityObj.getObjectId().getId()
        					+ "'";
            DfAppInstallerUtilities.destroyRelations(m_context, query);

           DfAppInstallerUtilities.installSysObjectNodes(theEngine,
             m_theNode.getActivityForms());
        }

        //  Install Smtp email templates
        relTypeId = m_context.getIdByQualification("dm_relation_type where relation_name='dm_bpm_email_template'");
        // Old dm_bpm_email_template relations of this activity are removed, then each SMTP
        // template node is installed and loaded by the id the engine returns, and its location is
        // set through the process installer's helper.
        if (relTypeId != null && !relTypeId.isNull())
        {
        	String query =
        			"select r_object_id from dm_relation where "
        					+ "relation_name='dm_bpm_email_template' and "
        					+ "parent_id='" + m_dfActivityObj.getObjectId().getId()
        					+ "'";
            DfAppInstallerUtilities.destroyRelations(m_context, query);

           List oSmtpEmailTemplates  = m_theNode.getSmtpEmailTemplates();
           if (oSmtpEmailTemplates != null)
           {
              int iEmailTemplateCnt = oSmtpEmailTemplates.size();
              for(int ii2 = 0; ii2 < iEmailTemplateCnt; ii2++)
              {
                   DpsExportNode_SysObject emailTemplateSysObjectNode =
                       (DpsExportNode_SysObject)oSmtpEmailTemplates.get(ii2);

                     theEngine.increaseIndentLevel();
                   IDfId objIdJustInstalled = theEngine.createObjectUsingNode(
                    emailTemplateSysObjectNode);

                     IDfSysObject oJustInstalledSysObj =
                       (IDfSysObject)m_context.getObject(objIdJustInstalled);

                     DfAppInstallerProcessObject.setUpSmtpEmailTemplateLocation(theEngine, oJustInstalledSysObj);
                   theEngine.decreaseIndentLevel();

                 }
              }
        }

        //  Install priority module
        relTypeId = m_context.getIdByQualification("dm_relation_type where relation_name='dm_act_priority_module'");
        // Old dm_act_priority_module relations are removed before the node's priority module is
        // installed through the engine.
        if (relTypeId != null && !relTypeId.isNull())
        {
        	String query =
        			"select r_object_id from dm_relation where "
        					+ "relation_name='dm_act_priority_module' and "
        					+ "parent_id='" + m_dfActivityObj.getObjectId().getId()
        					+ "'";
            DfAppInstallerUtilities.destroyRelations(m_context, query);

            theEngine.createObjectUsingNode(m_theNode.getPriorityModule());
        }


       //  Install activity template
       relTypeId
         = m_context.getIdByQualification("dm_relation_type where relation_name='bpd_activity_template'");
       // Here the activity is matched as the child of the relation, unlike the blocks above, which
       // match it as the parent.
       if (relTypeId != null && !relTypeId.isNull())
       {
           String relationStatement = "select r_object_id from dm_relation where "
               + "relation_name='bpd_activity_template' and "
               + "child_id='" + m_dfActivityObj.getObjectId().getId() + "'";
           DfAppInstallerUtilities.destroyRelations(m_context, relationStatement);

          installActivityTemplate();
       }

       //  Set up INCREMENT attribute's repeating values

       // Pre Timer Increment
       if( m_dfActivityObj.hasAttr("pre_timer_increment") )
        { int existingValueCount =
            m_dfActivityObj.getValueCount("pre_timer_action");

           java.util.Vector actionList = new Vector();
           for(int jj = 0; jj < existingValueCount; jj++ )
            { actionList.add(
                m_dfActivityObj.getRepeatingId("pre_timer_action",jj));
            }
           m_dfActivityObj.removeAll("pre_timer_action");
           m_dfActivityObj.removeAll("pre_timer_increment");
           int iTimeIncCount = m_theNode.getPreTimerIncrementCount();
           for(int iTimeInc = 0; iTimeInc < iTimeIncCount; iTimeInc++)
             { int iTimer = m_theNode.getPreTimeIncrementAtIndex(iTimeInc);
               DpsExportNode_ModuleConfig oPreTimerAction =
                 m_theNode.getPreTimerActionAtIndex(iTimeInc);
               IDfId theActionId = null;
               // If this is an existing timer, get the current id for its
               // associated ACTION property.
               if (oPreTimerAction != null)
               { if (iTimeInc < existingValueCount)
                 { theActionId = (IDfId)(actionList.get(iTimeInc));
                 }

                   DfAppInstallerModuleConfigObj oACModule = new DfAppInstallerModuleConfigObj(
                   null, oPreTimerAction, m_context, m_dfApp);
                 oACModule.setInstallerEngine(theEngine);
                 if (oACModule != null)
                 { theActionId = oACModule.install(theActionId);
                 }
               }

               m_dfActivityObj.appendInt("pre_timer_increment", iTimer);
               if( theActionId == null )
               { theActionId = DfId.DF_NULLID;
               }
               m_dfActivityObj.appendId("pre_timer_action", theActionId);
             }
            // A repeat-last value of -1 leaves pre_timer_repeat_last unchanged.
            if(m_theNode.getPreTimerRepeatLast() != -1)
             { m_dfActivityObj.setInt("pre_timer_repeat_last",m_theNode.getPreTimerRepeatLast());
             }
         }

        // Post Timer Increment
       if( m_dfActivityObj.hasAttr("post_timer_increment") )
        { int existingValueCount =
            m_dfActivityObj.getValueCount("post_timer_action");
           java.util.Vector actionList = new Vector();
           for(int jj = 0; jj < existingValueCount; jj++ )
            { actionList.add(
                m_dfActivityObj.getRepeatingId("post_timer_action",jj));
            }
           m_dfActivityObj.removeAll("post_timer_action");
           m_dfActivityObj.removeAll("post_timer_increment");
           int iTimeIncCount = m_theNode.getPostTimerIncrementCount();
           for(int iTimeInc = 0; iTimeInc < iTimeIncCount; iTimeInc++)
             { int iTimer = m_theNode.getPostTimeIncrementAtIndex(iTimeInc);
               DpsExportNode_ModuleConfig oPostTimerAction =
                 m_theNode.getPostTimerActionAtIndex(iTimeInc);
               IDfId theActionId = null;
               // If this is an existing timer, get the current id for its
               // associated ACTION property.
               if (oPostTimerAction != null)
               { if (iTimeInc < existingValueCount)
                 { theActionId = (IDfId)(actionList.get(iTimeInc));
                 }

                 DfAppInstallerModuleConfigObj oACModule = new
                   DfAppInstallerModuleConfigObj(
                   null, oPostTimerAction, m_context, m_dfApp);
                 oACModule.setInstallerEngine(theEngine);
                 if (oACModule != null)
                 { theActionId = oACModule.install(theActionId);
                 }
               }

               m_dfActivityObj.appendInt("post_timer_increment", iTimer);
               if( theActionId == null )
               { theActionId = DfId.DF_NULLID;
               }
               m_dfActivityObj.appendId("post_timer_action", theActionId);
             }
            // A repeat-last value of -1 leaves post_timer_repeat_last unchanged.
            if(m_theNode.getPostTimerRepeatLast() != -1)
             { m_dfActivityObj.setInt("post_timer_repeat_last",m_theNode.getPostTimerRepeatLast());
             }
         }

        //  Set up the definition and save in content
        if(m_theNode.getContentFileName() != null)
        {
          try
          {

            // The archived definition is read as UTF-8 XML and loaded into an ActivityDefinition.
            // The keys are treated as Integer parameter indexes; for each one, export-node
            // dependencies are installed and replaced by their new ids, while plain strings pass
            // through. The rewritten definition then replaces content page 0.
            Object definitionObj = m_theNode.getObjectsInDefinitionKeys();
            if (definitionObj != null)
            {
               String filename = m_theNode.getContentFileName();
               File dir = theEngine.getDocAppArchivePath();
               File file = new File(dir, filename);
               byte[] bytes = convertInputStreamToByteArray(
                 new FileInputStream(file));
               String xmlDef = new String(bytes, "UTF-8");
               ActivityDefinition activityDefObj = new ActivityDefinition();
               activityDefObj.load(xmlDef);
               Set PredRefsIds = (Set)definitionObj;
               Iterator it = PredRefsIds.iterator();
               while(it.hasNext())
               { Integer ii2 = (Integer) it.next();
                 // Dependencies that yield a null or null-id install result are dropped, so the
                 // list given to setParameterValues can be shorter than the exported one.
                 List oDefinitionDeps = m_theNode.getObjectsInDefinitionByIndex(ii2);
                 List oInstalledDef = new Vector();
                 for(int iDefDep = 0; iDefDep < oDefinitionDeps.size(); iDefDep++)
                 { if (oDefinitionDeps.get(iDefDep) instanceof DpsExportNode)
                   { DpsExportNode depObj = (DpsExportNode)oDefinitionDeps.get(iDefDep);
                     if (depObj != null)
                     { IDfId installedId = theEngine.createObjectUsingNode(depObj);
                       if (installedId != null && !installedId.isNull())
                       { String stringId = installedId.getId();
                         oInstalledDef.add(stringId);
                       }
                     }
                   }
                   else
                   { oInstalledDef.add((String)oDefinitionDeps.get(iDefDep));
                   }
                 }
                 activityDefObj.setParameterValues(ii2, oInstalledDef);
               }
               ByteArrayOutputStream activityDefByteArray =
                 activityDefObj.save();
               m_dfActivityObj.setContentEx(activityDefByteArray,
                   m_theNode.getContentType(), 0);
            }
            //now update object references inside the activity archive
            Map definitionObjReferences =
                  m_theNode.getObjectIdsInDefinition();
            // Each old id whose value is an export node is installed and mapped to its new id;
            // entries whose value is not a node, or whose install yields no id, are left out of
            // the map given to updateReferenceIDs.
            if(definitionObjReferences != null &&
              definitionObjReferences.size() > 0)
            {
                  Map newDefObjRefs =
                     new HashMap(definitionObjReferences.size());
                  Iterator keys =
                     definitionObjReferences.keySet().iterator();
                  while(keys.hasNext())
                  {
                      String oldDefId = (String)keys.next();
                      Object valueObj = definitionObjReferences.get(oldDefId);
                      if(valueObj instanceof DpsExportNode &&
                          valueObj != null)
                      {
                        DpsExportNode value = (DpsExportNode)valueObj;
                        IDfId newObjId = theEngine.createObjectUsingNode(value);
                        if(newObjId != null && !newObjId.isNull())
                        {
                          newDefObjRefs.put(oldDefId, newObjId.getId());
                        }
                      }
                  }
                  // replace the old references with the installed object ids
                  DocbaseConfigUtils.updateReferenceIDs(m_dfActivityObj,
                     newDefObjRefs);
            }
          }
          catch (Exception ex)
          {
            // Any failure here, including file reading and XML loading, is rethrown as a
            // DfException that wraps the original.
            throw new DfException(ex);
          }
        }
      }

    /**
     * Setup performer conditions
     */
    public void setUpPerformerConditions()
      throws DfException
      { if (m_dfActivityObj.hasAttr("r_performer_cond_id"))
        {
        removeAllPerformerConditions(m_dfActivityObj);
        DpsExportNode_CondExpr performerCond = m_theNode.getPerformerCond();
        if (performerCond != null)
        { String performerCondName[] = m_theNode.getPerformerCondName();
           String performerCondUser[] = m_theNode.getPerformerCondUser();
                int iExceptionCnt = performerCondName.length;
          int iTotalExprCnt = performerCond.getNumberOfExpressions();
          int iProcessedExpr = 0;
          int ii;
          IDfList lstPerformerUser = getDfClientX().getList();
          if(performerCondUser.length > 0)
            lstPerformerUser.appendString(performerCondUser[0]);
          // The inner loop advances ii past the first entry of the group and stops on the first
          // entry of the next group, so performerCondName[ii - 1] is the current group's name.
          for( ii = 0; ii < iExceptionCnt; )
          {
            // Collect all the users for this condition
            for( ; (++ii < iExceptionCnt) &&
              performerCondName[ii - 1].equals(performerCondName[ii]); )
           { lstPerformerUser.appendString(performerCondUser[ii]);
                 }

                 if(iProcessedExpr < iTotalExprCnt)
                  {  DpsExportNode_FuncExpr oCondExpr =
                      performerCond.getExpressionAtIndex(iProcessedExpr);
                     if(oCondExpr != null)
                      { String exprText[] = oCondExpr.getExpressionText();
                        m_dfActivityObj.addPerformerCondition(performerCondName[ii - 1], exprText[0], lstPerformerUser);
                      }
                     iProcessedExpr++;
                  }
                else
                 { // No more expressions, this is the exception case.
                   if( performerCondName[ii - 1].equals("EXCEPTIONAL") )
                    { // Condition is EXCEPTIONAL
                      m_dfActivityObj.addPerformerCondition( performerCondName[ii - 1], null, lstPerformerUser);
                    }
                 }
                // One list is reused for every group: it is cleared after each condition is added
                // and seeded with the first user of the next group.
                lstPerformerUser.removeAll();
                      if(ii < iExceptionCnt)
                               lstPerformerUser.appendString(performerCondUser[ii]);
          }
        } // if !null
       m_dfActivityObj.save();
       } //if hasAttr
      }

     /**
      * Returns without saving when the attribute is missing or no name list is returned. Otherwise
      * every named performer condition is removed and the activity is saved, even when the list
      * was empty.
      */
     private void removeAllPerformerConditions(IDfActivity oActivityObj)
     throws DfException
     {
       if (!(oActivityObj.hasAttr("r_performer_cond_id")))
       {
         return;
       }
       IDfList conditionNameList = oActivityObj.getPerformerConditionNames();
       if (conditionNameList == null)
       {
         return;
       }

       for (int ii = 0; ii < conditionNameList.getCount(); ii++)
       {
           String condName = (String)conditionNameList.get(ii);
           oActivityObj.removePerformerCondition(condName);
       }

       oActivityObj.save();
     }

      /**
      *  Sets up the activity's transition condition
      */
     public void setupTransCond()
      throws DfException
     { DpsExportNode_CondExpr condExpr = m_theNode.getCondition();
            String conditionName[] = m_theNode.getConditionName();
       String conditionPort[] = m_theNode.getConditionPort();
       int iTransType = m_theNode.getTransitionType();
       if(iTransType == 2)
       { if(condExpr != null)
         { int ii;
           int iExceptionCnt = conditionName.length;
           IDfList lstPortName = getDfClientX().getList();
           int iTotalExprCnt = condExpr.getNumberOfExpressions();
           int iProcessedExpr = 0;
                 if(conditionPort.length > 0)
                   lstPortName.appendString(conditionPort[0]);
           for( ii = 0; ii < iExceptionCnt; )
           { // Collect all the ports for this condition
                   while((++ii < iExceptionCnt) &&
                         conditionName[ii - 1].equals(conditionName[ii]))
                 { lstPortName.appendString(conditionPort[ii]);
                 }
              // Blank port names are replaced before addRouteCase, so every route case refers to
              // an actual output port.
              if(iProcessedExpr < iTotalExprCnt)
               { // Get the expression
                 DpsExportNode_FuncExpr oCondExpr =
                     condExpr.getExpressionAtIndex(iProcessedExpr);
                 if(oCondExpr != null)
                  { String exprText[] = oCondExpr.getExpressionText();

                         // Fills in null or empty port names with the name of
                         // the pre-existing output port
                         processConditionalPortList(lstPortName);

                    m_dfActivityObj.addRouteCase(conditionName[ii - 1],
                      exprText[0], lstPortName);
                  }
                 iProcessedExpr++;
               }
              else
               { // No more expressions, this is the exception case.
                 // Once expressions run out, only a group named "EXCEPTIONAL" becomes a route
                 // case, with a null expression; any other leftover group is dropped.
                 if( conditionName[ii - 1].equals("EXCEPTIONAL") )
                  { // Condition is EXCEPTIONAL
                        // Fills in null or empty port names with the name of
                    // the pre-existing output port
                    processConditionalPortList(lstPortName);

                    m_dfActivityObj.addRouteCase(conditionName[ii - 1], null,
                      lstPortName);
                  }
               }
              lstPortName.removeAll();
                    if(ii < iExceptionCnt)
                             lstPortName.appendString(conditionPort[ii]);
           }
         }
       else
       {
         // We need to check if we have exported composite predicates
         int iCompositePred = m_theNode.getCompositePredicateCount();
         if (iCompositePred > 0)
         {
           // we have composite predicates, add them to condition list
           if (m_dfActivityObj.hasAttr("r_predicate_id"))
           {
             int ii;
             int iExceptionCnt = conditionName.length;
             IDfList lstPortName =
               getDfClientX().getList();
             IDfList oTransCondList =
               getDfClientX().getList();

             if(conditionPort.length > 0)
             { lstPortName.appendString(conditionPort[0]);
               // The predicate index is the position of the group's first entry, not a group
               // count. Example: names [A,A,B] use predicate 0 for A and predicate 2 for B.
               addTransitionConditionToList(0, oTransCondList);
             }

             for( ii = 0; ii < iExceptionCnt; )
             { // Collect all the ports for this condition
               while((++ii < iExceptionCnt) &&
                 conditionName[ii - 1].equals(conditionName[ii]))
               { lstPortName.appendString(conditionPort[ii]);
               }
               m_dfActivityObj.addConditionRouteCase(conditionName[ii - 1],
                 oTransCondList, lstPortName);
               lstPortName.removeAll();
               oTransCondList.removeAll();
               if(ii < iExceptionCnt)
               {
                 lstPortName.appendString(conditionPort[ii]);
                 addTransitionConditionToList(ii, oTransCondList);
               }
             }
           }
           else
           {
             iTransType = 0;
           }
         }
       } // Else Add predicate condition
       // Saved only for transition type 2, including the case where no route case was added.
       m_dfActivityObj.save();
     } // Perform the above if transitiontype==2

     m_dfActivityObj.setRepeatableInvoke(m_theNode.getRepeatableInvoke());
     m_dfActivityObj.setTransitionType(iTransType);

     // The four transition settings are written only when the attribute exists and the node has a
     // non-null max output count.
     if ( m_dfActivityObj.hasAttr("transition_max_output_cnt") )
     {
       if( m_theNode.getTransitionMaxOutputCnt() != null)
       {
         m_dfActivityObj.setInt("transition_max_output_cnt", m_theNode.getTransitionMaxOutputCnt().intValue());
         m_dfActivityObj.setInt("transition_eval_cnt", m_theNode.getTransitionEvalCnt());
         m_dfActivityObj.setInt("transition_flag", m_theNode.getTransitionFlag());
         m_dfActivityObj.setString("task_subject", m_theNode.getTaskSubject());
       }
     }
   }

    /**
     * Returns null for a null stream. Otherwise the stream is read in 256-byte chunks; a 600-byte
     * stream is read as 256, 256 and 88 bytes. A read error is printed and the bytes gathered so
     * far are returned. The stream is closed on every path that reaches the try.
     */
    public static byte[] convertInputStreamToByteArray(
      InputStream inputStream)
      {
        if (inputStream == null)
        {
            return null;
        }

        int buffLen = 256;
        byte[] buff = new byte[buffLen];
        ByteArrayOutputStream baos = null;
        try
        {
            baos = new ByteArrayOutputStream();

            int readLen;
            while ((readLen = inputStream.read(buff, 0, buffLen)) != -1)
            {
                baos.write(buff, 0, readLen);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (Exception ex)
            {
                // Do nothing...
            }
        }

        return baos.toByteArray();
    }

    /**
     * installs a special application such as a image file
     */
    private void installSpecialApp()
        throws DfException
      { String imageFileName = m_theNode.getImageFileName();
        // Check to see if the node exists, and install it
        Object docNode = m_theNode.getSpecialAppNode();
        // The image node is installed and linked under /System/Workflow/Images plus the directory
        // part of the image file name. Example: "icons/a.gif" gives /System/Workflow/Images/icons,
        // while "a.gif" keeps the root. A failed link is reported as status and does not stop the
        // install.
        if(docNode != null)
         { theEngine.increaseIndentLevel();
           IDfId relatedObjId = theEngine.createObjectUsingNode((DpsExportNode_SysObject)docNode);
           // Link the object to /System/Workflow/Images and the sub-directory
           String bpmRootDir = "/System/Workflow/Images";
           String subDir = "";
           if(imageFileName.lastIndexOf("/") >= 0)
            { subDir = imageFileName.substring(0,imageFileName.lastIndexOf("/"));
              bpmRootDir += "/" + subDir;
            }
           String status = "<P><FONT COLOR=\"#FF1D17\">The image file " + ((DpsExportNode_SysObject)docNode).getObjectName() + " cannot be linked to " + bpmRootDir + "</FONT></P>";
           if(!createAndLinkBPMFolder(relatedObjId, bpmRootDir))
            { theEngine.disseminateStatus(status);
            }
           theEngine.decreaseIndentLevel();
         }
      }

    private void installActivityTemplate()
      throws DfException
     { Object OID;
       // Installs the node's activity template through a nested installer that is marked as a
       // template and shares this engine. An existing template is found by folder and name, or in
       // the engine's previously visited set. It is reinstalled unless its upgrade option is
       // ignore and a match exists. The resulting id is registered as visited, linked into the
       // template folder and reported.
       DpsExportNode_Activity activityTemplate =
         m_theNode.getActivityTemplate();
       String activityTemplateFolder = m_theNode.getActivityTemplateFolder();
       if(activityTemplate != null)
        {
          String activityTemplateName = activityTemplate.getObjectName();
          theEngine.disseminateStatus(4241, "Activity Template: " + activityTemplateName);
          DfAppInstallerActivityObject oAC = new DfAppInstallerActivityObject(
            activityTemplateName, activityTemplate, m_context, m_dfApp);
          // Mark the object as an activity template
          oAC.setIsTemplate();
          oAC.theEngine = this.theEngine;
          // verifyObject(String) returns the match as an IDfSysObject, and it is cast to
          // IDfActivity here.
          IDfActivity replacedObject = (IDfActivity)
              oAC.verifyObject(activityTemplateFolder);
          // Keep an existing template if its upgrade option is 2,
          // otherwise install it
          if (activityTemplate.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE
                                || replacedObject == null)
          { oAC.verifyObject(activityTemplateFolder, m_acl, m_ownerName,
                    replacedObject, 1);
            // How 1 reuses the found template or creates a new one when none was found. The
            // template's own definition state is the desired state, and -1 makes
            // setUpDefinitionState use the template's state after validation.
            oAC.install(null, activityTemplate.getDefinitionState(), -1);
            OID = oAC.getObjectId();
          }
          else
          { OID = replacedObject.getObjectId();
          }

          if (OID != null)
          {
            theEngine.getSetOfPreviouslyVisitedNodes()
              .addToSetOfPreviouslyVisitedNodes((IDfId) OID,
                (DpsExportNode) activityTemplate);
          }

          //  Link the activity template to its folder
          String status = "<P><FONT COLOR=\"#FF1D17\">The activity template "
            + activityTemplate.getObjectName()
            + " cannot be linked to " + activityTemplateFolder + "</FONT></P>";
          if(!createAndLinkBPMFolder((IDfId)OID, activityTemplateFolder))
          { theEngine.disseminateStatus(status);
          }
          oAC.verificationReporter(activityTemplateName);
        } // != null
     }

    /**
     * Method to create and link the BPM folder
     * @param OID ID of the object to link
     * @param bpmRootDir Path of the folder to link the object to
     * @return boolean Indication of success
     */
    private boolean createAndLinkBPMFolder(IDfId OID, String bpmRootDir)
      throws DfException
    {
            IDfSysObject obj2Link = null;
            // Returns false when the path is empty or contains no "/". A missing folder is
            // created; if creation reports failure, the default ACL is applied to the folders up
            // to /System/Workflow, and only a failure there returns false. The object is then
            // linked, saved, and true is returned.
            if(!(bpmRootDir.equals("") || bpmRootDir.lastIndexOf("/") < 0))
              { IDfFolder destFolder = m_context.getFolderByPath(bpmRootDir);
                if(destFolder == null)
                 { if(!theEngine.createPathIfNotExists(bpmRootDir))
                    { if(!DfAppInstallerUtilities.applyACLToFolders("BPM User Default ACL", bpmRootDir, "/System/Workflow"))
                       return false;
                    }
                 }
                 obj2Link = (IDfSysObject) m_context.getObject(OID);
                 link(obj2Link, bpmRootDir);
                 obj2Link.save();
                 return true;
               }
            return false;
    }

    /**
     * Method to process conditional port list
     * @param lstPortName The port names of a route case
     */
    private void processConditionalPortList(IDfList lstPortName)
      throws DfException
     {
       // A null argument is replaced by a fresh local list, which the caller does not see.
       if(lstPortName == null)
       {
         lstPortName = getDfClientX().getList();
       }

       String currentOutputPortName = null;

       // If the port list is empty, the condition applies on the
       // already existing output port.
       if(lstPortName.getCount() == 0)
       {
         // An empty list receives the name of the first port whose r_port_type is OUTPUT. When no
         // output port exists, nothing is added.
         int iPorts = m_dfActivityObj.findString("r_port_type","OUTPUT");
         if( iPorts != -1 )
         {
           currentOutputPortName = m_dfActivityObj.getRepeatingString("r_port_name", iPorts);
           lstPortName.appendString(currentOutputPortName);
         }
       }
       // Null or empty port names are replaced by the name of the
       // already existing output port
       else
       {
         int iCount = lstPortName.getCount();

         for( int ii = 0; ii < iCount; ii++ )
         {
           if(lstPortName.getString(ii) == null ||
             lstPortName.getString(ii).length() == 0)
           {
             // The output port name is looked up once, at the first blank entry, and reused for
             // every later blank; with no output port, blanks become null.
             if(currentOutputPortName == null)
             {
               int iPorts = m_dfActivityObj.findString("r_port_type","OUTPUT");
               if( iPorts != -1 )
               {
                 currentOutputPortName = m_dfActivityObj.getRepeatingString("r_port_name", iPorts);
               }
             }
             lstPortName.setString(ii, currentOutputPortName);
           }
         }
       }

       // Issue a warning message
       if( currentOutputPortName != null )
       {
         String status = "<P><FONT COLOR=\"#FF1D17\">" +
           DpsUtilities.getDocAppBundleString(4300,
             currentOutputPortName) + "</FONT></P>";
         theEngine.disseminateStatus(status);
       }
    }

    /**
     * Method to verify that an object exists
     * @param newFolderPath Folder in which to look for the object
     * @return IDfSysObject The verified object
     */
    public IDfSysObject verifyObject(String newFolderPath)
      throws DfException
      { IDfSysObject replacedObj = null;
        // The lookup tries type, path and name first, then the engine's previously visited nodes.
        // A found object is marked existing. When it is checked out by another user, m_lockOwner
        // becomes "not us" and m_verification becomes -2, which makes install() skip this
        // activity.
        m_path = newFolderPath;
        if(!(m_name == null))
         { replacedObj = (IDfSysObject)getObjectByTypeAndPath(m_theNode.getType(), m_path, m_name);
           if(replacedObj == null)
            { // We didn't find this object based on search by path and
              // name.  Now search the list of previously visited nodes.
              IDfId objId =
                 theEngine.getSetOfPreviouslyVisitedNodes()
                 .getDfInstallerNode_searchByDpsExportNode((DpsExportNode)m_theNode);
              if(objId != null)
              {
                replacedObj = (IDfSysObject)m_context.getObject(objId);
              }
            }
           if(replacedObj != null)
            { m_actualObjID = replacedObj.getObjectId();
              m_object_new = false;
              if(replacedObj.isCheckedOut())
               { m_isCheckedOut = true;
                 if(!replacedObj.isCheckedOutBy(m_context.getLoginUserName()))
                  { m_lockOwner = "not us";
                    m_verification = -2;
                  }
               }
            }
           else
            { m_object_new = true;
            }
         }
        return replacedObj;
      }


    /**
     * Loads a DpsExportNode into a member variable that we can work with
     * @param theNode An activity node to install
     */
    private void loadFromExternalApp(DpsExportNode_Activity theNode)
      { m_theNode = theNode;
      }

    /**
     * Sets a bit indicating that this activity is an activity template
     */
    public void setIsTemplate()
     { m_isTemplate = true;
     }

  /**
   * Installs the composite predicate at the given index and adds its
   * transition conditions to the list
   */
  private void addTransitionConditionToList(
    int iPredRefIndex, IDfList oTransCondList)
    throws DfException
  { DpsExportNode_CompositePredicate oCompositePred =
    m_theNode.getCompositePredicateAtIndex(
      iPredRefIndex);
    // When no composite predicate exists at the index, the list is left unchanged.
    if (oCompositePred != null)
    { DfAppInstallerCompositePredicateObj oDPSCompositePred =
      new DfAppInstallerCompositePredicateObj(null, oCompositePred,
      m_context, m_dfApp);
      oDPSCompositePred.setInstallerEngine(theEngine);
      oDPSCompositePred.install(oTransCondList, m_dfActivityObj);
    }
  }

  /**
   * Installs one module config used as a timer action. It declares its own m_theNode, which hides
   * the outer activity node inside this class, and its engine is set through setInstallerEngine.
   */
  class DfAppInstallerModuleConfigObj extends DfAppInstallerObject
  { private DpsExportNode_ModuleConfig m_theNode;

   /**
    * Constructor
    * @param Name Name of the object
    * @param theNode The module config node to install
    * @param ctx The session in which we are working
    * @param externalApp The external application
    */
    public DfAppInstallerModuleConfigObj(
      String Name, DpsExportNode_ModuleConfig theNode,
      IDfSession ctx, IDfApplication externalApp)
      throws DfException
      { super();
        // As with the activity installer, init runs before the fields are copied, and nothing is
        // installed until install is called.
        init();
        m_name = Name;
        m_dfApp = externalApp;
        m_context = ctx;
        m_theNode = theNode;
      }

    /**
     * Initialization method
    */
    public void init()
      { m_type = "dmc_module_config";
        m_object_new = false;
      }

    /**
    * Method to install the module config
    * @param moduleConfigId Id of an existing module config, or null
    * @return IDfId
    */
    public IDfId install(IDfId moduleConfigId)
      throws DfException
    { IDfPersistentObject moduleConfigObj = null;
      // An existing non-null id is loaded and returned unchanged. Otherwise a new module config is
      // saved first so that it has an id to return.
      IDfId idReturn = moduleConfigId;

      if (moduleConfigId != null &&
          !moduleConfigId.isNull())
      { moduleConfigObj = m_context.getObject(moduleConfigId);
      }
      else
      { moduleConfigObj = m_context.newObject("dmc_module_config");
        moduleConfigObj.save();
        idReturn = moduleConfigObj.getObjectId();
      }

      insertObjectData(moduleConfigObj, m_theNode);

      // All four repeating lists are cleared and rebuilt from the node, so the old values are
      // replaced rather than merged.
      moduleConfigObj.removeAll("string_attr_name");
      moduleConfigObj.removeAll("string_attr_value");
      moduleConfigObj.removeAll("id_attr_name");
      moduleConfigObj.removeAll("id_attr_value");

      int iStringAttrCount = m_theNode.getAttrValueCount();
      for(int ii = 0; ii < iStringAttrCount; ii++)
      {
        String attrName = m_theNode.getStringAttrNameAtIndex(ii);
        Object attrValueObj = m_theNode.getStringAttrValueAtIndex(ii);
        String attrValue = null;

        if (attrValueObj != null)
        {
          // For method_name a method node is installed and its name stored; any other non-null
          // value is stored as its string form, and a null value is appended as null, which keeps
          // the name and value lists aligned.
          if (attrName != null &&
            attrName.equals("method_name"))
          {
            if (attrValueObj instanceof DpsExportNode_Method)
            {
              DpsExportNode_Method methodNode =
                (DpsExportNode_Method) attrValueObj;
              theEngine.increaseIndentLevel();
              theEngine.createObjectUsingNode(methodNode);
              theEngine.decreaseIndentLevel();
              attrValue = methodNode.getObjectName();
            }
            else
            {
              // Will catch the case when the only value is a string name
              attrValue = attrValueObj.toString();
            }
          }
          else
          {
            attrValue = attrValueObj.toString();
          }
        }

        moduleConfigObj.appendString("string_attr_name", attrName);
        moduleConfigObj.appendString("string_attr_value", attrValue);
      }

      int iIdAttrCount = m_theNode.getIdAttrValueCount();
      for(int ii = 0; ii < iIdAttrCount; ii++)
      {
        String attrName = m_theNode.getIdAttrNameAtIndex(ii);
        Object attrValueObj = m_theNode.getIdAttrValueAtIndex(ii);
        IDfId attrValue = null;

        if (attrValueObj != null)
        {
          // For process_id a process node is installed and its new id stored. Otherwise the value
          // is kept only when it is already an IDfId, and null is appended in every other case.
          if (attrName != null &&
            attrName.equals("process_id"))
          {
            if (attrValueObj instanceof DpsExportNode_Process)
            {
              DpsExportNode_Process processNode =
                (DpsExportNode_Process) attrValueObj;
              theEngine.increaseIndentLevel();
              attrValue =
                theEngine.createObjectUsingNode(processNode);
              theEngine.decreaseIndentLevel();
            }
          }

          if (attrValue == null && attrValueObj instanceof IDfId)
          {
            attrValue = (IDfId)attrValueObj;
          }
        }

        moduleConfigObj.appendString("id_attr_name", attrName);
        moduleConfigObj.appendId("id_attr_value", attrValue);
      }

        moduleConfigObj.save();

      return idReturn;
    }

  }

  /**
   * Builds one route-case condition in memory from the node's a_ attributes. The condition object
   * is created by the activity passed in and is returned to be appended to a list; this class does
   * not save it.
   */
  class DfAppInstallerRoutecaseConditionObj extends DfAppInstallerObject
  { private DpsExportNode_RoutecaseCondition m_theNode;

   /**
    * Constructor
    * @param Name Name of the object
    * @param theNode The routecase condition node to install
    * @param ctx The session in which we are working
    * @param externalApp The external application
    */
    public DfAppInstallerRoutecaseConditionObj(
      String Name, DpsExportNode_RoutecaseCondition
      theNode, IDfSession ctx, IDfApplication externalApp)
      { super();
        init();
        m_name = Name;
        m_dfApp = externalApp;
        m_context = ctx;
        m_theNode = theNode;
      }

    /**
     * Initialization method
    */
    public void init()
      { m_type = "dmc_routecase_condition";
        m_object_new = false;
      }

    /**
    * Method to build the routecase condition
    * @param oActivity The activity that creates the condition
    * @return IDfTransitionCondition
    */
    public IDfTransitionCondition install
    (IDfActivity oActivity)
      throws DfException
    { IDfTransitionCondition oTransCond = null;
      IDfClientX oClientX = null;

      DpsSetOfAttributes setOfAttributes =
        m_theNode.getSetOfAttributes();

      String[] a_xpathExpr =
        setOfAttributes.getStringAttributeData("a_xpath_expression");

      // An XPath condition is built when the first a_xpath_expression value is non-empty;
      // otherwise an attribute-value condition is built.
      if ((a_xpathExpr != null) && (a_xpathExpr.length > 0) &&
          (a_xpathExpr[0].length() > 0))
      {
        IDfXPathCondition xpConstraint =
          oActivity.newXPathCondition();
        xpConstraint.setXPathExpression(a_xpathExpr[0]);

        if ( setOfAttributes.getStringAttributeData("a_xpath_value").length > 0)
        {
          String attrValue =
            setOfAttributes.getStringAttributeData("a_xpath_value")[0];
          xpConstraint.setXPathValue(attrValue);
        }

        if ( setOfAttributes.getStringAttributeData("a_xpath_datatype").length > 0)
        {
          String attrValue =
            setOfAttributes.getStringAttributeData("a_xpath_datatype")[0];
          xpConstraint.setXSchemaDatatype(attrValue);
        }

        if ( setOfAttributes.getStringAttributeData("a_xpath_namespace_uri").length > 0)
        {
          String[] attrValueUri =
            setOfAttributes.getStringAttributeData("a_xpath_namespace_uri");

          // Namespace prefixes are read at the same index as the URIs, so the prefix array must be
          // at least as long as the URI array.
          for(int i = 0; i < attrValueUri.length; i++)
          {
            String namespacePrefix =
              setOfAttributes.getStringAttributeData("a_xpath_namespace_prefix")[i];
            ((IDfXPathConditionEx)xpConstraint).setXPathNamespace(
              namespacePrefix, attrValueUri[i]);
          }
        }

        if ( setOfAttributes.getStringAttributeData("a_xpath_def_namespace_uri").length > 0)
        {
          String attrValue =
            setOfAttributes.getStringAttributeData("a_xpath_def_namespace_uri")[0];
          ((IDfXPathConditionEx)xpConstraint).setDefaultXPathNamespace(attrValue);
        }

        oTransCond = xpConstraint;
      }
      else
      {
        // The value type selects which single typed value is applied: 0 boolean, 1 int, 2 string,
        // 3 id, 4 time, 5 double. A missing a_value_type leaves -1, so no value is set.
        int iValueType = -1;
        if ( setOfAttributes.getIntAttributeData("a_value_type").length > 0)
        {
          iValueType =
            setOfAttributes.getIntAttributeData("a_value_type")[0];
        }

        oClientX = new DfClientX();
        AttributeValueCondition oAttribCondition = null;
        oAttribCondition =
          (AttributeValueCondition)oActivity.newAttributeValueCondition();

        if ( setOfAttributes.getStringAttributeData("a_attribute_name").length > 0)
        {
          String attrValue =
            setOfAttributes.getStringAttributeData("a_attribute_name")[0];
          oAttribCondition.setAttributeName(attrValue);
        }

        if ( setOfAttributes.getIntAttributeData("a_repeating_attr_flag").length > 0)
        {
          int attrValue =
            setOfAttributes.getIntAttributeData("a_repeating_attr_flag")[0];
          oAttribCondition.setRepeatingAttributeFlag(attrValue);
        }

        if ((iValueType == 0) &&
            ( setOfAttributes.getBooleanAttributeData("a_boolean_value").length > 0))
        {
          boolean attrValue =
            setOfAttributes.getBooleanAttributeData("a_boolean_value")[0];
          oAttribCondition.setBooleanValue(attrValue);
        }

        if ((iValueType == 5) &&
            ( setOfAttributes.getDoubleAttributeData("a_double_value").length > 0))
        {
          double attrValue =
            setOfAttributes.getDoubleAttributeData("a_double_value")[0];
          oAttribCondition.setDoubleValue(attrValue);
        }

        // Unlike the other types, the id case reads the node's id value directly and does not
        // check the attribute set for an entry.
        if (iValueType == 3)
        {
          IDfId oleId = oClientX.getId(m_theNode.getIdValue());
          oAttribCondition.setIdValue(oleId);
        }

        if ((iValueType == 1) &&
            ( setOfAttributes.getIntAttributeData("a_int_value").length > 0))
        {
          int attrValue =
            setOfAttributes.getIntAttributeData("a_int_value")[0];
          oAttribCondition.setIntValue(attrValue);
        }

        if ((iValueType == 4) &&
            ( setOfAttributes.getTimeAttributeData("a_time_value").length > 0))
        {
          String timeValueInString =
            setOfAttributes.getTimeAttributeData("a_time_value")[0];
          String timePattern = setOfAttributes.getTimePattern("a_time_value");
          // The time string is parsed with the pattern stored for a_time_value in the same
          // attribute set.
          IDfTime oTimeValue =
            oClientX.getTime(timeValueInString, timePattern);
          oAttribCondition.setTimeValue(oTimeValue);
        }

        if ((iValueType == 2) &&
            ( setOfAttributes.getStringAttributeData("a_string_value").length > 0))
        {
          String attrValue =
            setOfAttributes.getStringAttributeData("a_string_value")[0];
          oAttribCondition.setStringValue(attrValue);
        }
        oTransCond = oAttribCondition;
      } // else for xpath

      // The relational operator and object alias are applied to whichever kind of condition was
      // built.
      if ( setOfAttributes.getIntAttributeData("a_relational_op").length > 0)
      {
        int attrValue =
          setOfAttributes.getIntAttributeData("a_relational_op")[0];
        oTransCond.setRelationalOperator(attrValue);
      }

      if ( setOfAttributes.getStringAttributeData("a_object_alias").length > 0)
      {
        String attrValue =
          setOfAttributes.getStringAttributeData("a_object_alias")[0];
        oTransCond.setObjectAlias(attrValue);
      }

      return oTransCond;
    }

  }

  /**
   * Builds a transition condition the same way as the route-case builder, but reads r_ attribute
   * names, and its XPath branch sets no namespaces.
   */
  class DfAppInstallerTransitionConditionObj extends DfAppInstallerObject
  { private DpsExportNode_TransitionCondition m_theNode;

   /**
    * Constructor
    * @param Name Name of the object
    * @param theNode The transition condition node to install
    * @param ctx The session in which we are working
    * @param externalApp The external application
    */
    public DfAppInstallerTransitionConditionObj(
      String Name, DpsExportNode_TransitionCondition theNode,
      IDfSession ctx, IDfApplication externalApp)
      { super();
        init();
        m_name = Name;
        m_dfApp = externalApp;
        m_context = ctx;
        m_theNode = theNode;
      }

    /**
     * Initialization method
    */
    public void init()
      { m_type = "dmc_transition_condition";
        m_object_new = false;
      }

    /**
    * Method to build the transition condition
    * @param oActivity The activity that creates the condition
    * @return IDfTransitionCondition
    */
    public IDfTransitionCondition install
    (IDfActivity oActivity)
      throws DfException
    { IDfTransitionCondition oTransCond = null;
      IDfClientX oClientX = null;

      DpsSetOfAttributes setOfAttributes =
        m_theNode.getSetOfAttributes();

      String[] xpathExpr =
        setOfAttributes.getStringAttributeData("r_xpath_expression");

      if ((xpathExpr != null) && (xpathExpr.length > 0) &&
          (xpathExpr[0].length() > 0))
      {
        IDfXPathCondition xpConstraint =
          oActivity.newXPathCondition();
        xpConstraint.setXPathExpression(xpathExpr[0]);

        if ( setOfAttributes.getStringAttributeData("r_xpath_value").length > 0)
        {
          String attrValue =
            setOfAttributes.getStringAttributeData("r_xpath_value")[0];
          xpConstraint.setXPathValue(attrValue);
        }

        if ( setOfAttributes.getStringAttributeData("r_xpath_datatype").length > 0)
        {
          String attrValue =
            setOfAttributes.getStringAttributeData("r_xpath_datatype")[0];
          xpConstraint.setXSchemaDatatype(attrValue);
        }

        oTransCond = xpConstraint;
      }
      else
      {
        int iValueType = -1;
        if ( setOfAttributes.getIntAttributeData("r_value_type").length > 0)
        {
          iValueType =
            setOfAttributes.getIntAttributeData("r_value_type")[0];
        }

        oClientX = new DfClientX();
        AttributeValueCondition oAttribCondition = null;
        oAttribCondition =
          (AttributeValueCondition)oActivity.newAttributeValueCondition();

        if ( setOfAttributes.getStringAttributeData("r_attribute_name").length > 0)
        {
          String attrValue =
            setOfAttributes.getStringAttributeData("r_attribute_name")[0];
          oAttribCondition.setAttributeName(attrValue);
        }

        if ( setOfAttributes.getIntAttributeData("r_repeating_attr_flag").length > 0)
        {
          int attrValue =
            setOfAttributes.getIntAttributeData("r_repeating_attr_flag")[0];
          oAttribCondition.setRepeatingAttributeFlag(attrValue);
        }

        if ((iValueType == 0) &&
            ( setOfAttributes.getBooleanAttributeData("r_boolean_value").length > 0))
        {
          boolean attrValue =
            setOfAttributes.getBooleanAttributeData("r_boolean_value")[0];
          oAttribCondition.setBooleanValue(attrValue);
        }

        if ((iValueType == 5) &&
            ( setOfAttributes.getDoubleAttributeData("r_double_value").length > 0))
        {
          double attrValue =
            setOfAttributes.getDoubleAttributeData("r_double_value")[0];
          oAttribCondition.setDoubleValue(attrValue);
        }

        if (iValueType == 3)
        {
          IDfId oleId = oClientX.getId(m_theNode.getIdValue());
          oAttribCondition.setIdValue(oleId);
        }

        if ((iValueType == 1) &&
            ( setOfAttributes.getIntAttributeData("r_int_value").length > 0))
        {
          int attrValue =
            setOfAttributes.getIntAttributeData("r_int_value")[0];
          oAttribCondition.setIntValue(attrValue);
        }

        if ((iValueType == 4) &&
            ( setOfAttributes.getTimeAttributeData("r_time_value").length > 0))
        {
          String timeValueInString =
            setOfAttributes.getTimeAttributeData("r_time_value")[0];
          String timePattern = setOfAttributes.getTimePattern("r_time_value");
          IDfTime oTimeValue =
            oClientX.getTime(timeValueInString, timePattern);
          oAttribCondition.setTimeValue(oTimeValue);
        }

        if ((iValueType == 2) &&
            ( setOfAttributes.getStringAttributeData("r_string_value").length > 0))
        {
          String attrValue =
            setOfAttributes.getStringAttributeData("r_string_value")[0];
          oAttribCondition.setStringValue(attrValue);
        }
        oTransCond = oAttribCondition;
      } // else for xpath

      if ( setOfAttributes.getIntAttributeData("r_relational_op").length > 0)
      {
        int attrValue =
          setOfAttributes.getIntAttributeData("r_relational_op")[0];
        oTransCond.setRelationalOperator(attrValue);
      }

      if ( setOfAttributes.getStringAttributeData("r_object_alias").length > 0)
      {
        String attrValue =
          setOfAttributes.getStringAttributeData("r_object_alias")[0];
        oTransCond.setObjectAlias(attrValue);
      }

      return oTransCond;
    }

  }


  /**
   * Turns a composite predicate into a list of transition conditions. Transition and route-case
   * conditions are appended directly, while a nested composite is installed into its own list and
   * appended as one element, so the result mirrors the nesting.
   */
  class DfAppInstallerCompositePredicateObj extends DfAppInstallerObject
  { private DpsExportNode_CompositePredicate m_theNode;

   /**
    * Constructor
    * @param Name Name of the object
    * @param theNode The composite predicate node to install
    * @param ctx The session in which we are working
    * @param externalApp The external application
    */
    public DfAppInstallerCompositePredicateObj(
      String Name, DpsExportNode_CompositePredicate theNode,
      IDfSession ctx, IDfApplication externalApp)
      { super();
        init();
        m_name = Name;
        m_dfApp = externalApp;
        m_context = ctx;
        m_theNode = theNode;
      }

    /**
     * Initialization method
    */
    public void init()
      { m_type = "dmc_composite_predicate";
        m_object_new = false;
      }

    /**
    * Method to install the composite predicate
    * @param oTransitionCondList List receiving the transition conditions
    * @param oActivity The activity that creates the conditions
    */
    public void install(IDfList oTransitionCondList, IDfActivity oActivity)
      throws DfException
    {  int iPreds = m_theNode.getTransitionConditionCount();

      for (int iCurrPred = 0; iCurrPred < iPreds; iCurrPred++)
      { DpsExportNode objNode =
          m_theNode.getTransitionConditionAtIndex(iCurrPred);

        if (objNode instanceof DpsExportNode_TransitionCondition)
        {
          DpsExportNode_TransitionCondition newCurrTransCondNode =
              (DpsExportNode_TransitionCondition)objNode;
          DfAppInstallerTransitionConditionObj oCurrTransCond = null;
          if (newCurrTransCondNode != null)
          { oCurrTransCond = new DfAppInstallerTransitionConditionObj(null, newCurrTransCondNode,
              m_context, m_dfApp);
            oCurrTransCond.setInstallerEngine(theEngine);
            oTransitionCondList.append(oCurrTransCond.install(oActivity));
          }
        } else if (objNode instanceof DpsExportNode_RoutecaseCondition)
        {
          DpsExportNode_RoutecaseCondition newCurrTransCondNode =
              (DpsExportNode_RoutecaseCondition)objNode;
          DfAppInstallerRoutecaseConditionObj oCurrTransCond = null;
          if (newCurrTransCondNode != null)
          { oCurrTransCond = new DfAppInstallerRoutecaseConditionObj(null, newCurrTransCondNode,
              m_context, m_dfApp);
            oCurrTransCond.setInstallerEngine(theEngine);
            oTransitionCondList.append(oCurrTransCond.install(oActivity));
          }
        } else if (objNode instanceof DpsExportNode_CompositePredicate)
        {
          if (theEngine.getServerVersion().
              compareTo(new SoftwareVersion("5.3.0.125")) <= 0)
          {
            String status = "<P><FONT COLOR=\"#FF1D17\">" +
              DpsUtilities.getDocAppBundleString(4302) +
                "</FONT></P>";
            theEngine.disseminateStatus(status);
            throw new DfDocAppException(4303, "", "", "");
          }

          DpsExportNode_CompositePredicate cpredObjNode =
              (DpsExportNode_CompositePredicate)objNode;
          DfAppInstallerCompositePredicateObj oCompositePred = null;
          if (cpredObjNode != null)
          { oCompositePred = new DfAppInstallerCompositePredicateObj(null, cpredObjNode,
              m_context, m_dfApp);
            // The nested composite's conditions go into a fresh list that becomes one element of
            // the caller's list.
            IDfList reflist = new DfList();
            oCompositePred.install(reflist, oActivity);
            oTransitionCondList.append(reflist);
          }
        }
      }

      return;
    }

  }

}
