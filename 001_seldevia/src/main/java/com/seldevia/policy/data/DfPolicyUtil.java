package com.seldevia.policy.data;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DfPolicyUtil
{
  private static ResourceBundle s_PolicyBundle = null;


  /**
  * Returns the ResourceBundle that contains the policy resource strings.
  * @return Policy ResourceBundle, null if error occurs.
  */
  public static ResourceBundle getPolicyBundle()
  {
    // Loaded lazily without locking; if the bundle is missing the field stays null and loading is
    // retried on the next call.
    if(s_PolicyBundle == null)
    {
      try
      {
        s_PolicyBundle = ResourceBundle.getBundle("com.seldevia.policy.data.PolicyResourceBundle");
      }
      catch(MissingResourceException e)
      {
        // Could not find bundle
      }
    }
    return s_PolicyBundle;
  }

    /**
     * Returns the ResourceBundle with the given name.
     * @return ResourceBundle, null if error occurs.
     */
    public static ResourceBundle getPolicyBundle(String resBundleName)
    {
    	ResourceBundle pBundle = null;
        try
        {
        	// Looked up on every call; nothing is stored in the static field.
        	pBundle = ResourceBundle.getBundle(resBundleName);
        }
        catch(MissingResourceException e)
        {
          // Could not find bundle
        }
      return pBundle;
    }

  /**
    * Get a string from the ResourceBundle.
    * @param ID The resource id
    * @return Resource String.
    */
  public static String getPolicyResourceString (String ID)
  {
    String sReturnStr = null;

    if(s_PolicyBundle == null)
    {
      getPolicyBundle();
    }

    // A null ID returns null; a key absent from the bundle returns an empty string.
    if(ID !=null)
    {
      try
      {
        sReturnStr = s_PolicyBundle.getString(ID);
      }
      catch(MissingResourceException e)
      {
        sReturnStr = "";
      }
    }
    return sReturnStr;
  }
}
