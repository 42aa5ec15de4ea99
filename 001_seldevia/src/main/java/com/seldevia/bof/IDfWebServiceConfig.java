package com.seldevia.bof;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfList;

/**
 *  This interface defines methods to retrieve the webservice configuration.
 * 
 */
public interface IDfWebServiceConfig
{
  /**
   * Gets the namespace of the webservice configuration.
   * <p>
   * @return The namespace of the webservice configuration.
   */
  public String getNamespace();

  /**
   * Gets the attachments of the webservice configuration.
   * <p>
   * @return The attachments of the webservice configuration.
   */
  public IDfList getAttachments();

  /**
   * Gets the information for the webservice configuration stored in a file that has been registered in this docbase. 
   * The information will be stored for use by the getter methods.
   * <p>
   * @param session The IDfSession object to a docbase
   * @param xmlDocFile The registered file containing the information about the webservice configuraton.
   * @return true if the data is successfully retrieved, and false if it fails to get the data.
   * @throws DfException
   */
  public boolean loadFromDocbase(IDfSession session, String xmlDocFile) throws DfException;
}
