package com.seldevia.ApplicationManager;

import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.DfSysObject;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.Vector;

/**
 * This class represents a reference to an object which is contained in an
 * <code>IDfApplication</code>. The kind of the referenced object is derived
 * from the prefix of its object ID and, where needed, from its type.
 * 
 * @see com.seldevia.ApplicationManager.IDfAppRef
 */

public final class DfAppRef extends DfSysObject implements IDfAppRef
{
   /**
    * Snapshot of this reference's i_vstamp, taken on init, save and checkin. upToDate compares the
    * stored value against it.
    */
   private String vStamp;

   /**
    * Snapshot of the referenced object's i_vstamp. It stays null when the reference has no
    * application object ID.
    */
   private String objectVStamp;

   /**
    * Type name used in the upToDate query. For prefixes that need a type lookup it may be the
    * object's real type rather than a fixed name.
    */
   private String actualObjectType;

   private Vector applicationRefs;

   private IDfId containmentId;

   /**
    * One of the IDfApplication TYPE_ constants. It stays TYPE_UNKNOWN until appRefInit classifies
    * the referenced object.
    */
   private int subType;

   private IDfId actualObjectId;

   private boolean isSysObject;

   private DfClientX m_cx = new DfClientX();

   private static final String ATTR_APPLICATION_OBJ_ID = "application_obj_id";

   private static final String ATTR_I_VSTAMP = "i_vstamp";

   /**
    * Constructor. There is no need for user code to instantiate this
    * constructor directly. Instances of this class are generated as needed.
    */
   public DfAppRef() throws DfException
   {
      super();
      subType = IDfApplication.TYPE_UNKNOWN;
   }

   /**
    * Classification reads attributes loaded by super.init, so it must run after it.
    */
   protected void init() throws DfException
   {
      super.init();
      appRefInit();
   }

   /**
    * Derives subType and actualObjectType from the referenced object ID and records both version
    * stamps. Any DfException sets subType to TYPE_UNKNOWN and leaves the other fields as already
    * set.
    */
   private void appRefInit()
   {
      String objectIdPrefix;
      IDfPersistentObject tempObject;
      IDfSession session;
      IDfId actualObjectID;

      try
      {
         session = getSession();
         actualObjectID = getApplicationObjectId();
         vStamp = this.getString(ATTR_I_VSTAMP);
         if (actualObjectID != null && !actualObjectID.isNull())
         {
            objectVStamp = session.getObject(actualObjectID).getString(ATTR_I_VSTAMP);
         }
         // The first two characters of an object ID identify the kind of object
         objectIdPrefix = actualObjectID.getId().substring(0, 2);
         if (objectIdPrefix.equalsIgnoreCase("03"))
         {
            subType = IDfApplication.TYPE_TYPE;
            actualObjectType = "dm_type";
         }
         else if (objectIdPrefix.equalsIgnoreCase("4b"))
         {
            subType = IDfApplication.TYPE_PROCESS;
            actualObjectType = "dm_process";
         }
         else if (objectIdPrefix.equalsIgnoreCase("4c"))
         {
            subType = IDfApplication.TYPE_ACTIVITY;
            actualObjectType = "dm_activity";
         }
         else if (objectIdPrefix.equalsIgnoreCase("45"))
         {
            subType = IDfApplication.TYPE_ACL;
            actualObjectType = "dm_acl";
         }
         else if (objectIdPrefix.equalsIgnoreCase("10"))
         {
            subType = IDfApplication.TYPE_METHOD;
            actualObjectType = "dm_method";
         }
         else if (objectIdPrefix.equalsIgnoreCase("12"))
         {
            subType = IDfApplication.TYPE_GROUP;
            actualObjectType = "dm_group";
         }
         else if (objectIdPrefix.equalsIgnoreCase("46"))
         {
            subType = IDfApplication.TYPE_POLICY;
            actualObjectType = "dm_policy";
         }
         else if (objectIdPrefix.equalsIgnoreCase("66"))
         {
            subType = IDfApplication.TYPE_ALIAS_SET;
            actualObjectType = "dm_alias_set";
         }
         else if (objectIdPrefix.equalsIgnoreCase("0b"))
         {
            // This prefix covers several object types, so the real type is read and the first
            // matching supertype wins. Anything unmatched counts as a folder.
            tempObject = session.getObject(actualObjectID);
            actualObjectType = tempObject.getString("r_object_type");
            IDfType type = session.getType(actualObjectType);
            if (DfAppUtils.isAnInstanceOf(type, "dm_xml_application"))
            {
               subType = IDfApplication.TYPE_XML_APP;
               actualObjectType = "dm_xml_application";
            }
            else if (DfAppUtils.isAnInstanceOf(type, "dmc_module"))
            {
               subType = IDfApplication.TYPE_MODULE;
               actualObjectType = "dmc_module";
            }
            else if (DfAppUtils.isAnInstanceOf(type, "dmc_java_library"))
            {
               subType = IDfApplication.TYPE_JAVA_LIBRARY;
               actualObjectType = "dmc_java_library";
            }
            else
            {
               subType = IDfApplication.TYPE_FOLDER;
               actualObjectType = "dm_folder";
            }
         }
         else if (objectIdPrefix.equalsIgnoreCase("0c"))
         {
            subType = IDfApplication.TYPE_CABINET;
            actualObjectType = "dm_cabinet";
         }
         else if (objectIdPrefix.equalsIgnoreCase("27"))
         {
            subType = IDfApplication.TYPE_FORMAT;
            actualObjectType = "dm_format";
         }
         else if (objectIdPrefix.equalsIgnoreCase("38")
            || objectIdPrefix.equalsIgnoreCase("65"))
         {
            subType = IDfApplication.TYPE_RELATION_TYPE;
            actualObjectType = "dm_relation_type";
         }
         else if (objectIdPrefix.equalsIgnoreCase("08")
            || objectIdPrefix.equalsIgnoreCase("09"))
         {
            // Here the real type name is kept and only subType is narrowed. The first matching
            // check wins, so a more specific type must be tested before its supertype.
            tempObject = session.getObject(actualObjectID);
            actualObjectType = tempObject.getString("r_object_type");

            IDfType type = session.getType(actualObjectType);
            if (DfAppUtils.isAnInstanceOf(type, "dm_qual_comp"))
            {
               subType = IDfApplication.TYPE_QUAL_COMP;
            }
            else if (DfAppUtils.isAnInstanceOf(type, "dm_component"))
            {
               subType = IDfApplication.TYPE_COMPONENT;
            }
            else if (DfAppUtils.isAnInstanceOf(type, "dm_job"))
            {
               subType = IDfApplication.TYPE_JOB;
            }
            else if (DfAppUtils.isAnInstanceOf(type, "dm_procedure"))
            {
               subType = IDfApplication.TYPE_PROCEDURE;
            }
            else if (DfAppUtils.isAnInstanceOf(type, "dm_smart_list"))
            {
               subType = IDfApplication.TYPE_SMARTLIST;
            }
            else if (DfAppUtils.isAnInstanceOf(type, "dm_xfm_form"))
            {
               subType = IDfApplication.TYPE_FORM_TEMPLATE;
            }
            else
            {
               subType = IDfApplication.TYPE_UNKNOWN;
            }
         }
         else if (objectIdPrefix.equalsIgnoreCase("00"))
         {
            // The type name comes from the object's own type here, not from r_object_type.
            tempObject = session.getObject(actualObjectID);

            IDfType type = tempObject.getType();
            actualObjectType = type.getName();

            if (DfAppUtils.isAnInstanceOf(type, "dmc_workqueue"))
               subType = IDfApplication.TYPE_WORKQUEUE;
            else if (DfAppUtils.isAnInstanceOf(type, "dmc_workqueue_doc_profile"))
               subType = IDfApplication.TYPE_WORKQUEUE_DOC_PROFILE;
            else if (DfAppUtils.isAnInstanceOf(type, "dmc_workqueue_user_profile"))
               subType = IDfApplication.TYPE_WORKQUEUE_USER_PROFILE;
            else
               subType = IDfApplication.TYPE_UNKNOWN;

         }
         else
         {
            subType = IDfApplication.TYPE_UNKNOWN;
         }
      }
      catch (DfException e)
      {
         // Failures while reading the referenced object are not propagated. The reference simply
         // reads as TYPE_UNKNOWN.
         subType = IDfApplication.TYPE_UNKNOWN;
      }
   }

   /**
    * Re-derives the cached state after refresh has reverted the object.
    */
   protected void reinit()
   {
      appRefInit();
   }

   /**
    * Checks if this reference is checked out by the current user.
    * 
    * @return true if the reference has been checked out; false if not checked
    *         out.
    * @exception DfException
    */
   public boolean ownLock() throws DfException
   {
      // Locked by the current user means checked out under the session's r_user_name.
      return isCheckedOutBy(getSession().getSessionConfig().getString("r_user_name"));
   }

   /**
    * Retrieves an <CODE>IDfEnumeration</CODE> containing all the <CODE>
    * IDfApplication</CODE> objects which this reference is directly contained
    * in.
    * <P>
    * This method can be used to find out which application a reference belongs
    * to, when one reference is used in more than one application.
    * 
    * @return An enumeration containing all the applications that contain the
    *         reference.
    * @exception DfException
    */
   public IDfApplicationEnumeration getOwnerApplications() throws DfException
   {
      IDfApplication app;

      Vector coll = new Vector();

      IDfSession session = getSession();
      // Only the first version label is matched, so containments recorded under another label of
      // this version are not found.
      String versionLabel = this.getVersionLabel(0);

      IDfQuery query = this.m_cx.getQuery();
      IDfCollection collection;
      IDfId parentId;

      // Containment rows are matched on the chronicle ID, so every version of this reference
      // shares them. Distinct drops repeated parents.
      query.setDQL("select distinct parent_id from " + "dmr_containment "
         + "where " + "(component_id_i = '" + getChronicleId().getId() + "') "
         + "and " + "(version_label = '" + versionLabel + "')");
      collection = query.execute(session, IDfQuery.DF_READ_QUERY);
      while (collection.next())
      {
         parentId = collection.getId("parent_id");
         try
         {
            // A parent that is not an application is kept as a null element, so callers must allow
            // for null entries.
            app = (IDfApplication) session.getObject(parentId);
         }
         catch (ClassCastException e)
         {
            app = null;
         }
         coll.addElement(app);
      }
      collection.close();

      return new DfApplicationEnumeration(coll);
   }

   /**
    * Ensures the i_vstamp is up-to-date whenever this reference is saved.
    */
   public void save() throws DfException
   {
      super.save();
      // Re-read after saving so that upToDate compares against the stored stamp rather than the
      // one loaded earlier.
      vStamp = this.getString(ATTR_I_VSTAMP);
   }

   /**
    * Ensures the i_vstamp is up-to-date whenever this reference is checked in.
    */
   public IDfId checkinEx(boolean bKeepLock, String sVersionLabel,
      String sVersionDescription, String sDataToReplace,
      String sFormatOfReplacedData, String sFormatOfDataToAppend)
      throws DfException
   {
      IDfId id = super.checkinEx(bKeepLock, sVersionLabel, sVersionDescription,
         sDataToReplace, sFormatOfReplacedData, sFormatOfDataToAppend);
      // As in save, the stamp snapshot follows the checked-in state.
      vStamp = this.getString(ATTR_I_VSTAMP);
      return id;
   }

   /**
    * Checks whether this reference is up to date, meaning that it's referencing
    * the up-to-date version of the object.
    * 
    * @return true if both the reference and the referenced object are up to
    *         date, otherwise false.
    */
   public boolean upToDate()
   {
      IDfQuery query = this.m_cx.getQuery();
      IDfCollection collection;
      String stamp;
      boolean appRefUpToDate = false, appObjUpToDate = false;

      try
      {
         // This queries the repository rather than this cached object, so changes made elsewhere
         // are seen.
         query
            .setDQL("select i_vstamp " + "from dm_app_ref " + "where r_object_id = '"
               + getObjectId().getId() + "'");
         collection = query.execute(getSession(),
            IDfQuery.DF_READ_QUERY);
         // A missing row counts as up to date for this half of the check; the same rule applies to
         // the referenced object below.
         if (!collection.next())
         {
            appRefUpToDate = true;
         }
         else
         {
            stamp = collection.getString("i_vstamp");
            appRefUpToDate = vStamp.equals(stamp);
         }
         collection.close();

         query.setDQL("select i_vstamp " + "from " + actualObjectType + " "
            + "where r_object_id = '" + getApplicationObjectId().getId() + "'");
         collection = query.execute(getSession(),
            IDfQuery.DF_READ_QUERY);
         if (!collection.next())
         {
            appObjUpToDate = true;
         }
         else
         {
            stamp = collection.getString("i_vstamp");
            appObjUpToDate = objectVStamp.equals(stamp);
         }
         collection.close();

         return (appRefUpToDate && appObjUpToDate);
      }
      catch (DfException e)
      {
         // Query failures report up to date, so refresh then does nothing.
         return true;
      }
   }

   /**
    * Refreshes that status of this application reference, re-obtaining dynamic
    * information. This affects any status information accessed from this
    * reference, such as whether the reference is dirty.
    */
   public void refresh() throws DfException
   {
      // revert discards local changes before reinit, so the new stamps come from the repository
      // state.
      if (!upToDate())
      {
         revert();
         reinit();
      }
   }

   /**
    * Establishes the ID of the object which this reference is referring to.
    *
    * @param actualObjectID
    *           a valid object in the repository (!null)
    * @exception DfException
    */
   public void setApplicationObjectId(IDfId actualObjectID) throws DfException
   {
      this.actualObjectId = actualObjectID;
      this.setObjectName("_ref_" + actualObjectID);
      this.setId(ATTR_APPLICATION_OBJ_ID, actualObjectID);
      // Reclassifies at once, so getApplicationObjectType reflects the new target even before
      // saving.
      appRefInit();
   }

   /**
    * Retrieves the ID of the object which the reference is referring to.
    *
    * @return The object ID.
    */
   public IDfId getApplicationObjectId() throws DfException
   {
      return getId(ATTR_APPLICATION_OBJ_ID);
   }

   /**
    * Retrieves the object's actual class constant, which indicates the type of
    * the object.
    *
    * @return The class constant for the object's type.
    */
   public int getApplicationObjectType() throws DfException
   {
      return subType;
   }

   /**
    * Establishes the containment ID for this reference.
    *
    * @param id
    *           An IDfId object representing the containment ID for this
    *           reference.
    * @exception DfException
    */
   public void setContainmentId(IDfId id) throws DfException
   {
      // Kept only in this instance and not written to any attribute, so save does not persist it.
      this.containmentId = id;
   }

   /**
    * Retrieves the containment ID for this reference.
    *
    * @return An IDfId object.
    */
   public IDfId getContainmentId()
   {
      return this.containmentId;
   }

}
