/*
 * Records a repository process's name, id and vStamp as of its last conversion.
 */
package com.seldevia.bpm.engine;

class xcp1xVersionCacheEntry
{
  public String processName;
  public String processId;
  int vStamp;
}
