/*
 * Extends Ant's FileSet with repository link and copy specifications and a downloadable flag. Each
 * setter keeps the raw string and splits it with Utils.toList, using SEP and ESP, into a spec list
 * that other code reads through the getters.
 */
package com.seldevia.bof.ant.types;

import com.seldevia.bof.Utils;

import java.util.List;

import org.apache.tools.ant.types.FileSet;

/**
 * This is a subclass of {@link org.apache.tools.ant.types.FileSet} providing
 * some commonly used stuff for a BOF.
 */
public class BOFFileSet extends FileSet
{
   protected String docbaseLink = "";
   protected String docbaseCopy = "";
   /**
    * The spec lists stay null until the matching setter runs, so their getters return null when
    * the attribute was never given, while the raw strings start empty.
    */
   protected List docbaseLinkSpecList = null;
   protected List docbaseCopySpecList = null;
   protected boolean downloadable = false;

   public final static String SEP = ",";
   public final static String ESP = ",,";


   /**
    * Default constructor.
    */
   public BOFFileSet()
   {
   }

   /**
    * Copy constructor for creating a BOFFileSet from a FileSet instance.
    */
   protected BOFFileSet(FileSet fileset)
   {
      super(fileset);
   }

   /**
    * The copy shares the source's spec list references instead of splitting the strings again.
    */
   protected BOFFileSet(BOFFileSet source)
   {
      super(source);
      this.docbaseLink  = source.docbaseLink;
      this.docbaseCopy  = source.docbaseCopy;
      this.docbaseLinkSpecList = source.docbaseLinkSpecList;
      this.docbaseCopySpecList = source.docbaseCopySpecList;
      this.downloadable = source.downloadable;
   }

   public String getDocbaseLink()
   {
      return this.docbaseLink;
   }

   public void setDocbaseLink(String docbaseLinkSpecs)
   {
      this.docbaseLink = docbaseLinkSpecs;
      // The list is rebuilt on every call, so the last value set wins.
      this.docbaseLinkSpecList =
         Utils.toList(docbaseLinkSpecs, SEP, ESP);
   }

   public String getDocbaseCopy()
   {
      return this.docbaseCopy;
   }

   public void setDocbaseCopy(String docbaseCopySpecs)
   {
      this.docbaseCopy = docbaseCopySpecs;
      this.docbaseCopySpecList =
         Utils.toList(docbaseCopySpecs, SEP, ESP);
   }

   public List getDocbaseLinkSpecList()
   {
      return this.docbaseLinkSpecList;
   }

   public List getDocbaseCopySpecList()
   {
      return this.docbaseCopySpecList;
   }

   public boolean isDownloadable()
   {
      return this.downloadable;
   }

   public void setDownloadable(boolean downloadable)
   {
      this.downloadable = downloadable;
   }
}
