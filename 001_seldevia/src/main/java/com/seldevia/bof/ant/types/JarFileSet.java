/*
 * FileSet for jar files that adds a JarType and an optional minimum VM version to BOFFileSet's
 * link, copy and downloadable settings.
 */
package com.seldevia.bof.ant.types;

import org.apache.tools.ant.types.FileSet;

/**
 * This class captures jar files in a BOF.
 * <p>
 * NOTE: jars are downloadable.
 * </p>
 */
public class JarFileSet extends BOFFileSet
{
   protected JarType jarType = new JarType();
   protected String minVMVersion = null;

   /**
    * Default constructor.
    */
   public JarFileSet()
   {
      // Every constructor forces downloadable to true, including the copy constructor, which
      // overrides the source's flag.
      this.downloadable = true;
   }

   /**
    * Another copy constructor.
    */
   protected JarFileSet(FileSet fileset)
   {
      super(fileset);
      this.downloadable = true;
   }

   protected JarFileSet(JarFileSet source)
   {
      super(source);
      // The JarType reference is shared with the source, not cloned.
      this.jarType      = source.jarType;
      this.minVMVersion = source.minVMVersion;
      this.downloadable = true;
   }

   public JarType getJarType()
   {
      return this.jarType;
   }

   public void setJarType(JarType jarType)
   {
      this.jarType = jarType;
   }

   public String getMinVMVersion()
   {
      return this.minVMVersion;
   }

   public void setMinVMVersion(String minVMVersion)
   {
      this.minVMVersion = minVMVersion;
   }
}
