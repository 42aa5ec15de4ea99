package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfProperties;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfProperties;
import com.seldevia.fc.common.IDfTime;

import java.io.ByteArrayInputStream;
import java.util.Collection;
import java.util.Iterator;

/**
 * ActivityParameter reads in the activity definition and converts the parameters
 * into values in a properties object.
 *
 * <p>Call <code>init</code> first, then call <code>getParameters</code> to get the
 * parameters in a properties object, typed according to the activity definition.
 * The method will also resolve params with their values.
 */
public class ActivityParameter
{

 /**
  * Session manager
  */
 protected IDfSessionManager m_sessionMgr = null;

 /**
  * Docbase name
  */
 protected String m_docbase = null;

 /**
  * Initialize the IDfSessionManager for later use.
  *
  * @param sessionMgrIn A session manager used in the workflow method.
  * @param docbaseNameIn Docbase name
  */
 public void init(IDfSessionManager sessionMgrIn, String docbaseNameIn)
  throws DfException
 {
  // An empty docbase name is rejected along with null, so getParameters can always call
  // getSession.
  if (sessionMgrIn == null || docbaseNameIn == null ||
      docbaseNameIn.length() == 0)
  {
   String args[] = { "Bad init parameter value." };
   throw new DfException("DM_DFC_E_BAD_VALUE", args);
  }
  m_sessionMgr = sessionMgrIn;
  m_docbase = docbaseNameIn;
 }

 /**
  * Each value is typed by its declared type. An empty value falls back to false, 0, the null id,
  * the null date, or "". A number that will not parse throws NumberFormatException, and so does a
  * boolean-declared value in the same way. An undeclared type puts nothing.
  */
 public IDfProperties getParameters(IDfId workitemId) throws Exception
 {
  if (workitemId == null || workitemId.isNull())
  {
   String args[] = { "Bad work item id." };
   throw new DfException("DM_DFC_E_BAD_VALUE", args);
  }

  IDfProperties params = new DfProperties();

  // Get the activity definition from the workitem
  IDfSession session = null;
  ByteArrayInputStream activityStream = null;
  try
  {
   // The session is always released in the finally block, including on the early return and on
   // exceptions.
   session = m_sessionMgr.getSession(m_docbase);
   IDfWorkitem workitem = (IDfWorkitem)session.getObject(workitemId);
   activityStream = workitem.getActivity().getContent();
   // With no activity content, the caller gets an empty properties object.
   if(activityStream == null)    // if there is no activity def,
    return params;           // there is nothing to resolve.

   // Get ready to resolution parameter values
   ParamResolutionContext context =
    new ParamResolutionContext(session, workitemId.toString(), null, null);
   ParamResolutionImpl resolutionEngine =
    new ParamResolutionImpl(context);

   ActivityDefinition actdef = new ActivityDefinition();

   try
   {
    actdef.load(activityStream);
   }
   catch (Exception ex)
   {
    // Load errors propagate to the caller, after the session has been released.
    throw ex;
   }

   // Set date pattern
   context.setDateFormat(actdef.getTimePattern());

   // Create DFC properties
   int paramCnt = actdef.getParameterCount();
   for (int i = 0; i < paramCnt; i++)
   {
    String name = actdef.getParameterId(i);
    String type = actdef.getParameterType(i);
    String originalValue = actdef.getParameterValue(i);
    if(originalValue == null)
     originalValue = "";
    String value = resolveString(originalValue, resolutionEngine);
    // A multi-select parameter uses getParameterValues, not the single value resolved above. When
    // it has no values, no property is put at all.
    if (actdef.isParameterMultiSelect(i))
    {
     Collection col = actdef.getParameterValues(i);
     IDfList valueList = DfcUtil.getList();
     if (col == null || col.isEmpty())
     {
      // no value to insert.
     }
     else
     {
      Iterator iter = col.iterator();
      String val = null;
      while (iter.hasNext())
      {
       val = (String)iter.next();
       val = resolveString(val, resolutionEngine);
       valueList.append(val);
      }
      params.putList(name, valueList);
     }
    }
    else if ("boolean".equals(type))
    {
     boolean boolValue = false;
     if (value.length() != 0)
      boolValue = Boolean.valueOf(value).booleanValue();
     params.putBoolean(name, boolValue);
    }
    else if ("float".equals(type))
    {
     float floatValue = 0;
     if (value.length() != 0)
     {
      floatValue = Float.parseFloat(value);
     }
     // The float is stored as a double, so callers must read it with getDouble.
     params.putDouble(name, floatValue);
    }
    else if ("id".equals(type))
    {
     IDfId idValue = DfId.DF_NULLID;
     if (value.length() != 0)
      idValue = DfcUtil.getId(value);
     params.putId(name, idValue);
    }
    else if ("integer".equals(type))
    {
     int intValue = 0;
     if (value.length() != 0)
      intValue = Integer.parseInt(value);
     params.putInt(name, intValue);
    }
    else if ("string".equals(type))
    {
     params.putString(name, value);
    }
    else if ("time".equals(type))
    {
     // by default, the time value is set to the null date
     IDfTime time = DfTime.DF_NULLDATE;
     if (value.length() != 0)
     {
      // parse the value with the date pattern, which includes the date and the time
      time = DfcUtil.getTime(value, actdef.getTimePattern());
      // If parsing with the date and time pattern fails, the date-only pattern is tried. When both
      // fail, the invalid time is stored.
      if (!time.isValid())
      {
       // parse the value with the date only pattern
       time = DfcUtil.getTime(value, actdef.getTimePatternDateOnly());
      }
     }
     params.putTime(name, time);
    }
   }
  }
  finally
  {
   // Don't forget to release the session.
   if (session != null)
    m_sessionMgr.release(session);
  }

  return params;
 }

 /**
  * Replaces each <dmp:param>...</dmp:param> span, tags included, with its resolved text; a span
  * that comes back unchanged (an empty tag) stays as it is and the search goes on after it.
  * Resolution stops when no close tag follows an open tag.
  */
 protected String resolveString(String str, ParamResolutionImpl resolutionEngine)
 {
  StringBuffer oriStr = new StringBuffer(str);

  int tagStartIndex;
  int tagEndIndex;
  int fromIndex = 0;

  while ((tagStartIndex = oriStr.indexOf("<dmp:param>", fromIndex)) >= 0 &&
         (tagEndIndex = oriStr.indexOf("</dmp:param>", fromIndex)) > tagStartIndex)
  {
   // 12 is the length of "</dmp:param>". For example, a span at 0..7 plus 12 removes 19
   // characters. If a resolved value itself contains the tags, it is resolved again.
   String span = oriStr.substring(tagStartIndex,tagEndIndex+12);
   String resolved = resolutionEngine.resolveString(span);
   oriStr.replace(tagStartIndex, tagEndIndex+12, resolved);
   fromIndex = resolved.equals(span) ? tagEndIndex+12 : tagStartIndex;
  }

  return oriStr.toString();
 }
}
