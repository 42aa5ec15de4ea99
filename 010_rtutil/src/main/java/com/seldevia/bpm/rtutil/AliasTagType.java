/*
 * Resolves "alias." tags by passing the suffix to the context's alias lookup. It keeps no tag map,
 * so initTagMap is empty.
 */
package com.seldevia.bpm.rtutil;

import com.seldevia.fc.common.DfException;

/**
 * alias parser
 *
 */
public class AliasTagType extends TagType
{
 private final static String PREFIX = "alias"; //$NON-NLS-1$

 public AliasTagType()
 {
 }

 protected String getTagPrefix()
 {
  return PREFIX;
 }

 public boolean isValidTag(String tag)
 {
  if (ParamResolutionUtil.isNull(tag))
   return false;

  if (!tag.startsWith(getTagPrefix() + "."))  //$NON-NLS-1$
   return false;

  // Rejects a bare "alias." with nothing after the dot.
  if (tag.length() <= (getTagPrefix().length() + 1))
   return false;

  return true;
 }

 public String resolveTag(ParamResolutionContext context, String tag, int j)
 {
  String s;
  String v = ""; //$NON-NLS-1$
  try
  {
   s = tag.substring(getTagPrefix().length() + 1);
   if (context != null)
   {
    // For "alias.reviewer" this looks up "%reviewer". A null context or a DfException leaves the
    // empty string.
    v = context.resolveAlias("%" + s); //$NON-NLS-1$
   }
  }
  catch(DfException e)
  {
  }

  return v;
 }

 protected void initTagMap()
 {}

}
