/*
 * Reads and writes rendition properties and content for repository sys objects in two ways.
 * getValue and setValue build one RenditionInfo per rendition, looking each format up by name.
 * They pick an entry by the node's index string or by a condition expression that is evaluated
 * through RenditionInfo.getValue(String). The value is then read or written through that entry.
 * getRenditionValue works instead from the index node's numeric index or its last/all flags. It
 * counts the renditions first, then walks a rendition collection to return format details or
 * content files. Collections opened here are closed in finally blocks, and any close error is
 * ignored.
 */
package com.seldevia.bps.utils;

import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.mapper.DocbaseObjectNode;
import com.seldevia.bps.mapper.IndexNode;
import com.seldevia.bps.mapper.NodeType;
import com.seldevia.bps.mapper.PersistentObjectNode;
import com.seldevia.bps.mapper.expression.DataExtractor;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfFormat;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfAttr;
import com.seldevia.fc.common.IDfValue;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class RenditionUtils
{
	/**
	 * Selects one or more renditions for the node and returns the node's value for each; with no
	 * match the result is null.
	 */
	public static Object getValue (DocbaseObjectNode packageNode, 
										ExecutionContext execContext, 
										IDfPersistentObject obj)
    throws DfException
	{
	    if (!(obj instanceof IDfSysObject))
	        throw new RuntimeException ("Cannnot get rendition properties for a non sys object");
	    
	    List collOfRend = getRenditionInfo (((IDfSysObject) obj), execContext);
	    MultiValueData<RenditionInfo> multiValueData = new MultiValueData (collOfRend);
	    Object selectedValue = null;
	    
	    // A conditional index is matched by evaluating its expression over the renditions;
	    // otherwise the index string picks an entry directly.
	    if (packageNode.getRenditionIndex().isConditional())
	       selectedValue = evaluateConditionExpr(multiValueData, packageNode);
	    else 
	        selectedValue = multiValueData.selectValue(packageNode.getRenditionIndex().getIndexStr());
	    
	    // A list result means the index selected several renditions; the returned list holds each
	    // one's value in the same order.
	    if (selectedValue instanceof List) {
	        List listOfRenditionInfos = (List) selectedValue;
	        List listOfRenditionValues = new ArrayList ();
	        Iterator it = listOfRenditionInfos.iterator();
	        while (it.hasNext()) {
	            RenditionInfo content = (RenditionInfo) it.next();
	            Object value = content.getValue (packageNode);
	            listOfRenditionValues.add (value);
	        }
	        
	        return listOfRenditionValues;
	    } else {
	        RenditionInfo renditionInfo = (RenditionInfo) selectedValue;
	        
	        return renditionInfo == null ? null : renditionInfo.getValue (packageNode);
	    }
	}
	
	/**
	 * DfException passes through unchanged; any other evaluation failure is wrapped in a
	 * RuntimeException.
	 */
	private static Object evaluateConditionExpr (MultiValueData<RenditionInfo> data, DocbaseObjectNode node) 
	throws DfException
	{
	    DataExtractor dataExtractor = getRenditionDataExtractor ();
	    // evaluate the condition expression to decide 
	    // which rendition has to be used.
	    
	    Object value = null;
	    try {
	        value = data.evaluateExpression (node.getRenditionIndex().getConditionExpr(), dataExtractor);
	    } catch (DfException df) {
	        throw df;
	    } catch (Exception e) {
	        throw new RuntimeException ("Cannot evaluate expression", e);
	    }
	    
	    return value;
	}
	
	/**
	 * Lets condition expressions read a rendition by key, delegating to
	 * RenditionInfo.getValue(String) with keys such as content-type or format.
	 */
	private static DataExtractor<RenditionInfo>  getRenditionDataExtractor () 
	{
	    return new DataExtractor () {
            public Object getValue(Object obj, String key)
            throws Exception
            {
                RenditionInfo ri = (RenditionInfo) obj;
                
                return ri.getValue (key);
            }};
	}
	
	/**
	 * Resolves the target RenditionInfo, creating one without a format when none matches, then
	 * delegates the write to it.
	 */
	public static void setValue (DocbaseObjectNode packageNode, ExecutionContext execContext, IDfPersistentObject obj, Object value)
	throws DfException
    {
        List collOfRend = null;
        
        if (!(obj instanceof IDfSysObject))
            throw new RuntimeException ("Cannnot set rendition properties for a non sys object");
        
        // TODO
        //  See if we have to store this value rather than 
        //  the entire collection.
        collOfRend = getRenditionInfo ((IDfSysObject) obj, execContext);
        MultiValueData<RenditionInfo> multiValueData = new MultiValueData(collOfRend);

        RenditionInfo renditionInfo = null;
        // A condition that matches no existing rendition means a new one is being described, for
        // example by a format write followed by a data write.
        if (packageNode.getRenditionIndex().isConditional()) {
            Object retVal = evaluateConditionExpr (multiValueData, packageNode);
            // if this is null, then this is a renditionInfo object which has to 
            //  be created in the value of the expression.
            
            if (retVal == null) {
                // The placeholder is kept in transient data under a key built from the object id
                // and the condition, so successive writes with the same condition reach the same
                // instance.
                RenditionInfo transientRenditionInfo = 
                    (RenditionInfo) execContext.getTransientData(getRenditionBasedOnCondKey (obj, packageNode));
                
                if (transientRenditionInfo == null) {
                      transientRenditionInfo = new RenditionInfo (((IDfSysObject)obj), execContext);
                    execContext.setTransientData(getRenditionBasedOnCondKey(obj, packageNode), transientRenditionInfo);
                } 
                
                renditionInfo = transientRenditionInfo;
            } else {
                if (retVal instanceof RenditionInfo) 
                   renditionInfo = (RenditionInfo) retVal;
                else
                    throw new RuntimeException ("Conditional evaluation resulted in an invalid object ");
            }
        } else {
            // An index beyond the existing renditions gets a fresh RenditionInfo placed at that
            // index.
            boolean validIndex = multiValueData.isIndexValid (packageNode.getRenditionIndex().getIndexStr());
            if (validIndex) {
                renditionInfo = multiValueData.getValue (packageNode.getRenditionIndex().getIndexStr());
            } else {
                renditionInfo = new RenditionInfo (((IDfSysObject) obj), execContext);
                multiValueData.setValue (packageNode.getRenditionIndex().getIndexStr(), renditionInfo);
            }
        }
        
        // The write itself, including recording the format name or adding and saving the
        // rendition, happens in RenditionInfo.setValue.
        renditionInfo.setValue (packageNode, value);
        
    }
	
    /**
     * Builds "Rendition_<objectId>_<condition>", using the condition expression's string form.
     */
    private static String getRenditionBasedOnCondKey (IDfPersistentObject obj, DocbaseObjectNode node) 
    throws DfException
	{
	    return "Rendition_"  + obj.getObjectId().toString() + "_" +                		
               node.getRenditionIndex().getConditionExpr();
	}
	
	
    /**
     * Returns one RenditionInfo per rendition row, in collection order; each row's format object
     * is looked up by its full_format name.
     */
    private static List<RenditionInfo>  getRenditionInfo (IDfSysObject obj, ExecutionContext ctx) 
	throws DfException
	{
	    IDfCollection colOfRenditions = null;
	    List collOfRend = new ArrayList ();
	    
	    try {
    	    colOfRenditions = obj.getRenditions ("full_format");
    	    while (colOfRenditions.next()) {
    	        String format = colOfRenditions.getString ("full_format");
    	        IDfFormat formatObj = (IDfFormat) ctx.getSession().getObjectByQualification ("dm_format where name = '" + format + "'");
    	        RenditionInfo ri = new RenditionInfo (obj, formatObj, ctx);
    	        collOfRend.add (ri);
    	    }
	    } finally {
	        try {
	        if (colOfRenditions != null) colOfRenditions.close();
	        } catch (Throwable e) {}
	    }
	    return collOfRend;
	}
	
	/**
	 * Uses the index node's index, last and all flags rather than an index string; XPath content,
	 * raw content and format details take separate paths.
	 */
	public static Object getRenditionValue (PersistentObjectNode packageNode,
										 ExecutionContext execContext, 
										 IDfPersistentObject obj)
	throws DfException
	{
	    // Counted up front because the last-rendition and out-of-range cases need the total before
	    // walking the collection.
	    int noOfRenditions = RenditionUtils.getNoOfRenditions (obj);

		IndexNode indexObj = packageNode.getRenditionIndex();

		switch (packageNode.getType()) {
		case RENDITION_DATA_XPATH:
			try {
				Object rendition = getRenditionContent ((IDfSysObject) obj, indexObj.getIndex(), indexObj.isLast(),
						indexObj.isAll(), noOfRenditions);
				// No file at that position gives null; XPath evaluation errors are logged and also
				// give null.
				if (rendition == null)
					return null;
				else
					return RenditionUtils.evalXPathExprForRenditionCont (rendition, packageNode.getXPathExpression());
			} catch (Exception e) {
				DfLogger.error (RenditionUtils.class, "Could not get value of package rendition data " +
						"with xml schema: " +
						"Package Name: {0} , " +
						"XPath Expression: {1}, Object Id: {2}", 
						new String[]{packageNode.getPackageName(), 
						packageNode.getXPathExpression().getXPathExpr(),
						(obj == null)? DfId.DF_NULLID.toString() : obj.getObjectId ().toString()}, e);
			}
			
			return null;
			
		case RENDITION_DATA:
			return RenditionUtils.getRenditionContent ((IDfSysObject) obj, indexObj.getIndex(), indexObj.isLast(),
					indexObj.isAll(), noOfRenditions);
			
		// MIME type, DOS extension and format name requests all go through the format lookup.
		default:
			return RenditionUtils.getRenditionInfo ((IDfSysObject) obj, execContext, packageNode.getType(), indexObj.getIndex(), indexObj.isLast(),
					indexObj.isAll(), noOfRenditions);
		}
	}

	/**
	 * Counts renditions by walking the whole collection, since only a cursor is available.
	 */
	public static int getNoOfRenditions(IDfPersistentObject obj)
	throws DfException
	{
	    IDfCollection colOfRenditions = ((IDfSysObject) obj).getRenditions ("");
	    int noOfRenditions = 0;
	    
	    try {
	        while (colOfRenditions.next()) noOfRenditions++;
	    } finally {
	        try {
	        colOfRenditions.close();
	        } catch (Throwable e) {}
	    }
	    
	    return noOfRenditions;
	}

	/**
	 * Parses each file as XML and applies the expression; a list of files gives a list of values
	 * in the same order, a single File gives one value.
	 */
	public static Object evalXPathExprForRenditionCont(Object rendition, XPathExpression xPathExpr) 
	throws Exception
	{
		FileInputStream is = null;
        
    	try {
    		if (rendition instanceof List) {
    			List listOfFiles = (List) rendition;
    			List objects = new ArrayList ();
    			Iterator i = listOfFiles.iterator();
    			// Each stream is closed and cleared after its file, so the finally block only
    			// closes a stream left open by a failure.
    			while (i.hasNext()) {
    				File file = (File) i.next();
    				is = new FileInputStream (file);
    				Document document = XMLUtils.parse (is);
    				Object value = XMLSchemaValueUtils.getElementValue(document, xPathExpr);
    				objects.add (value);
    				is.close();
    				is = null;
    			}
    			
    			return objects;
    		} else {
    			File file = (File) rendition;
    			
    			is = new FileInputStream (file);
    			Document document = XMLUtils.parse (is);
    			return XMLSchemaValueUtils.getElementValue(document, xPathExpr);
    		}
    	} finally {
    		if (is != null)
    			is.close();
    	}
	}
	
	/**
	 * Returns a single format detail for the chosen position, or a list with one entry per
	 * rendition when isAll is set.
	 */
	public static Object getRenditionInfo (IDfSysObject obj, ExecutionContext execCtx, NodeType type,
			int index, boolean isLast, boolean isAll, int noOfRenditions)
	throws DfException
	{
		// Callers must pass either a non-negative index with both flags false, or index -1 with
		// exactly one flag set.
		assert (!isLast || !isAll) : "Last and All cannot be true or false at the same time";
		assert ((index >= 0 && !isLast && !isAll) || (index == -1 && (isLast || isAll))) : "Index cannot be -1 when index is not ALL or LAST";
        
        IDfCollection colOfRenditions = obj.getRenditions ("full_format");
		try {

		// With no renditions, a single-position request has nothing to return; an all request
		// still returns an empty list.
		if (noOfRenditions == 0 && !isAll)
			return null;

		if (isLast) {
			// Picks the final row: with 3 renditions the index becomes 2, while 0 or 1 renditions
			// give 0.
			index = (noOfRenditions == 1 || noOfRenditions == 0) ? 0 : noOfRenditions - 1;
			return getRenditionInfo (colOfRenditions, index, type, execCtx, noOfRenditions);
		} else if (isAll) {
			ArrayList renditionInfos = new ArrayList();
			String contentType = "";
			String formatName = "";
			// Just iterate through all renditions and collect the requested
			// information of each.
			while (colOfRenditions.next()) {
				IDfTypedObject dfTypedObject = colOfRenditions.getTypedObject();
                renditionInfos.add (getRenditionInfo(dfTypedObject, execCtx, type));
			}

            return renditionInfos;
		} else {
			return getRenditionInfo (colOfRenditions, index, type, execCtx, noOfRenditions);
		}
		} finally {
			try {
			colOfRenditions.close();
			} catch (Throwable e) {}
		}

	}

	
	/**
	 * Walks the cursor to the requested row, counting from 0.
	 */
	public static Object getRenditionInfo (IDfCollection colOfRenditions, int index, NodeType type,
			ExecutionContext execContext, int noOfRenditions)
	throws DfException
	{
		int count = 0;
		// An index past the end is clamped to the last row: index 5 with 3 renditions becomes 2.
		int newIndex = index >= noOfRenditions? noOfRenditions -1 : index;
		String contentType = "";
		while (colOfRenditions.next()) {
			if (count == newIndex) {
				return getRenditionInfo(colOfRenditions.getTypedObject(), execContext, type);
			}
			count++;
		}

		return contentType;
	}
	
	/**
	 * Finds the row's full_format attribute and returns the MIME type, DOS extension or name of
	 * that format, depending on the node type.
	 */
	private static String getRenditionInfo (IDfTypedObject dfTypedObject, ExecutionContext execContext, NodeType type) 
	throws DfException {
		Enumeration enumAttrs = dfTypedObject.enumAttrs();
		String formatName = "";
		while (enumAttrs.hasMoreElements()) {
			IDfAttr attrObj = (IDfAttr) enumAttrs.nextElement();
			String attrName = attrObj.getName();
			// Any other node type falls through to the raw full_format value read here.
			if (attrName.equals("full_format")) {
				formatName = dfTypedObject.getValue(attrName).asString();
			}
		}
		
		IDfSession session = execContext.getSession();
		IDfFormat format = (IDfFormat) session.getObjectByQualification ("dm_format where name = '" + formatName + "'");
		if (type == NodeType.RENDITION_MIME_CONTENT_TYPE) {
			return format.getMIMEType();
		} else
		if (type == NodeType.RENDITION_DOS_EXTN) {
			return format.getDOSExtension();
		} else
		if (type == NodeType.RENDITION_FORMAT) {
			return format.getName();
		}
		else
			return formatName;
	}

	/**
	 * Returns the set_file path of the row at the clamped index as a File, or null if no row
	 * matches or the row has no set_file attribute.
	 */
	static Object getRenditionContent(IDfCollection colOfRenditions, int index,  int noOfRenditions)
	throws DfException
	{
		int count = 0;
		int newIndex = index >= noOfRenditions? noOfRenditions -1 : index;
		while (colOfRenditions.next()) {
			if (count == newIndex) {
				IDfTypedObject dfTypedObject = colOfRenditions.getTypedObject();
				Enumeration enumAttrs = dfTypedObject.enumAttrs();
				while (enumAttrs.hasMoreElements()) {
					IDfAttr attrObj = (IDfAttr) enumAttrs.nextElement();
					String attrName = attrObj.getName();
					if (attrName.equals("set_file")) {
						IDfValue value = dfTypedObject.getValue(attrName);
						return new File(value.asString());
					}
				}
			}
			count++;
		}
		return null;
	}

	/**
	 * Mirrors the format-info lookup above, but returns rendition content files, read from each
	 * row's set_file attribute.
	 */
	static Object getRenditionContent(IDfSysObject obj, int index, boolean isLast, boolean isAll, int noOfRenditions)
	throws DfException
	{
		assert (!isLast || !isAll) : "Last and All cannot be true or false at the same time";
		assert ((index >= 0 && !isLast && !isAll) || (index == -1 && (isLast || isAll))) : "Index cannot be -1 when index is not ALL or LAST";
		// The collection is requested with set_file so the file path attribute is present on each
		// row.
		IDfCollection colOfRenditions = obj.getRenditions ("set_file");
		try {
		
		if (noOfRenditions == 0 && !isAll)
			return null;
		
		if (isLast) {
			index = (noOfRenditions == 1 || noOfRenditions == 0) ? 0 : noOfRenditions - 1;
			
			return getRenditionContent (colOfRenditions, index, noOfRenditions);
		} else if (isAll) {
			List listOfRenditions = new ArrayList ();
			// Collects one File for each row that has a set_file value, in collection order.
			while (colOfRenditions.next()) {
				IDfTypedObject dfTypedObject = colOfRenditions.getTypedObject();
				Enumeration enumAttrs = dfTypedObject.enumAttrs();
				while (enumAttrs.hasMoreElements()) {
					IDfAttr attrObj = (IDfAttr) enumAttrs.nextElement();
					String attrName = attrObj.getName();
					if (attrName.equals("set_file")) {
						IDfValue value = dfTypedObject.getValue(attrName);
						listOfRenditions.add (new File(value.asString()));
					}
				}
			}
			
			return listOfRenditions;			
		} else {
			return getRenditionContent (colOfRenditions, index, noOfRenditions);
		}
		} finally {
			try {
			colOfRenditions.close();
			} catch (Throwable e) {}
		}
	}
}
