package com.seldevia.bpm.rtutil;

import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPackage;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 *  Gateway to workflow packages.  Workitem adapter allows developers to retrieve
 *  and set package components and their content.
 */
public final class WorkitemAdapter {
   //
   // --- Private and Protected Constants ----------------------
   //

   private static final String CONTENT_XML_PARSE_ERROR = "Parse of XML package content failed.";

   //
   // --- Public Constructor & Method Implementation -----------------------
   //

   public WorkitemAdapter(IDfWorkitem workitem) throws DfException {
      assert workitem != null;
      this.workitem = workitem;
      packages = new HashMap();
      packageTypes = new HashMap();
      autoExportedFiles = new ArrayList();
      discoverPackages();
   }

   /**
    *  @return IDfWorkitem This workitem that this adapter is associated with.
    */
   public IDfWorkitem getWorkitem() { return workitem; }

   /**
    *  Get a Set of package names for this workitem.
    *  @return Set
    *  @exception DfException
    */
   public Set getPackageNames() throws DfException {
      assert packages != null;

      // Returns a copy, so callers cannot change the adapter's package map through the returned
      // set.
      Set packageNameSet = new HashSet(packages.keySet().size());
      packageNameSet.addAll(packages.keySet());
      return packageNameSet;
   }

   /**
    *  Get a packages type.
    *  @return String
    *  @exception DfException
    */
   public String getPackageType(String packageName) throws DfException {
      assert packageName != null;

      String packageType = (String) packageTypes.get(packageName);
      if (packageType == null) {
         // An unknown name is reported as a DfException with the DM_API_E_EXIST code and the
         // arguments (name, "Package").
         throw new DfException("DM_API_E_EXIST",
                               new Object[] {packageName,
                                             "Package"});
      }
      
      return packageType;
   }
   
   /**
    *  Gets a package.
    *  @exception DfException
    */
   public IDfPackage getPackage(String packageName) throws DfException {
      assert packageName != null;
      return (IDfPackage) workitem.getSession().getObject(getPackageId(packageName));
   }

   /**
    *  Get a package's r_object_id.
    *  @exception DfException
    */
   public IDfId getPackageId(String packageName) throws DfException {
      assert packageName != null;

      IDfId packageId = (IDfId) packages.get(packageName);
      if (packageId == null) {
          throw new DfException("DM_API_E_EXIST",
                                 new Object[] {packageName,
                                               "Package"});
      }
      
      return packageId;
   }

   /**
    *  Get a package's first component or null if the package's component
    *  list is empty.
    *  @exception DfException
    */
   public IDfPersistentObject getComponent(String packageName) throws DfException {
      assert packageName != null;

      return getFirstComponent(getPackage(packageName));
   }

   /**
    *  Get a packages first components' content as a File.
    *  Returns null if no components exist in the package or the first
    *  component in the package is not an IDfSysObject (has content).
    *  @exception DfException
    */
   public File getContent(String packageName) throws DfException {
      assert packageName != null;
      assert autoExportedFiles != null;
      assert workitem != null;

      IDfPersistentObject persistentObject = getComponent(packageName);

      if(persistentObject == null) {
         return null;
      }
      
      if (! (persistentObject instanceof IDfSysObject)) {
         return null;
      }

      File exportedFile = OperationsHelper.exportDocument(workitem.getSession(),
	                                                          persistentObject.getObjectId());
      // Each call exports a new file and records it, so destroy can delete every export; repeated
      // calls make repeated copies.
      autoExportedFiles.add(exportedFile);

      return exportedFile;
   }

   /**
    *   Export the content of the first component in the given package and parse
    *   it as XML.  Returns null if there is no content; throws if it is not XML.
    *   @exception DfException
    */
   public Document getContentAsDocument(String packageName) throws DfException {
      assert packageName != null;

      Document xmlDoc = null;
      File exportedFile = getContent(packageName);
      // A null file, meaning an empty package or a component without content, yields null instead
      // of a parse error.
      if(exportedFile != null) {
         xmlDoc = getDomDocument(exportedFile);
      }

      return xmlDoc;
   }

   /**
    *  Different from IDfWorkitem.setPackage... sets a new component for a package,
    *  while trying to preserve package attributes like types and notes.
    *  @exception DfException.
    */
   public void setComponent(String packageName, IDfPersistentObject component) throws DfException {
      assert packageName != null;
      assert component != null;

      IDfPackage pkg = getPackage(packageName);
      String packageType = getPackageType(packageName);

      // Save off the package notes and their persistence flags.
      String[] packageNotes = new String[pkg.getNoteCount()];
      boolean[] persistence = new boolean[pkg.getNoteCount()];

      for(int nIdx = 0; nIdx < pkg.getNoteCount(); ++nIdx) {
         packageNotes[nIdx] = pkg.getNoteText(nIdx);
         persistence[nIdx] = pkg.getNotePersistance(nIdx);
      }

      // Delete the old package and add this one.
      workitem.removePackage(packageName);
      IDfList list = new DfClientX().getList();
      list.appendId(component.getObjectId());
      IDfId id = workitem.addPackage(packageName, packageType, list);
      // The stored id must be refreshed, because addPackage creates a new package object that the
      // next getPackage call reads.
      packages.put(packageName, id);
      
      // Set back the saved notes.
      pkg = getPackage(packageName);
      // Notes are re-appended in their original order, each with its own persistence flag.
      for(int nIdx = 0; nIdx < packageNotes.length; ++nIdx) {
         pkg.appendNote(packageNotes[nIdx], persistence[nIdx]);
      }
   }

   /**
    *  Releases the resources held by this adapter.
    */
   public void destroy() {
      // Delete all the files exported through getContent.
      deleteExportedPackageContentFiles();
   }

   //
   // --- Private and Protected Method Implementation ----------
   //

   /**
    *   Grab an enumeration of packages available on the workitem and
    *   store their identifiers in a private hashmap using the package
    *   name as the key.
    *   @exception DfException
    */
   private void discoverPackages() throws DfException
   {
      assert packages != null;
      assert packageTypes != null;
      assert workitem != null;

      // Discovery runs only while the map is empty, and in practice only once, from the
      // constructor.
      if(packages.size()== 0)
      {
         IDfCollection collection = null;
         try
         {
            collection = workitem.getPackages(null);
            while(collection.next()) {
               // If two packages share a name, the later row overwrites the earlier one in both
               // maps.
               packages.put(collection.getString( R_PACKAGE_NAME ), collection.getId( R_OBJECT_ID ));
               packageTypes.put(collection.getString( R_PACKAGE_NAME ), collection.getString( R_PACKAGE_TYPE ));
            }
         }
         finally
         {
            // The collection is closed on every path, including a failure part-way through next().
            if(collection != null) {
              collection.close();
            }
         }
      }
   }

   /**
    *   Return the first component in a given package.
    *   @exception DfException
    */
   private IDfPersistentObject getFirstComponent(IDfPackage pkg) throws DfException
   {
      assert pkg != null;
      assert workitem != null;

      IDfPersistentObject object = null;
      // A package whose first component id is null is treated the same as an empty package.
      if((pkg.getComponentIdCount() > 0) && (! pkg.getComponentId(0).isNull()))
      {
         object = workitem.getSession().getObject(pkg.getComponentId(0));
      }

      return object;
   }

   /**
    *   Delete any content files exported during this workitem execution.
    */
   private void deleteExportedPackageContentFiles() {
      assert autoExportedFiles != null;

      for (File zombieFile : (List<File>) autoExportedFiles) {
         // The result of delete is ignored, so files that cannot be deleted are left behind
         // without any report.
         zombieFile.delete();
      }
   }

   /**
    *  Return a document if the content file is XML, otherwise throw an exception.
    *  @exception DfException
    */
   private Document getDomDocument(File exportedFile) throws DfException {
      assert exportedFile != null;

      Document xmlDoc = null;
      try {
         // The file is read as bytes, so the parser honours the encoding declared in the XML.
         xmlDoc = getDocumentBuilder().parse(new InputSource(new FileInputStream(exportedFile)));
      }
      catch(Exception e) {
         // Invalid XML structure.
         DfLogger.error(this, "Document source for XPath expression could not be parsed",
                        null, e);
         throw new DfException(CONTENT_XML_PARSE_ERROR, e);
      }

      return xmlDoc;
   }

   /**
    *  Initialize and get a document builder for this adapter instance.
    */
   private DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {
      // The builder is cached per adapter without synchronization, so one adapter should not parse
      // from several threads at once.
      if(builder == null) {
         builder = getDocumentBuilderFactory().newDocumentBuilder();
      }
      return builder;
   }

   /**
    *  Initialize and get a document builder factory for this adapter instance.
    */
   private synchronized DocumentBuilderFactory getDocumentBuilderFactory() {
     if(factory == null) {
       factory = DocumentBuilderFactory.newInstance();
       // Package content must not pull in external entities or DTDs.
       try {
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
       }
       catch(ParserConfigurationException e) {
         DfLogger.warn(this, "XML parser does not support disabling external entities", null, e);
       }
       factory.setXIncludeAware(false);
       factory.setExpandEntityReferences(false);
     }
     return factory;
   }

   //
   // --- Member Variable Declarations -----------------------
   //

   private IDfWorkitem workitem;
   private List autoExportedFiles;
   private Map packages;
   private Map packageTypes;
   
   // XML parser
   private DocumentBuilderFactory factory = null;
   private DocumentBuilder builder = null;
   
   /**
    * Attribute 'r_object_id'
    */
   private static final String R_OBJECT_ID = "r_object_id";
   /**
    * Attribute 'r_package_name'
    */
   private static final String R_PACKAGE_NAME = "r_package_name";
   /**
    * Attribute 'r_package_type'
    */
   private static final String R_PACKAGE_TYPE = "r_package_type";
}
