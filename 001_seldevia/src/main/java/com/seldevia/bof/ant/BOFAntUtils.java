/*
 * Turns Ant file sets into FileEntry lists for packaging, and gathers repository link or copy
 * specs from BOF file sets. Each entry list joins a set's absolute base directory, the platform
 * file separator and each relative path the set matches. For example, base /build/lib and match
 * a.jar give "/build/lib/a.jar" on a system whose separator is "/". Sets without a base directory
 * are skipped.
 */
package com.seldevia.bof.ant;

import com.seldevia.ant.AntUtils;
import com.seldevia.bof.FileEntry;
import com.seldevia.bof.ant.types.BOFFileSet;
import com.seldevia.bof.ant.types.JarFileSet;
import com.seldevia.fc.common.DfValue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.Project;

public class BOFAntUtils
{
  // A jar type of -1 selects every jar file set
  public static List getJarFileEntryList(int jarType, List paramList, Project paramProject)
  {
    ArrayList localArrayList = new ArrayList();
    int i = paramList.size();
    // One buffer is reused across all entries, and delete(0, 9999) empties it before each path is
    // built.
    StringBuffer localStringBuffer = new StringBuffer(128);
    for (int j = 0; j < i; j++)
    {
      JarFileSet localJarFileSet = (JarFileSet)paramList.get(j);
      File localFile = localJarFileSet.getDir(paramProject);
      if ((localFile == null) || ((localJarFileSet.getJarType().getType() != jarType) && (jarType != -1))) {
        continue;
      }
      String[] arrayOfString = AntUtils.fileSetToList(localJarFileSet, paramProject);
      for (int k = 0; k < arrayOfString.length; k++)
      {
        localStringBuffer.delete(0, 9999);
        localStringBuffer.append(localFile.getAbsolutePath());
        localStringBuffer.append(s_fileSep);
        localStringBuffer.append(arrayOfString[k]);
        // Every jar entry gets the min_vm_version and jar_type attributes from its set and is
        // always marked downloadable, whatever the set says.
        HashMap localHashMap = new HashMap(3);
        localHashMap.put("min_vm_version", new DfValue(localJarFileSet.getMinVMVersion()));
        String str = String.valueOf(localJarFileSet.getJarType().getType());
        localHashMap.put("jar_type", new DfValue(str, 1));
        localArrayList.add(new FileEntry(localStringBuffer.toString(), localHashMap, true));
      }
    }
    return localArrayList;
  }

  /**
   * Unlike jar entries, these carry an empty attribute map, and their downloadable flag comes from
   * the owning file set.
   */
  public static List getBOFFileEntryList(List paramList, Project paramProject)
  {
    ArrayList localArrayList = new ArrayList();
    int i = paramList.size();
    StringBuffer localStringBuffer = new StringBuffer(128);
    for (int j = 0; j < i; j++)
    {
      BOFFileSet localBOFFileSet = (BOFFileSet)paramList.get(j);
      if (localBOFFileSet.getDir(paramProject) == null)
        continue;
      String str1 = localBOFFileSet.getDir(paramProject).getAbsolutePath();
      String[] arrayOfString = AntUtils.fileSetToList(localBOFFileSet, paramProject);
      for (int k = 0; k < arrayOfString.length; k++)
      {
        localStringBuffer.delete(0, 9999);
        localStringBuffer.append(str1);
        localStringBuffer.append(s_fileSep);
        localStringBuffer.append(arrayOfString[k]);
        Map localMap = new HashMap(0);
        localArrayList.add(new FileEntry(localStringBuffer.toString(), localMap, localBOFFileSet.isDownloadable()));
      }
    }
    return localArrayList;
  }

  // Collects the link specs or the copy specs of the file sets whose downloadable flag matches
  public static List getBOFDocbaseSpecs(List paramList, boolean linkSpecs, boolean downloadable)
  {
    // Sets whose chosen spec list is null contribute nothing. Specs are appended in file-set
    // order.
    List localList = new ArrayList();
    int i = paramList.size();
    for (int j = 0; j < i; j++)
    {
      BOFFileSet localBOFFileSet = (BOFFileSet)paramList.get(j);
      if (linkSpecs)
      {
        if ((downloadable == localBOFFileSet.isDownloadable()) && (localBOFFileSet.getDocbaseLinkSpecList() != null))
          localList.addAll(localBOFFileSet.getDocbaseLinkSpecList());
      }
      else if ((downloadable == localBOFFileSet.isDownloadable()) && (localBOFFileSet.getDocbaseCopySpecList() != null))
        localList.addAll(localBOFFileSet.getDocbaseCopySpecList());
    }
    return localList;
  }

  /**
   * Separator used when joining base directories to relative paths, read once when the class
   * loads.
   */
  private static String s_fileSep = System.getProperty("file.separator");
  public static final String DEF_TARGET = "main";
}
