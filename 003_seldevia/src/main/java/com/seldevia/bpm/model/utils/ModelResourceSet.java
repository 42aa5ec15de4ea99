/*
 * Resource set that uses a plain URI-to-resource map and the ModelURNConverter. Before it looks up
 * a URI that is not yet in that map, it runs URNHandler.parseURN on it, so any exception from
 * parsing stops the lookup before anything is loaded.
 */
package com.seldevia.bpm.model.utils;

import com.seldevia.bpm.model.docbase.URNHandler;

import java.util.HashMap;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/**
 * Resource set that validates URNs of resources that are not yet loaded.
 */
class ModelResourceSet extends ResourceSetImpl {

    public ModelResourceSet(){
        this.setURIResourceMap(new HashMap<URI, Resource>());
        this.setURIConverter(new ModelURNConverter());
    }

    @Override
    public Resource getResource(URI uri, boolean loadOnDemand) {
        if (!this.getURIResourceMap().containsKey(uri)) {
            URNHandler.parseURN(uri.toString());
        }
            return super.getResource(uri, loadOnDemand);
    }

}
