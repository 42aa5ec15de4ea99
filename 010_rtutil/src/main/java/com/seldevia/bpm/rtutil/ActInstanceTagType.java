/*
 * Resolves "task." tags against the current activity of the context's workflow, returning its
 * name, sequence number, definition id or a timer as text. initTagMap fills the inherited m_tagMap
 * with the suffix-to-index entries that resolveTag switches on. Any missing data or a DfException
 * yields an empty string.
 */
package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;

import java.util.HashMap;

/**
 * current activity instance parser
 *
 */
public class ActInstanceTagType extends TagType
{
 /**
  * Tags handled here start with this prefix plus one separator character, as in "task.name".
  */
 private final static String PREFIX        = "task"; //$NON-NLS-1$
 private final static int TASK_NAME        = 0;
 private final static int TASK_ACT_ID      = 1;
 private final static int TASK_NUMBER      = 2;
 private final static int TASK_PRE_TIMER   = 3;
 private final static int TASK_POST_TIMER  = 4;

 public ActInstanceTagType()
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

  // Skip the prefix and its separator: for "task.pre_timer" the prefix length is 4, so
  // substring(5) gives "pre_timer".
  String s = tag.substring(getTagPrefix().length() + 1);
  IDfWorkflow workflow = context.getWorkflow();
  if (workflow == null)
   return v;

  // A negative index means there is no current activity, so nothing is looked up.
  int actIdx = context.getActIndex();
  if (actIdx < 0)
   return v;

  try
  {
   switch (getTagIndex(s))
   {
    case TASK_NAME :
     v = workflow.getActName(actIdx);
     break;

    case TASK_NUMBER :
     v = Integer.toString(workflow.getActSeqno(actIdx));
     break;

    case TASK_ACT_ID :
     v = workflow.getActDefId(actIdx).toString();
     break;

    // Timers are rendered with the context's date format.
    case TASK_PRE_TIMER :
     v = workflow.getPreTimer(actIdx).asString(context.getDateFormat());
     break;

    case TASK_POST_TIMER :
     v = workflow.getPostTimer(actIdx).asString(context.getDateFormat());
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

   m_tagMap.put("name",        new Integer(TASK_NAME));      // task name //$NON-NLS-1$
   m_tagMap.put("act_id",      new Integer(TASK_ACT_ID));    // activity id //$NON-NLS-1$
   m_tagMap.put("number",      new Integer(TASK_NUMBER));    // task number //$NON-NLS-1$
   m_tagMap.put("pre_timer",   new Integer(TASK_PRE_TIMER)); // Pre timer //$NON-NLS-1$
   m_tagMap.put("post_timer",  new Integer(TASK_POST_TIMER));// Post timer //$NON-NLS-1$
  }
 }
}
