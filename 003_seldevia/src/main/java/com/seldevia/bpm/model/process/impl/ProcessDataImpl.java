/*
 * Holds a process's data declarations as an EMF container: containment lists of variables,
 * packages and parameters, created on first use, plus an EMF map from each package to its
 * PackageCharacteristics. Name lookups for packages, parameters, variables and generic data items
 * all go through one ProcessDataChangeAdapter. That adapter is created on the first lookup under
 * double-checked locking and then shared by every lookup method. The reflective eGet, eSet, eUnset
 * and eInverseRemove dispatch on ProcessPackage feature IDs through getters that create a
 * collection on demand, while eIsSet reads the fields directly.
 */
package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.adaptor.ProcessDataChangeAdapter;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessDataItem;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.ProcessParameter;
import com.seldevia.bpm.model.process.Variable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Process Data</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.process.impl.ProcessDataImpl#getVariables <em>Variables</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.ProcessDataImpl#getPackages <em>Packages</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.ProcessDataImpl#getParameters <em>Parameters</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.ProcessDataImpl#getPackageCharacteristics <em>Package Characteristics</em>}</li>
 * </ul>
 */
public class ProcessDataImpl extends EObjectImpl implements ProcessData {
    protected int flags = 0;

    /**
     * The cached value of the '{@link #getVariables() <em>Variables</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getVariables()
     * @ordered
     */
    protected EList<Variable> variables;
    
    /**
     * The cached value of the '{@link #getPackages() <em>Packages</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getPackages()
     * @ordered
     */
    protected EList<com.seldevia.bpm.model.process.Package> packages;
    /**
     * The cached value of the '{@link #getParameters() <em>Parameters</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getParameters()
     * @ordered
     */
    protected EList<ProcessParameter> parameters;

    /**
     * The cached value of the '{@link #getPackageCharacteristics() <em>Package Characteristics</em>}' map.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getPackageCharacteristics()
     * @ordered
     */
    protected EMap<com.seldevia.bpm.model.process.Package, PackageCharacteristics> packageCharacteristics;

    /**
     * the lazily created adapter used to look up process data items by name
     */
    private volatile ProcessDataChangeAdapter processDataChangerAdapter;
    
    protected ProcessDataImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ProcessPackage.Literals.PROCESS_DATA;
    }

    /**
     * Creates the list on the first call and returns that same instance from then on. Because it
     * is a containment list, adding a variable makes this object its container and takes it out of
     * any previous container, and removing it detaches it.
     */
    public List<Variable> getVariables() {
        if (variables == null) {
            variables = new EObjectContainmentEList<Variable>(Variable.class, this, ProcessPackage.PROCESS_DATA__VARIABLES);
        }
        return variables;
    }
    
    public List<com.seldevia.bpm.model.process.Package> getPackages() {
        if (packages == null) {
            packages = new EObjectContainmentEList<com.seldevia.bpm.model.process.Package>(com.seldevia.bpm.model.process.Package.class, this, ProcessPackage.PROCESS_DATA__PACKAGES);
        }
        return packages;
    }	

    public List<ProcessParameter> getParameters() {
        if (parameters == null) {
            parameters = new EObjectContainmentEList<ProcessParameter>(ProcessParameter.class, this, ProcessPackage.PROCESS_DATA__PARAMETERS);
        }
        return parameters;
    }

    /**
     * Creates the backing EcoreEMap on the first call. Its entries are
     * PackageCharacteristicMapImpl objects typed by the PACKAGE_CHARACTERISTIC_MAP EClass. The
     * method returns the EMap's java.util.Map view, so changes made through the view go to the
     * EMap and its containment feature.
     */
    public Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> getPackageCharacteristics()
    {
        if (packageCharacteristics == null)
        {
            packageCharacteristics = new EcoreEMap<com.seldevia.bpm.model.process.Package,PackageCharacteristics>(ProcessPackage.Literals.PACKAGE_CHARACTERISTIC_MAP, PackageCharacteristicMapImpl.class, this, ProcessPackage.PROCESS_DATA__PACKAGE_CHARACTERISTICS);
        }
        return packageCharacteristics.map();
    }

	/**
	 * Creates the shared adapter with double-checked locking. The volatile field lets a thread
	 * that sees a non-null value skip the lock and still see a fully built adapter. The second
	 * check inside synchronized (this) keeps two racing threads from each creating one. The same
	 * block is repeated in the three other lookup methods, so all four share one adapter.
	 */
	public com.seldevia.bpm.model.process.Package getPackage(String packageName) {
		if (processDataChangerAdapter == null) {
            synchronized (this) {
            	if (processDataChangerAdapter == null){
	                processDataChangerAdapter = new ProcessDataChangeAdapter(this);
            	}
            }
        }
		return processDataChangerAdapter.getSingleValue(packageName, com.seldevia.bpm.model.process.Package.class);
	}
	
	/**
	 * Same lazy adapter creation as getPackage; here the adapter is asked for a ProcessParameter.
	 */
	public ProcessParameter getParameter(String paramName) {
		if (processDataChangerAdapter == null) {
            synchronized (this) {
            	if (processDataChangerAdapter == null){
	                processDataChangerAdapter = new ProcessDataChangeAdapter(this);
            	}
            }
        }
		return processDataChangerAdapter.getSingleValue(paramName, ProcessParameter.class);
	}

	/**
	 * Same lazy adapter creation as getPackage; here the adapter is asked for a Variable.
	 */
	public Variable getVariable(String variableName)
	{
		if (processDataChangerAdapter == null){
			synchronized(this){
				if (processDataChangerAdapter == null){
					processDataChangerAdapter = new ProcessDataChangeAdapter(this);
				}
			}
		}
		return processDataChangerAdapter.getSingleValue(variableName, Variable.class);
	}
	

	public ProcessDataItem getProcessDataItem(String dataItemName)
	{
		if (processDataChangerAdapter == null){
			synchronized(this){
				if (processDataChangerAdapter == null){
					processDataChangerAdapter = new ProcessDataChangeAdapter(this);
				}
			}
		}
		// Unlike the typed lookups, this asks for every item under the name and keeps only the
		// first, returning null when the list is empty. It relies on getValues returning a
		// non-null list.
		List<ProcessDataItem> dataItems = processDataChangerAdapter.getValues(dataItemName);
		return dataItems.size() > 0 ? dataItems.get(0) : null;
	}

    /**
     * Reached when a contained object leaves this container through EMF's inverse protocol. Each
     * list removes it with basicRemove, which makes no further inverse call. For the
     * characteristics map, the Map view is cast back to its InternalMapView to reach the
     * underlying entry list.
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID)
        {
            case ProcessPackage.PROCESS_DATA__VARIABLES:
                return ((InternalEList<?>)getVariables()).basicRemove(otherEnd, msgs);
            case ProcessPackage.PROCESS_DATA__PACKAGES:
                return ((InternalEList<?>)getPackages()).basicRemove(otherEnd, msgs);
            case ProcessPackage.PROCESS_DATA__PARAMETERS:
                return ((InternalEList<?>)getParameters()).basicRemove(otherEnd, msgs);
            case ProcessPackage.PROCESS_DATA__PACKAGE_CHARACTERISTICS:
                return ((InternalEList<?>)((EMap.InternalMapView<com.seldevia.bpm.model.process.Package, PackageCharacteristics>)getPackageCharacteristics()).eMap()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID)
        {
            case ProcessPackage.PROCESS_DATA__VARIABLES:
                return getVariables();
            case ProcessPackage.PROCESS_DATA__PACKAGES:
                return getPackages();
            case ProcessPackage.PROCESS_DATA__PARAMETERS:
                return getParameters();
            case ProcessPackage.PROCESS_DATA__PACKAGE_CHARACTERISTICS:
                // With coreType true the caller gets the EMap of entry objects, which is the core
                // EMF form of a map feature; otherwise it gets the plain Map view.
                if (coreType) return ((EMap.InternalMapView<com.seldevia.bpm.model.process.Package, PackageCharacteristics>)getPackageCharacteristics()).eMap();
                else return getPackageCharacteristics();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * For the list features the contents are replaced: the current elements are cleared, which
     * detaches them from this container, and then every element of newValue is added. newValue
     * must be a Collection of the right element type. The map feature passes newValue to the
     * EMap's own Setting.set.
     */
    @SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
        switch (featureID)
        {
            case ProcessPackage.PROCESS_DATA__VARIABLES:
                getVariables().clear();
                getVariables().addAll((Collection<? extends Variable>)newValue);
                return;
            case ProcessPackage.PROCESS_DATA__PACKAGES:
                getPackages().clear();
                getPackages().addAll((Collection<? extends com.seldevia.bpm.model.process.Package>)newValue);
                return;
            case ProcessPackage.PROCESS_DATA__PARAMETERS:
                getParameters().clear();
                getParameters().addAll((Collection<? extends ProcessParameter>)newValue);
                return;
            case ProcessPackage.PROCESS_DATA__PACKAGE_CHARACTERISTICS:
                ((EStructuralFeature.Setting)((EMap.InternalMapView<com.seldevia.bpm.model.process.Package, PackageCharacteristics>)getPackageCharacteristics()).eMap()).set(newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Unsetting a feature empties its collection, creating the collection first if it was never
     * accessed.
     */
    public void eUnset(int featureID) {
        switch (featureID)
        {
            case ProcessPackage.PROCESS_DATA__VARIABLES:
                getVariables().clear();
                return;
            case ProcessPackage.PROCESS_DATA__PACKAGES:
                getPackages().clear();
                return;
            case ProcessPackage.PROCESS_DATA__PARAMETERS:
                getParameters().clear();
                return;
            case ProcessPackage.PROCESS_DATA__PACKAGE_CHARACTERISTICS:
                getPackageCharacteristics().clear();
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Reads the fields directly rather than through the getters, so asking about an unused feature
     * does not create its collection. A collection counts as set only when it exists and is
     * non-empty, so an emptied list reads the same as one never touched.
     */
    public boolean eIsSet(int featureID) {
        switch (featureID)
        {
            case ProcessPackage.PROCESS_DATA__VARIABLES:
                return variables != null && !variables.isEmpty();
            case ProcessPackage.PROCESS_DATA__PACKAGES:
                return packages != null && !packages.isEmpty();
            case ProcessPackage.PROCESS_DATA__PARAMETERS:
                return parameters != null && !parameters.isEmpty();
            case ProcessPackage.PROCESS_DATA__PACKAGE_CHARACTERISTICS:
                return packageCharacteristics != null && !packageCharacteristics.isEmpty();
        }
        return super.eIsSet(featureID);
    }

} //ProcessDataImpl
