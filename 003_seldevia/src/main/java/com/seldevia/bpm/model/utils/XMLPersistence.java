/*
 * Reads and writes model objects as XML through one ModelResourceSet per instance. The set takes
 * resources for any extension from ModelXMLResourceFactory and resolves the common and process
 * packages by namespace URI. Each load creates a new resource in the set and returns its first
 * root object; each save attaches the object to a new resource and writes it to its URN or to a
 * string. Every public method is synchronized because all of them add resources to the shared set.
 */
package com.seldevia.bpm.model.utils;

import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.Identifier;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bps.utils.StringStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;

public class XMLPersistence
{
    /**
     * Resources created here are never removed in this class, so the set grows with each load or
     * save made through the same instance.
     */
    private ResourceSet resourceSet = new ModelResourceSet();

    public XMLPersistence()
    {
        // The "*" key makes this factory the fallback for every file extension.
        resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new ModelXMLResourceFactory());
        resourceSet.getPackageRegistry().put("http://seldevia.com/common1.x", CommonPackage.eINSTANCE);
        resourceSet.getPackageRegistry().put("http://seldevia.com/bpm1.x/process", ProcessPackage.eINSTANCE);
    }

    public synchronized EObject loadEObject(URI uri)
    {
        Resource resource = resourceSet.createResource(uri, uri.toString());
        try
        {
            // Loading by URI opens the stream through the set's ModelURNConverter, so only file
            // URIs and Process URNs can be read.
            resource.load(null);
        }
        catch (IOException e)
        {
            throw new RuntimeException("Error occured while reading EObject to file", e);
        }
        // If the document yields no contents, get(0) throws.
        return resource.getContents().get(0);
    }

    public synchronized void saveEObject(Identifier eObject)
    {
        URI uri = URI.createURI(eObject.getUrn());
        Resource resource = resourceSet.createResource(uri);
        // In EMF, adding the object to the new resource's contents moves it out of any resource
        // that held it as a root.
        resource.getContents().add((EObject) eObject);
        try
        {
            // save the contents of the resource
            if (eObject instanceof com.seldevia.bpm.model.process.Process)
            {
                // Saving also goes through the URN converter, so the object's URN must be a file
                // URI or a Process URN.
                resource.save(Collections.EMPTY_MAP);
            }
            else
            {
                throw new RuntimeException("Non Process Object cannot be saved!: " + eObject);
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException("Error occured while writing EObject to file", e);
        }
    }

    public synchronized EObject loadEObjectFromString(String str, URI uri)
    {
        StringStream ss = new StringStream(str);
        Resource resource = resourceSet.createResource(uri, uri.toString());
        try
        {
            resource.load(ss.getInputStream(), null);
            ss.close();
        }
        catch (IOException e)
        {
            throw new RuntimeException("Error occured while reading EObject to file", e);
        }
        return resource.getContents().get(0);
    }
    

    public synchronized EObject loadEObject(InputStream is, URI uri)
    {
        Resource resource = resourceSet.createResource(uri, uri.toString());
        try
        {
            // mapInfo is declared below, but the static initializer fills it when the class loads,
            // so its options are in place here; unresolved hrefs are recorded rather than failing
            // the load.
            resource.load(is, mapInfo);
        }
        catch (IOException e)
        {
            throw new RuntimeException("Error occured while reading EObject to file", e);
        }
        return resource.getContents().get(0);
    }
    
    /**
     * Shared static options, used only by the stream load and the Process string save; the other
     * loads pass null and the ActivityTemplate save passes an empty map.
     */
    private static Map<String, Object> mapInfo = new HashMap<String, Object>();
    static{
        /*
         * Unresolved references are recorded as dangling instead of failing the load.
         */
        mapInfo.put(XMLResource.OPTION_PROCESS_DANGLING_HREF,XMLResource.OPTION_PROCESS_DANGLING_HREF_RECORD );
        mapInfo.put(XMLResource.OPTION_ENCODING, "UTF-8");
        mapInfo.put(XMLResource.OPTION_ESCAPE_USING_CDATA, Boolean.TRUE);
        mapInfo.put(XMLResource.OPTION_XML_VERSION, "1.1");
    }
    public synchronized String saveEObjectAsString(com.seldevia.bpm.model.process.Process processModel)
    {
        StringStream ss = new StringStream();

        // The storage id names the resource, falling back to the model name: a process with a null
        // storage id and the name "Invoice" gets the URI "Invoice".
        URI uri = URI.createURI(processModel.getStorageId() != null?processModel.getStorageId():processModel.getName());
        Resource resource = resourceSet.createResource(uri);
        resource.getContents().add((EObject) processModel);


        try
        {

            	// Writes UTF-8 XML 1.1 with CDATA escaping, as set in mapInfo.
            	resource.save(ss.getOutputStream(), mapInfo);
                ss.close();
                return ss.toString();
        }
        catch (Throwable t)
        {
            // Any Throwable from saving is wrapped here, whereas the ActivityTemplate save wraps
            // only IOException.
            throw new RuntimeException("Error occured while writing EObject to file", t);
        }
    }
    
    public synchronized String saveEObjectAsString(ActivityTemplate eObject)
    {
        StringStream ss = new StringStream();

        URI uri = URI.createURI(eObject.getStorageId() != null?eObject.getStorageId():eObject.getName());
        Resource resource = resourceSet.createResource(uri);
        resource.getContents().add((EObject) eObject);

        try
        {
                // With no options, this save gets EMF's default encoding and no CDATA escaping,
                // unlike the Process save.
                resource.save(ss.getOutputStream(), Collections.EMPTY_MAP);
                ss.close();
                return ss.toString();
        }
        catch (IOException e)
        {
            throw new RuntimeException("Error occured while writing EObject to file", e);
        }
    }
}
