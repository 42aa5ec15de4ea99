/*
 * Converts a process model between repository object ids and a portable XML form.
 * getSerializedObject walks the model with EMFUtils.walkModelInstance, replaces each portable
 * reference's object id with the fetch query its locator builds, drops non-portable references,
 * and then serializes the changed model. getModel does the reverse: it parses XML and, for each
 * proxy or parameterized reference, runs the reference's query in the session and stores the first
 * matching object id, removing the reference when nothing matches. Both strategies report
 * ExternalReference as their only supported class, so the walker hands them any feature whose type
 * is, or directly implements, that class.
 */
package com.seldevia.bpm.model.utils;

import com.seldevia.bpm.model.common.CommonFactory;
import com.seldevia.bpm.model.common.DocumentumProxyReference;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.common.ParameterizableDocumentumReference;
import com.seldevia.bpm.model.utils.locator.LocatorFactory;
import com.seldevia.bpm.model.utils.locator.ObjectLocator;
import com.seldevia.bpm.model.utils.locator.ProxyableObject;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class TestUtils
{
    /**
     * The passed model is changed in place before it is serialized; the session is used only to
     * fetch each referenced object.
     */
    public static String getSerializedObject(final IDfSession session, com.seldevia.bpm.model.process.Process processModel) throws Exception
    {
        EMFUtils.walkModelInstance((EObject) processModel, new ModelWalkerStrategy()
        {

            public void performAction(EStructuralFeature feature, EObject parentEObject, int index, Object eObjectValue) throws Exception
            {
                // Other ExternalReference kinds reach this callback but are left untouched.
                if (eObjectValue instanceof DocumentumReference)
                {
                    DocumentumReference docref = (DocumentumReference) eObjectValue;
                    //Skip references with a null object id
                    if (!"0000000000000000".equals(docref.getObjectId()))
                    {
                        IDfId id = new DfId(docref.getObjectId());
                        IDfPersistentObject obj = session.getObject(id);
                        if (isPortable(obj))
                        {
                            // The reference is kept, but its object id field now holds the
                            // locator's fetch query text rather than an id.
                            docref.setObjectId(TestUtils.getFindQuery(obj));

                        }
                        else
                        {
                            // Index is the list position for a many-valued feature or -1 for a
                            // single-valued one, as EMFUtils.removeValue expects; in the single
                            // case the feature is set to null.
                            EMFUtils.removeValue(feature, parentEObject, index, eObjectValue);
                        }
                    }
                }

            }

            public List<Class> getSupportedClasses()
            {
                return Arrays.asList(ExternalReference.class);
            }
        });

        return new XMLPersistence().saveEObjectAsString(processModel);
    }

    /**
     * Throws IllegalArgumentException, naming the type and the object id, when no locator is found
     * or the locator cannot build fetch queries.
     */
    public static String getFindQuery(IDfPersistentObject obj) throws DfException{
        String typeName = obj.getType().getName();

        ObjectLocator locator = LocatorFactory.INSTANCE.findLocator(obj);
        if(locator instanceof ProxyableObject) {
            return ((ProxyableObject)locator).getFetchQuery(obj);
        }

        throw new IllegalArgumentException("Unsupported type: " + typeName + " for object: " + obj.getObjectId());
    }

    /**
     * Objects for which LocatorFactory finds no locator count as portable; otherwise the locator
     * decides.
     */
    public static boolean isPortable(IDfPersistentObject obj) throws DfException{
        obj.getType().getName();

        ObjectLocator locator = LocatorFactory.INSTANCE.findLocator(obj);
        if(locator != null) {
            return locator.isPortable(obj);
        }

        return true;
    }

    public static com.seldevia.bpm.model.process.Process getModel(final IDfSession session, InputStream is) throws Exception
    {
        // The root of the parsed XML must be a Process, or the cast fails.
        com.seldevia.bpm.model.process.Process processModel = (com.seldevia.bpm.model.process.Process) new XMLPersistence().loadEObject(is, URI.createURI("some_id"));

        EMFUtils.walkModelInstance((EObject) processModel, new ModelWalkerStrategy()
        {
            public void performAction(EStructuralFeature feature, EObject parentEObject, int index, Object eObjectValue) throws Exception
            {
                if (eObjectValue instanceof DocumentumProxyReference)
                {
                    DocumentumProxyReference proxyReference = (DocumentumProxyReference) eObjectValue;
                    String query=proxyReference.getFetchQuery();
                    // The fetch query is prefixed with "select r_object_id from ", so it must hold
                    // the rest of a read query, for example "some_type where name = 'x'".
                    IDfCollection coll=DocbaseUtils.executeQuery(session, "select r_object_id from "+query, IDfQuery.DF_READ_QUERY);
                    try
                    {
                        // Only the first row is used; further matches are ignored.
                        if(coll.next()){
                            DocumentumReference newValue = CommonFactory.eINSTANCE.createDocumentumReference();

                            newValue.setObjectId(coll.getId("r_object_id").getId());
                            newValue.setDocumentumType(proxyReference.getDocumentumType());


                            // The proxy is replaced by a plain reference that carries the found id
                            // and the proxy's type. It keeps the proxy's list position, or
                            // replaces the single value when index is -1.
                            EMFUtils.replaceValue(feature, parentEObject, index, eObjectValue, newValue);
                        } else {
                            EMFUtils.removeValue(feature, parentEObject, index, eObjectValue);
                        }
                        coll.close();
                    } catch (Throwable e) {
                        // Any failure inside the block, including one from replaceValue,
                        // removeValue or close, is wrapped together with the query text.
                        throw new RuntimeException("Error occurred while executing query: " + query, e);
                    }
                } else if(eObjectValue instanceof ParameterizableDocumentumReference){
                    ParameterizableDocumentumReference paramRef = (ParameterizableDocumentumReference) eObjectValue;
                    // For this reference kind the object id field holds the query text; it is
                    // overwritten in place with the found id, so the reference object itself is
                    // kept.
                    String query=paramRef.getObjectId();
                    IDfCollection coll=DocbaseUtils.executeQuery(session, "select r_object_id from "+query, IDfQuery.DF_READ_QUERY);
                    try
                    {
                        if(coll.next()){
                            CommonFactory.eINSTANCE.createDocumentumReference();

                            paramRef.setObjectId(coll.getId("r_object_id").getId());
                        } else {
                            EMFUtils.removeValue(feature, parentEObject, index, eObjectValue);
                        }
                        coll.close();
                    } catch (Throwable e) {
                        throw new RuntimeException("Error occurred while executing query: " + query, e);
                    }
                }

            }

            public List<Class> getSupportedClasses()
            {
                return Arrays.asList(ExternalReference.class);
            }
        });

        return processModel;
    }

}
