package com.seldevia.bof;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.List;

/**
 * This interface defines methods to be exposed to remove a package.
 * 
 */
public interface IRemovePackage
{
  /**
   * Sets packager, which is needed for the remove package operation.
   * <p>
   * @param packager The IBOFPackager object to be used.
   */
  public void setPackager(IBOFPackager packager);

  /**
   * Executes the remove package operation.
   * @param session The IDfSession object to the docbase
   * @param folderId The module folder ID
   * @throws DfException
   */
  public void exec(IDfSession session, IDfId folderId) throws DfException;

  /**
   * Gets the module object to be deleted.
   * <p>
   * @return The module object to be deleted.
   */
  public List getObjs();
}
