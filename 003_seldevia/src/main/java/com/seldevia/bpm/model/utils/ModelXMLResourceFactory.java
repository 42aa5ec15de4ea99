/*
 * Creates plain XMLResourceImpl resources for any URI, overriding useUUIDs to return false so
 * saved objects get no generated UUID identifiers. XMLPersistence registers this factory for every
 * file extension.
 */
package com.seldevia.bpm.model.utils;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

public class ModelXMLResourceFactory extends ResourceFactoryImpl
{
    @Override
    public Resource createResource(URI uri)
    {
        Resource result =
                new XMLResourceImpl(uri)
                {
                    @Override
                    protected boolean useUUIDs()
                    {
                        return false;
                    }
                };
        return result;
    }
}
