/*
 * Resolves "docbase." tags. The only tag map entry, "name", yields the docbase name of the session
 * that holds the context's work item.
 */
package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;

import java.util.HashMap;

/**
 * current docbase parser
 *
 */
public class DocbaseTagType extends TagType
{
 private final static String PREFIX   = "docbase";               //$NON-NLS-1$
 private final static int NAME_ID     = 0;
 private final static Object NAME     = "name";                  //$NON-NLS-1$

 public DocbaseTagType()
 {
 }

 protected String getTagPrefix()
 {
  return PREFIX;
 }

 public String resolveTag(ParamResolutionContext context, String tag, int j)
 {
  String v = ""; //$NON-NLS-1$

  if (context == null)
   return v;

  // For "docbase.name" the prefix length is 7, so substring(8) leaves "name".
  String s = tag.substring(getTagPrefix().length() + 1);

  try
  {
   switch (getTagIndex(s))
   {
    case NAME_ID :
     IDfWorkitem wi = context.getWorkitem();
     // Without a work item, or on a DfException, the result stays empty.
     if (wi != null)
      v = wi.getSession().getDocbaseName();
     break;
   }
  }
  catch(DfException e)
  {
  }

  return v;
 }

 protected void initTagMap()
 {
  if (m_tagMap == null)
  {
   m_tagMap = new HashMap();

   m_tagMap.put(NAME, new Integer(NAME_ID));
  }
 }
}
