/*
 * Wraps one rendition of a sys object (the object, its format and the execution context) and turns
 * rendition node types into values to read or write. Reads take the MIME type, DOS extension and
 * name from the format. Rendition content is fetched once into a temporary file and cached in the
 * context's transient data, and XPath values are evaluated against that file. Writes happen in two
 * steps. Setting a content type, extension or format name stores a format name under the transient
 * key RENDITION_FORMAT_NAME. A later data or XPath write reads that name, adds the rendition and
 * saves the object, so the format must be set first.
 */
package com.seldevia.bps.utils;

import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.mapper.DocbaseObjectNode;
import com.seldevia.bps.mapper.NodeType;
import com.seldevia.fc.client.IDfFormat;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Document;

class RenditionInfo
{
    private IDfSysObject        object;
    /**
     * Null when built with the two-argument constructor, until setFormat is called; every read
     * case except the MIME-free XPath write path dereferences it.
     */
    private IDfFormat           format;
    private ExecutionContext    context;
    
    public RenditionInfo (IDfSysObject obj, ExecutionContext ctx)
    {
        this.object = obj;
        this.context = ctx;
    }

    public RenditionInfo (IDfSysObject obj, IDfFormat format, ExecutionContext ctx)
    {
        this.object = obj;
        this.format = format;
        this.context = ctx;
    }

    public IDfSysObject getSysObject () {
        return object;
    }

    public IDfFormat getFormat () {
        return format;
    }

    public void setFormat (IDfFormat format) {
        this.format = format;
    }

    public ExecutionContext getExecutionContext () {
        return context;
    }

    /**
     * Dispatches on the node type; only the five rendition types are accepted, any other type
     * raises a RuntimeException.
     */
    public Object getValue (DocbaseObjectNode node) 
    throws DfException 
    {
        switch (node.getType()) {
            case RENDITION_MIME_CONTENT_TYPE:
                return getMimeType();
                
            case RENDITION_DOS_EXTN:
                return getDosExtension();
                
            case RENDITION_FORMAT:
                return format.getName();
                
            case RENDITION_DATA:
                return getRenditionData();
                
            case RENDITION_DATA_XPATH :
                return getXPathExprValue (node);
                
            default:
                throw new RuntimeException ("Invalid packageNode " + node);
        }
    }
    
    /**
     * Shares the cached content file with getRenditionData, so several XPath reads of one
     * rendition download it only once.
     */
    private Object getXPathExprValue (DocbaseObjectNode node)
    throws DfException
    {
        // get the content of the rendition.
         File renditionFile = getRenditionFileFromExecCtx (); 
         // No file cached yet for this object and format, so one is created in the context's
         // resource area and filled from the repository.
         if (renditionFile == null) {
             renditionFile = ClassConversionUtils.createTempFile (context.getResourceContext());
             
             // Writes this object's content in this rendition's format to the temp file path; the
             // cache entry is added only after the download returns without an exception.
             object.getFileEx (renditionFile.getAbsolutePath(), format.getName(), 0, false);
             
             setRenditionFileToExecCtx (renditionFile);
        }
         
         Object value = null;
         
         // Evaluation errors are logged and swallowed, so a bad expression or unparsable content
         // yields null rather than an exception.
         try {
             value = RenditionUtils.evalXPathExprForRenditionCont (renditionFile, node.getXPathExpression());
         } catch (Exception e) {
                DfLogger.error (RenditionUtils.class, "Could not get value of package rendition data " +
                "with xml schema: " +
                "XPath Expression: {1}", 
                new String[] {node.getXPathExpression().toString()}, e);
         }
        return value;
    }
    
    private Object getRenditionData ()
    throws DfException
    {
        // get the content of the rendition.
         File renditionFile = getRenditionFileFromExecCtx (); 
         if (renditionFile == null) {
             renditionFile = ClassConversionUtils.createTempFile (context.getResourceContext());
             
             object.getFileEx (renditionFile.getAbsolutePath(), format.getName(), 0, false);
             
             setRenditionFileToExecCtx (renditionFile);
        }
         
         return renditionFile;
    }
    
    private Object getDosExtension ()
    throws DfException
    {
        return format.getDOSExtension();
    }
    
    private Object getMimeType ()
    throws DfException
    {
        return format.getMIMEType();
    }

    /**
     * RENDITION_DATA and RENDITION_DATA_XPATH write content using the format name saved earlier;
     * the three format-describing types only record that name for the later write.
     */
    public void setValue(DocbaseObjectNode packageNode, Object objValue) 
    throws DfException 
    {
        if (packageNode.getType () == NodeType.RENDITION_DATA) {
           // The name comes from a single context-wide key, not one per object, so the most recent
           // format set anywhere in this context is the one used.
           String formatName = (String) context.getTransientData ("RENDITION_FORMAT_NAME");
           if (formatName == null) 
               throw new RuntimeException (
               "Could not set rendition for object " + object.getObjectId() +
               " ;content-type: " + object.getContentType() + " ; " + 
               "format : " + formatName + " ; " +
               "file-extension: " + object.getFormat().getDOSExtension());
            // The value is converted to a file first because addRendition takes a file path.
            File content = ClassConversionUtils.convertToFile (context.getResourceContext(), objValue);
            object.addRendition (content.getAbsolutePath(), formatName);
            object.save();
        } else if (packageNode.getType () == NodeType.RENDITION_DATA_XPATH) {
            FileInputStream inStream = null;
            try {
                String formatName = (String) context.getTransientData ("RENDITION_FORMAT_NAME");
                if (formatName == null) 
                    throw new RuntimeException (
                    "Could not set rendition for object " + object.getObjectId() +
                    " ;content-type: " + object.getContentType() + " ; " + 
                    "format : " + formatName + " ; " +
                    "file-extension: " + object.getFormat().getDOSExtension());
                 // The value goes into the rendition's own document; a rendition not stored yet
                 // starts from an empty one.
                 File renditionFile = format != null ? (File) getRenditionData ()
                     : ClassConversionUtils.createTempFile (context.getResourceContext());
                 // Starts empty; when a format is known it is replaced by the parsed existing
                 // rendition, so the XPath write edits the current content rather than replacing
                 // it.
                 Document doc = XMLUtils.newDocument ();
                 if (format != null) {
                     inStream = new FileInputStream (renditionFile);
                     doc = XMLUtils.parse (inStream);
                 }
                 
                 // The node's expression is prefixed with a slash so that it is resolved from the
                 // document root.
                 XPathUtils.setValue (doc, new XPathExpression ("/" 
                + packageNode.getXPathExpression()).getXPathNodeDetails(), objValue);
                 // As with rendition data, the document is added as the rendition and the object saved.
                 FileOutputStream outStream = new FileOutputStream (renditionFile);
                 // The stream is closed before addRendition so the file is fully written when the
                 // repository reads it.
                 try {
                     XMLUtils.saveDocument (outStream, doc);
                 } finally {
                     outStream.close();
                 }
                 object.addRendition (renditionFile.getAbsolutePath(), formatName);
                 object.save();
             } catch (Exception e) {
                    // Every failure in this branch, including the missing-format RuntimeException
                    // above, is logged and rethrown as a DfException.
                    DfLogger.error (DocbaseUtils.class, "Could not set value of package rendition data " +
                    "with xml schema: " +
                    "XPath Expression: {0}, Value : {1}", 
                    new String[] {packageNode.toString(), 
                        objValue != null ? objValue.toString() : null}, e);
                    throw new DfException ("Error in setting value of package rendition schema data : " +
                        "{0}, {1}", new String[] {packageNode.toString(), objValue != null ? objValue.toString() : null}, e);
            } finally {
                // Only set when an existing rendition was parsed; close errors are ignored so they
                // cannot hide the main result.
                if (inStream != null) {
                    try {inStream.close();} catch (IOException io) {}
                }
            }                
        } else {
            // remember the format name to use when the rendition data is set.
            String value = ClassConversionUtils.convertToString (objValue);
            // Stays empty only when the default case throws, where it appears in the error
            // message.
            String formatName = "";
            
            switch (packageNode.getType()) {
               case RENDITION_MIME_CONTENT_TYPE:
                   formatName = PackageUtils.getFormatNameFromMimeType (context.getSession(), value);
                   break;
                   
               case RENDITION_DOS_EXTN:
                   formatName = PackageUtils.getFormatNameFromDOSExtn (context.getSession(), value);                    
                   break;
                   
               case RENDITION_FORMAT:
                   formatName = value;                    
                   break;
                   
               default:
                   throw new RuntimeException (
                   "Could not set rendition for object " + object.getObjectId() +
                   " ;content-type: " + object.getContentType() + " ; " + 
                   "format : " + formatName + " ; " +
                   "file-extension: " + object.getFormat().getDOSExtension());
            }
            
            // Stored instead of applied, because a rendition can only be added once its content
            // arrives through a RENDITION_DATA or RENDITION_DATA_XPATH write.
            context.setTransientData ("RENDITION_FORMAT_NAME", formatName);
        }
    }
    
    /**
     * Caches the file under the key objectId + "_" + format name, for example "<objectId>_xml", so
     * separate RenditionInfo instances for the same rendition share it.
     */
    private void setRenditionFileToExecCtx (File file) 
    throws DfException
    {
        Map contentMap = getObjectIdToRenditionContentMap ();
        contentMap.put (object.getObjectId().toString() + "_" + format.getName(), file);
    }

    private File getRenditionFileFromExecCtx () 
    throws DfException
    {
        Map contentMap = getObjectIdToRenditionContentMap ();
        return (File) contentMap.get (object.getObjectId().toString() + "_" + format.getName());
    }

    /**
     * Creates the map lazily and stores it back in the context, so all RenditionInfo objects
     * sharing that context see one cache.
     */
    private Map<String, File> getObjectIdToRenditionContentMap ()
    {
        Map map = (Map) context.getTransientData ("OBJECT_TO_RENDITION_CONTENT_MAP");
        if (map == null) {
            map = new HashMap();
            context.setTransientData ("OBJECT_TO_RENDITION_CONTENT_MAP", map);
        }
        return map;
    }

    /**
     * Answers the keys used when condition expressions are evaluated: content-type, file-extension
     * and format read the format.
     */
    public Object getValue (String k) throws DfException {
        if ("content-type".equals (k))
            return getMimeType ();
        else if ("file-extension".equals (k))
            return getDosExtension ();
        else if ("format".equals (k))
            return getFormat().getName ();
        
        // Any other key, including one whose first slash-separated token is data, currently yields
        // null.
        StringTokenizer st = new StringTokenizer (k, "/");
        if (!st.hasMoreTokens()) 
            return null;
        
        String token = st.nextToken();
        if (! "data".equals (token)) 
            return null;
        
        return null;
    }

}
