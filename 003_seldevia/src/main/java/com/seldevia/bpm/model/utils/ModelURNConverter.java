/*
 * Normalizes URIs for the model resource set without rewriting them. Null yields null, file URIs
 * pass through, and any other URI is parsed as a URN. A URN whose model type is not Process raises
 * a RuntimeException, which aborts the EMF load or save that asked for it.
 */
package com.seldevia.bpm.model.utils;

import com.seldevia.bpm.model.docbase.URNHandler;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ExtensibleURIConverterImpl;

/*
* File URIs and process URNs are returned unchanged; any other URI is rejected.
*/
class ModelURNConverter extends ExtensibleURIConverterImpl
{
    public URI normalize(URI uri)
    {
        if(uri == null) {
            return null;
        }
        
        if(uri.isFile()) {
            return uri;
        }
        
        URNHandler.Builder builder = URNHandler.parseURN(uri.toString());
        if(builder.getModelType().equals("Process")) {
            return uri;
        }
        
        throw new RuntimeException("Unsupported URI:" + uri);
    }   
}
