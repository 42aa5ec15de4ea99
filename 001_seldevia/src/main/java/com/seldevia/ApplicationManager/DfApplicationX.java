package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;

/**
 * A thin facade over DfAppUtils. It holds no state, so serializing it carries nothing.
 */
public class DfApplicationX
   implements IDfApplicationX, Serializable
{
  /**
   * Registers the application classes with the DBOR.
   *
   * @param session The session to register the classes with.
   * @exception DfException
   * @see IDfApplicationX
   */
   public void registerClasses(IDfSession session)
      throws DfException
   {
      // The session argument is not used; registration goes through the local client.
      DfAppUtils.registerDbor();
   }


  /**
   * Creates a new application object in the Documentum server.
   *
   * @param session The session to create the new application with.
   * @param aName   A name for the application; this is equivalent to setting
   *                the <code>object_name</code> attribute.
   * @return An <code>IDfApplication</code> object.
   * @exception DfException
   * @see IDfApplicationX
   * @see IDfApplication
   */
   public IDfApplication newApplication(IDfSession session, String aName)
      throws DfException
   {
      // Throws DfApplicationExistsException, a DfException, when an application of that name
      // already exists.
      return DfAppUtils.newApplication(session, aName);
   }


  /**
   * Enumerates all applications in the Documentum repository.
   *
   * @param session The session to list the applications from.
   * @return An enumeration containing all the available applications.
   * @exception DfException
   * @see IDfApplicationX
   * @see IDfApplication
   */
   public IDfApplicationEnumeration enumerateApplications(IDfSession session)
      throws DfException
   {
      return DfAppUtils.enumerateApplications(session);
   }


  /**
   * Instantiates an <code>IDfAppRef</code> object, using a reference to a
   * persistent object in the repository.
   *
   * @param session    The session to instantiate the reference under.
   * @param aFolderRef An <code>IDfId</code> referring to the a persistent
   *                   object in the repository.
   * @return An <code>IDfAppRef</code> object.
   * @exception DfException
   * @see IDfApplicationX
   * @see IDfAppRef
   */
   public IDfAppRef findFromObjectId(IDfSession session, IDfId aFolderRef)
      throws DfException
   {
      // Never returns null. A missing reference is created, linked and saved on the spot, so this
      // lookup can write to the repository.
      IDfAppRef ref = DfAppUtils.findFromObjectId(session, aFolderRef);
      if (ref==null)
        ref = DfAppUtils.createAppRef(session, aFolderRef);
      return ref;
   }


  /**
   * Instantiates an <code>IDfApplication</code> object, using an application
   * name.
   *
   * @param session      The session to instantiate the application under.
   * @param aPersistName The name of an application in the repository.
   * @exception DfException
   * @see IDfApplicationX
   * @see IDfApplication
   */
   public IDfApplication findFromApplicationName(IDfSession session, String aPersistName)
      throws DfException
   {
      // Returns null when no application of that name exists.
      return DfAppUtils.findFromApplicationName(session, aPersistName);
   }

}
