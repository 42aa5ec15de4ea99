package com.seldevia.bof.ant.types;

import org.apache.tools.ant.types.FileSet;

/**
 * This is a container class to hold dependent module entries
 * in a {@link BOFArchive} instance.  It will contain &lt;jarfileset&gt; entries.
 */
public class DepModuleFileSet extends JarFileSet
{
   /**
    * Stored and copied, but nothing shown here reads it.
    */
   protected String boType = null;   //optional not used at this time
   /**
    * The name is the key for finding the module in req_module_names and under /System/Modules.
    */
   protected String name = null;

   /**
    * Default constructor.
    */
   public DepModuleFileSet()
   {
   }

   /**
    * Another copy constructor.
    */
   protected DepModuleFileSet(FileSet fileset)
   {
      super(fileset);
   }

   /**
    * Another copy constructor.
    */
   protected DepModuleFileSet(JarFileSet jarfileset)
   {
      super(jarfileset);
   }

   /**
    * Copies the name and bo type on top of everything the JarFileSet copy brings.
    */
   protected DepModuleFileSet(DepModuleFileSet source)
   {
      super(source);
      this.boType    = source.boType;
      this.name      = source.name;
   }

   public String getBoType()
   {
      return this.boType;
   }

   public void setBoType(String boType)
   {
      this.boType = boType;
   }

   public String getName()
   {
      return this.name;
   }

   public void setName(String name)
   {
      this.name = name;
   }
}
