/*
 * Holds the metadata of one business object module and writes it onto a repository folder object.
 * loadData loads the named primary class from the given jar paths, collects its interface names,
 * checks them against any required names, then instantiates the class to read and validate its
 * version. save copies each field into the folder's attributes, touching only those whose values
 * differ, and skips null fields. When the module type changes, save also moves the folder under
 * the matching type folder. interfaceNames, bizObjVersion and primaryClass are set only by
 * loadData, so calling save without it writes none of them.
 */
package com.seldevia.bof;

import com.seldevia.fc.client.IDfBusinessObject;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfService;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.List;

public class DfModuleFolder
{
  /**
   * Set by loadData; while null, save passes null for primary_class, so that attribute is left as
   * it is.
   */
  protected PrimaryClass primaryClass = null;
  protected String name;
  protected java.util.List interfaceNames;
  protected String minDFCVersion;
  /**
   * Any value other than TECH_JAVA makes loadData return without loading or validating anything.
   */
  protected String technology = IBOFPackager.TECH_JAVA;
  protected String bizObjVersion;
  protected String type;
  protected String desc;
  protected String contactInfo;
  protected java.util.List depBizObjs;
  /**
   * Saved to a_req_module_interfaces; while null, save leaves that attribute unchanged.
   */
  protected java.util.List depBizObjIfs; // with same sequence

  public PrimaryClass getPrimaryClass()
  {
    return primaryClass;
  }

  public java.util.List getInterfaceNames()
  {
    return interfaceNames;
  }

  public String getTechnology()
  {
    return technology;
  }

  public String getBizObjVersion()
  {
    return bizObjVersion;
  }

  public String getType()
  {
    return type;
  }

  public void setType(String moduleType)
  {
    type = moduleType;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String moduleName)
  {
    name = moduleName;
  }

  public String getMinDFCVersion()
  {
    return minDFCVersion;
  }

  public void setMinDFCVersion(String minDFC)
  {
    minDFCVersion = minDFC;
  }

  public String getDesc()
  {
    return desc;
  }

  public void setDesc(String moduleDesc)
  {
    desc = moduleDesc;
  }

  public String getContactInfo()
  {
    return contactInfo;
  }

  public void setContactInfo(String info)
  {
    contactInfo = info;
  }

  public java.util.List getDepBizObjs()
  {
    return depBizObjs;
  }

  public void setDepBizObjs(java.util.List names)
  {
    depBizObjs = names;
  }

  /**
   * Loads and performs validation on the primary class, interfaces and versions.
   * 
   * @param pc the primary class of the module
   * @param jarPathList the paths of the jars to load the primary class from
   * @param interfaceNamesRequired the interface names the primary class must implement, or null
   * @throws DfException
   */
  public void loadData(PrimaryClass pc, java.util.List jarPathList, java.util.List interfaceNamesRequired)
  throws DfException
  {
    // The early return happens before primaryClass is assigned, so earlier values of primaryClass,
    // interfaceNames and bizObjVersion stay in place.
    if (!technology.equals(IBOFPackager.TECH_JAVA))
    {
      // do nothing for non-Java modules
      return;
    }
    try
    {
      // Assigned before any check, so it stays set even when a later step throws; pc and its class
      // name must be non-null, or length() fails.
      primaryClass = pc;
      // primary class name is required
      if (pc.asString().length() == 0)
      {
        throw new DfBOFPackageException("BOF_PACK_PRIMARY_CLASS_NOT_SPECIFIED");
      }

      Class pcClz = Utils.getClassFromPaths(pc.asString(), jarPathList);
      java.util.List ifaceNameList = new ArrayList();
      Utils.getInterfaceNames(pcClz, ifaceNameList);
      // validation of interface names
      if (interfaceNamesRequired != null && interfaceNamesRequired.size() > 0)
      {
        // must impl all required interfaces
        if (!ifaceNameList.containsAll(interfaceNamesRequired))
        {
          // containsAll ignores order and extra names: required [A] against found [A, B] passes,
          // while required [A, C] fails.
          throw new DfBOFPackageException("BOF_PACK_INCOMPATIBLE_INTERFACES", new String[] {pc
              .asString()});
        }
      }
      // Stored only after the required-interface check has passed.
      interfaceNames = ifaceNameList;

      Object objTest = null;
      boolean bNeedVersionValidation = false;

      // Needs an accessible no-argument constructor; failures to create or access the instance
      // surface as the package exceptions below.
      objTest = pcClz.newInstance();
      if (objTest instanceof IDfBusinessObject)
      {
        bizObjVersion = ((IDfBusinessObject) objTest).getVersion();
        bNeedVersionValidation = true;
      }
      else if (objTest instanceof IDfService)
      {
        bizObjVersion = ((IDfService) objTest).getVersion();
        bNeedVersionValidation = true;
      }
      // A class that implements neither interface leaves bizObjVersion unchanged and skips version
      // validation.
      if (bNeedVersionValidation)
      {
        if (!Version.isValidBizObjVersion(bizObjVersion))
        {
          throw new DfBOFPackageException("BOF_PACK_INVALID_BO_VERSION", new String[] {bizObjVersion});
        }
      }
    }
    catch (InstantiationException e)
    {
      throw new DfBOFPackageException("BOF_PACK_PRIMARY_CLASS_INSTANTIATE_FAIL", new String[] {pc.asString()}, e);
    }
    catch (IllegalAccessException e)
    {
      throw new DfBOFPackageException("BOF_PACK_PRIMARY_CLASS_ACCESS_FAIL", new String[] {pc.asString()}, e);
    }
  }

  /**
   * Rewrites the repeating attribute only when its count or any element differs, so an unchanged
   * folder does not become dirty. For example, stored [A, B] against list [A, C] differs at index
   * 1, so all values are removed and A, C appended.
   */
  private void setRepeatingString(IDfPersistentObject folder, String attrName, java.util.List values) throws DfException
  {
    // assume there are no null Strings in list
    if (values == null)
    {
      return;
    }
    boolean bDiffValue = false;
    int valueCount = folder.getValueCount(attrName);
    int listSize = (values == null) ? 0 : values.size();
    if (valueCount != listSize)
    {
      bDiffValue = true;
    }
    else
    {
      for (int i = 0; i < valueCount; i++)
      {
        String objInDb = folder.getRepeatingString(attrName, i);
        if (!objInDb.equals(values.get(i)))
        {
          bDiffValue = true;
          break;
        }
      }
    }
    if (bDiffValue)
    {
      folder.removeAll(attrName);
      for (int i = 0; i < listSize; i++)
      {
        Object obj = values.get(i);
        folder.appendString(attrName, (String) obj);
      }
    }
  }

  /**
   * Returns true only when it wrote a new value; a null value keeps whatever is stored.
   */
  private boolean setString(IDfPersistentObject folder, String attrName, String value) throws DfException
  {
    boolean changed = false;
    String objInDb = folder.getString(attrName);
    // ignore change where the attribute value is null.
    if (value != null && !value.equals(objInDb))
    {
      changed = true;
      folder.setString(attrName, value);
    }
    return changed;
  }

  public void save(IDfSysObject folder) throws DfException
  {
    setString(folder, "object_name", name);
    setString(folder, "primary_class", (primaryClass == null) ? null : primaryClass.asString());
    setRepeatingString(folder, "a_interfaces", interfaceNames);
    setRepeatingString(folder, "req_module_names", depBizObjs);
    setRepeatingString(folder, "a_req_module_interfaces", depBizObjIfs);
    setString(folder, "min_dfc_version", minDFCVersion);
    setString(folder, "implementation_technology", technology);
    setString(folder, "a_bof_version", bizObjVersion);
    setString(folder, "module_description", desc);
    setString(folder, "contact_info", contactInfo);
    // Read before setString overwrites it, because the old type decides which folder path gets
    // unlinked.
    String oldType = folder.getString("a_module_type");
    boolean typeChanged = setString(folder, "a_module_type", type);
    if (typeChanged)
    {
      // Only an object that already exists is relinked; a new one just takes the new attribute
      // value.
      if (!folder.isNew())
      {
        // link/unlink folder
        IDfSession session = folder.getSession();
        // create the type folder under the module folder if it does not exist
        IDfId typeFolderId = null;
        String parentFolder = IBOFPackager.MODULE_DIR;

        String newTypeFolder = parentFolder;
        String oldTypeFolder = parentFolder;
        if (oldType != null && oldType.length() > 0)
        {
          oldTypeFolder += "/" + oldType;
        }
        // type is non-null here, because setString reports a change only for a non-null value.
        // Traced: old "TBO", new "SBO" links /System/Modules/SBO and unlinks /System/Modules/TBO;
        // an empty new type links /System/Modules itself.
        if (type.length() > 0)
        {
          newTypeFolder += "/" + type;
          typeFolderId = Utils.getObjIdFromDbPath(session, "dm_folder", type, parentFolder, false);
          if (typeFolderId == null || typeFolderId.isNull())
          { // not exist, create it
            Utils.createFolder(session, "dm_folder", parentFolder, type);
          }
        }
        // Linking before unlinking keeps the folder linked somewhere between the two calls.
        folder.link(newTypeFolder);
        folder.unlink(oldTypeFolder);
      }
    }
    // Saves only when some attribute or link actually changed.
    if (folder.isDirty())
    {
      folder.save();
    }
  }
}
