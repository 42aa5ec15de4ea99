package com.seldevia.bpm.rtutil;

import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfLoginInfo;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.operations.IDfFile;
import com.seldevia.registry.IDfClientRegistry;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class creates DFC interfaces through IDfClientX.
 *
 */
public class DfcUtil
{
 /**
  * @see com.seldevia.com.IDfClientX#getId
  */
 public static IDfId getId(String id)
 {
  // A new DfClientX is created on every call, and the same holds for each helper in this class.
  return new DfClientX().getId(id);
 }

 /**
  * @see com.seldevia.com.IDfClientX#getQuery
  */
 public static IDfQuery getQuery()
 {
  return new DfClientX().getQuery();
 }

 /**
  * @see com.seldevia.com.IDfClientX#getList
  */
 public static IDfList getList()
 {
  return new DfClientX().getList();
 }

 /**
  * @see com.seldevia.com.IDfClientX#getClientRegistry
  */
 public static IDfClientRegistry getClientRegistry() throws DfException
 {
  return new DfClientX().getClientRegistry();
 }

 /**
  * @see com.seldevia.com.IDfClientX#getLoginInfo
  */
 public static IDfLoginInfo getLoginInfo()
 {
  return new DfClientX().getLoginInfo();
 }

 /**
  * @see com.seldevia.com.IDfClientX#getFile
  */
 public static IDfFile getFile(String localPath) throws DfException
 {
  return new DfClientX().getFile(localPath);
 }

 /**
  * Create a IDfTime object containing the system time,
  * formatted using the SimpleDateFormat's default pattern.
  */
 public static IDfTime getTime()
 {
  // The current time is formatted and parsed back with the same default pattern, so any precision
  // finer than that pattern is dropped.
  Date today = new Date();
  SimpleDateFormat formatter = new SimpleDateFormat();
  String time = formatter.format(today);
  return getTime(time, formatter.toPattern());
 }

 /**
  * convert a date string to a IDfTime object with the pattern
  * specified
  */
 public static IDfTime getTime(String dateStr, String pattern)
 {
  // Validity is left to the caller. ActivityParameter checks isValid after calling this.
  return new DfClientX().getTime(dateStr, pattern);
 }

 /**
  * convert a date string to a IDfTime object with the default pattern
  */
 public static IDfTime getTime(String dateStr)
 {
  // This uses the deprecated Date(String) parser, which throws IllegalArgumentException on
  // unparseable text.
  Date temp = new Date(dateStr);
  SimpleDateFormat formatter = new SimpleDateFormat();
  String time = formatter.format(temp);
  return getTime(time, formatter.toPattern());
 }
}
