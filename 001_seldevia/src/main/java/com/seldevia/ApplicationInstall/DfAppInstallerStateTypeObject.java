/*
 * Installs one state type (a "dm_state_type" object) during application installation. verifyObject
 * looks the type up by its escaped state_type_name and sets m_object_new and m_verification.
 * install then acts only on verification 0 or -1. For a new object it calls createNewObject, which
 * fetches or creates the object and fills it through insertObjectData, and then it saves the
 * object.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DpsExportNode_StateType;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

//===================================================================================
//	DfAppInstallerStateTypeObject Class
//===================================================================================
public class DfAppInstallerStateTypeObject extends DfAppInstallerObject
{
  /**
   * Set only by createNewObject. insertObjectData writes into it, so createNewObject must run
   * first.
   */
  public IDfPersistentObject m_stateTypeObject = null;
  public DpsExportNode_StateType m_theStateType;

  public void init()
  {
      // createNewObject passes this type to newObject when no matching state type exists.
      m_type="dm_state_type";

    m_object_new = false;
  }

  public DfAppInstallerStateTypeObject(String name,
                                        DpsExportNode_StateType theStateType,
                                        IDfSession session,
                                        IDfApplication dfApp)
      throws DfException
          {init();

    m_name  = name;
    m_dfApp = dfApp;
    m_context    = session;

    loadFromExternalApp(theStateType);
  }

  /**
   * Records a known object id; no export node is loaded by this constructor.
   */
  public DfAppInstallerStateTypeObject(String name,
                                        IDfId idObj,
                                        IDfSession session,
                                        IDfApplication dfApp)
      throws DfException
          {init();

    m_name      = name;
    m_dfApp     = dfApp;
    m_context   = session;
    m_actualObjID = idObj;
  }

  public IDfAppRef verifyObject()
      throws DfException, DfApplicationStateException
  {
    IDfAppRef theAppRef = null;

    if (m_name != null)
    {
	 // The name is passed through insertEscapeChar for the quote character before it goes inside
	 // the quoted DQL literal.
	 String query = "dm_state_type where " +
				 "state_type_name='" + DfAppUtils.insertEscapeChar(m_name, '\'') + "'";

      IDfId id = m_context.getIdByQualification(query);

      if ((id == null) || (id.isNull()))
      {
	m_object_new = true;
      }
      else
      {
        // A found state type gets verification -1, yet m_object_new is still true. install
        // therefore takes the createNewObject path, which finds and reuses this object rather than
        // creating a second one.
        m_actualObjID   = id;
        m_verification = -1;
        m_object_new    = true;
      }
    }

    // Never assigned above, so this always returns null.
    return theAppRef;
  }

  public void install(IDfAppRef theAppRef)
      throws DfException, DfApplicationStateException
  {
    // After a successful new install, verification becomes -4. A repeated install call then
    // matches neither case and does nothing.
    if ((m_verification == 0) ||
	(m_verification == -1))
    {
      if (isObjectNew())
      {
	createNewObject();
	m_stateTypeObject.save();
	m_verification = -4;
      }
      else
	insertObjectData();
    }
  }

  public void createNewObject()
      throws DfException
  {
    m_object_new = false;

      IDfPersistentObject object;
	    String query =
		"dm_state_type where state_type_name"
				+ "='" + DfAppUtils.insertEscapeChar(m_name, '\'') + "'";
      object = m_context.getObjectByQualification(query);
      // With no match, a fresh object is created and m_object_new becomes true, so the name is
      // written. A reused object keeps m_object_new false, so only application_code is rewritten.
      if (object == null)
      {
		m_object_new = true;
		 object = m_context.newObject(m_type);
      }

    m_actualObjID = object.getObjectId();

    m_actualObjID.getId();
    m_stateTypeObject = object;

    insertObjectData();
  }

  public void insertObjectData()
      throws DfException
  {
    if (m_object_new)
      m_stateTypeObject.setString("state_type_name",
				  m_theStateType.getStateTypeName());

    m_stateTypeObject.setString("application_code",
			      m_theStateType.getApplicationCode());
  }

  private void loadFromExternalApp(DpsExportNode_StateType theStateType)
      throws DfException
  {
    m_theStateType = theStateType;
  }
}
