/*
 * Pairs a file path with an attribute value map and a downloadable flag; getFileName returns the
 * path's last name element.
 */
package com.seldevia.bof;

import java.io.File;
import java.util.Map;

public class FileEntry
{
  public String filePath = null;
  public Map attrValuesMap = null;
  public boolean isDownloadable = false;

  public FileEntry(String path, Map attrValues, boolean downloadable)
  {
    filePath = path;
    attrValuesMap = attrValues;
    isDownloadable = downloadable;
  }

  public String getFileName()
  {
    return (new File(filePath)).getName();
  }
}
