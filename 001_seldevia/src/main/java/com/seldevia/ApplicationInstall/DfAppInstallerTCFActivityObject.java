/*
 * Installs these objects through the sysobject subtype logic, but checkin() saves the checked-out
 * object in place instead of versioning it. The parent's checkin(IDfAppRef) calls checkin(), so it
 * reaches this override too.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DpsExportNode_SysObjectSubtype;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

public class DfAppInstallerTCFActivityObject
    extends DfAppInstallerSysObjectSubtype
{
    public DfAppInstallerTCFActivityObject(String name,
                                        DpsExportNode_SysObjectSubtype theNode,
                                        IDfSession session,
                                        IDfApplication dfApp)
        throws DfException
            {super(name, theNode, session, dfApp);
    }

///////////////////////////////////////////////////////////////////////////////
  public void checkin()
      throws DfException, DfApplicationStateException
  {
    // As in the parent, new objects and objects not checked out are left alone.
    if(isObjectNew() || !m_isCheckedOut) return;

    if (m_dfObj != null)
    {
      // Save in place instead of checking in, so the object id stays the same.
      m_dfObj.save();
      m_actualObjID = m_dfObj.getObjectId();
      // Clearing the flag makes later checkin or cancelCheckout calls do nothing.
      m_isCheckedOut = false;
    }
  } // checkin
} // DfAppInstallerTCFActivityObject
