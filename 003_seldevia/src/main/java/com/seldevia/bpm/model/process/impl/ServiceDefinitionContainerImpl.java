/*
 * Holds a ServiceDefinition value together with a map from object ID strings to ExternalReference
 * entries, as an EMF object. The list-taking setServiceDefinition stores the definition and
 * rebuilds the map from the given references, keyed by each reference's object ID.
 * refreshBlackBoxObject later passes the stored definition to DocbaseConfigUtils with a registry
 * view of that map and stores the result. Reflective eGet, eSet, eUnset and eIsSet dispatch both
 * features by ProcessPackage ID.
 */
package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.common.impl.NameToExternalReferenceMapImpl;
import com.seldevia.bpm.model.process.ProcessFactory;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.ServiceDefinitionContainer;
import com.seldevia.bpm.model.utils.DocbaseConfigUtils;
import com.seldevia.bps.ServiceDefinition;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class ServiceDefinitionContainerImpl extends EObjectImpl implements
        ServiceDefinitionContainer
{
    protected int flags = 0;
    /**
     * Created lazily by getNameToExternalRef. Null means no entries yet, which eIsSet reports as
     * unset.
     */
    protected EMap<String, ExternalReference> nameToExternalRef;

    /**
     * The default value of the '{@link #getServiceDefinition() <em>Service Definition</em>}'
     * attribute.
     * @see #getServiceDefinition()
     */
    protected static final ServiceDefinition SERVICE_DEFINITION_EDEFAULT = 
        (ServiceDefinition)
        ProcessFactory.eINSTANCE.createFromString(
            ProcessPackage.eINSTANCE.getServiceDefinition(), "");

    /**
     * The cached value of the '{@link #getServiceDefinition() <em>Service Definition</em>}'
     * attribute.
     * @see #getServiceDefinition()
     */
    protected ServiceDefinition serviceDefinition = SERVICE_DEFINITION_EDEFAULT;

    protected ServiceDefinitionContainerImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        return ProcessPackage.Literals.SERVICE_DEFINITION_CONTAINER;
    }

    /**
     * Builds on first use an EcoreEMap whose entries are NameToExternalReferenceMapImpl objects
     * contained by this object, then returns the Map view backed by it.
     */
    @SuppressWarnings("unchecked")
    public Map<String, ExternalReference> getNameToExternalRef()
    {
        if (nameToExternalRef == null)
        {
            nameToExternalRef = new EcoreEMap
            	<String, ExternalReference>
            		(CommonPackage.Literals.NAME_TO_EXTERNAL_REFERENCE_MAP,
            		NameToExternalReferenceMapImpl.class,
            		this,
            		ProcessPackage.SERVICE_DEFINITION_CONTAINER__NAME_TO_EXTERNAL_REF);
        }
        return nameToExternalRef.map();
    }

    public ServiceDefinition getServiceDefinition()
    {
        return serviceDefinition;
    }

    /**
     * Replaces the value and notifies listeners with the old and new values. There is no check for
     * equal values or null.
     */
    public void setServiceDefinition(ServiceDefinition newServiceDefinition)
    {
        ServiceDefinition oldServiceDefinition = serviceDefinition;
        serviceDefinition = newServiceDefinition;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    ProcessPackage.SERVICE_DEFINITION_CONTAINER__SERVICE_DEFINITION,
                    oldServiceDefinition, serviceDefinition));
    }

    /**
     * The definition is stored first, then the map is cleared and refilled; a null list leaves it
     * empty. Each element must be a DocumentumReference or the cast throws ClassCastException.
     * Because keys are object IDs, a later reference with the same ID replaces an earlier one.
     * Example: references with IDs a, b, a end as two entries, with a mapped to the third
     * reference.
     */
    public void setServiceDefinition(List<ExternalReference> externalRefs, ServiceDefinition serviceDefinition)
    {
    	setServiceDefinition(serviceDefinition);

    	this.getNameToExternalRef().clear();
        if (externalRefs != null)
        {
            for (Iterator<ExternalReference> extRef = externalRefs.iterator(); extRef.hasNext();)
            {
                DocumentumReference objExtRef = (DocumentumReference) extRef.next();
                this.getNameToExternalRef().put(objExtRef.getObjectId(), objExtRef);
            }
        }    	
    }
    
    /**
     * Passes the current definition and a ValueRegistry backed by the map to
     * DocbaseConfigUtils.getUpdatedServiceDefinition, then stores the result through the notifying
     * setter.
     */
    public void refreshBlackBoxObject()
    {
        ServiceDefinition existingSD =  this.getServiceDefinition();
        setServiceDefinition(DocbaseConfigUtils.getUpdatedServiceDefinition(existingSD,
                new DocbaseConfigUtils.ValueRegistry ()
        {
            // Looks up the placeholder as a key. A DocumentumReference entry yields its object ID,
            // while a missing key or another reference type yields the placeholder unchanged.
            // Example: with key p mapped to a reference whose object ID is q, getValue("p")
            // returns "q" and getValue("r") returns "r".
            public String getValue(String objectIdPlaceHolder)
            {
                if (ServiceDefinitionContainerImpl.this.getNameToExternalRef().get(objectIdPlaceHolder) instanceof DocumentumReference)
                    return ((DocumentumReference)ServiceDefinitionContainerImpl.this.getNameToExternalRef().get(objectIdPlaceHolder)).getObjectId();
                else
                    return objectIdPlaceHolder;
            }
            // Answers from the same map, so a key counts even when its value is not a
            // DocumentumReference.
            public boolean containsKey(String id)
            {
                return ServiceDefinitionContainerImpl.this.getNameToExternalRef().containsKey(id);
            }
        }));
    }
   
    /**
     * Removes a map entry object straight from the entry list with basicRemove, with no further
     * inverse calls; other feature IDs go to the superclass.
     */
    @SuppressWarnings("unchecked")
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID)
        {
            case ProcessPackage.SERVICE_DEFINITION_CONTAINER__NAME_TO_EXTERNAL_REF:
                return ((InternalEList<?>)((EMap.InternalMapView<String, ExternalReference>)getNameToExternalRef()).eMap()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            // With coreType the caller gets the EMap of entry objects, otherwise the Map view.
            case ProcessPackage.SERVICE_DEFINITION_CONTAINER__NAME_TO_EXTERNAL_REF:
                if (coreType) return ((EMap.InternalMapView<String, ExternalReference>)getNameToExternalRef()).eMap();
                else return getNameToExternalRef();
            case ProcessPackage.SERVICE_DEFINITION_CONTAINER__SERVICE_DEFINITION:
                return getServiceDefinition();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
            // newValue replaces the map's current entries through the EMap's Setting interface.
            case ProcessPackage.SERVICE_DEFINITION_CONTAINER__NAME_TO_EXTERNAL_REF:
                ((EStructuralFeature.Setting)((EMap.InternalMapView<String, ExternalReference>)getNameToExternalRef()).eMap()).set(newValue);
                return;
            case ProcessPackage.SERVICE_DEFINITION_CONTAINER__SERVICE_DEFINITION:
                setServiceDefinition((ServiceDefinition)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Unsetting the definition restores the factory-built default through the notifying setter;
     * the map is cleared, not discarded.
     */
    @Override
    public void eUnset(int featureID)
    {
        switch (featureID)
        {
            case ProcessPackage.SERVICE_DEFINITION_CONTAINER__NAME_TO_EXTERNAL_REF:
                getNameToExternalRef().clear();
                return;
            case ProcessPackage.SERVICE_DEFINITION_CONTAINER__SERVICE_DEFINITION:
                setServiceDefinition(SERVICE_DEFINITION_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case ProcessPackage.SERVICE_DEFINITION_CONTAINER__NAME_TO_EXTERNAL_REF:
                return nameToExternalRef != null && !nameToExternalRef.isEmpty();
            case ProcessPackage.SERVICE_DEFINITION_CONTAINER__SERVICE_DEFINITION:
                // Compares against the factory-built default with equals and handles both a null
                // and a non-null default, so a value equal to the default counts as unset.
                return SERVICE_DEFINITION_EDEFAULT == null ? serviceDefinition != null : !SERVICE_DEFINITION_EDEFAULT.equals(serviceDefinition);
        }
        return super.eIsSet(featureID);
    }

    /**
     * Prints only the service definition; the map entries are left out.
     */
    @Override
    public String toString()
    {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (serviceDefinition: ");
        result.append(serviceDefinition);
        result.append(')');
        return result.toString();
    }

} //ServiceDefinitionContainerImpl
