/*
 * Indexes the variables, packages and parameters of one process-data object by name, and keeps
 * that index up to date through EMF notifications. The constructor loads the three lists, then
 * registers on the process data so that additions and removals in any of them reach notifyChanged.
 * Each indexed item also carries this adapter, so its renames arrive there as well. getValues and
 * getSingleValue read the shared name map.
 */
package com.seldevia.bpm.adaptor;

import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessDataItem;
import com.seldevia.bpm.model.process.ProcessPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class ProcessDataChangeAdapter extends AdapterImpl
{
    /**
     * A synchronized wrapper over an insertion-ordered map. Each name maps to a list because items
     * from the three lists can share a name, and the list keeps the order in which they were
     * added.
     */
    private Map<String, List<ProcessDataItem>> nameToDataMap = Collections.synchronizedMap(new LinkedHashMap<String,
                                                                                                             List<ProcessDataItem>>());

    /**
     * Rename events are recognized by the identity of this feature.
     */
    private static EAttribute nameAttribute =
        ProcessPackage.eINSTANCE.getProcessDataItem_Name();

    /**
     * The three list features below are the only container changes the adapter handles.
     */
    private static EReference packagesAttribute =
        ProcessPackage.eINSTANCE.getProcessData_Packages();

    private static EReference variablesAttribute =
        ProcessPackage.eINSTANCE.getProcessData_Variables();

    private static EReference parametersAttribute =
        ProcessPackage.eINSTANCE.getProcessData_Parameters();

    /**
     * initialize runs first, so existing items are in the map before this adapter starts to
     * receive notifications.
     */
    public ProcessDataChangeAdapter(ProcessData processData)
    {
        initialize(processData);
        ((EObjectImpl) processData).eAdapters().add(this);
    }

    /**
     * Scans the items under dataName in index order and returns the first instance of classType,
     * or null. For example, with a variable and a package both named "x", asking for the package
     * type skips the variable.
     */
    public <T extends ProcessDataItem> T getSingleValue(String dataName,
                                                        Class<T> classType)
    {
        for (ProcessDataItem dataItem : getValues(dataName))
        {
            if (classType.isInstance(dataItem))
            {
                return (T) dataItem;
            }
        }

        return null;
    }

    public List<ProcessDataItem> getValues(String dataName)
    {
        // returns empty list if unknown variable name
        if (!nameToDataMap.containsKey(dataName))
        {
            // The list returned for a known name is the map's own list, not a copy, and it may be
            // empty after all its items were removed.
            return Collections.emptyList();
        }
        return nameToDataMap.get(dataName);
    }

    public void notifyChanged(Notification notification)
    {
        if (notification.getFeature() == nameAttribute)
        {
            updateDataItemName(notification.getOldStringValue(),
                               notification.getNewStringValue(),
                               (ProcessDataItem) notification.getNotifier());
        }
        else if (notification.getFeature() == packagesAttribute ||
             notification.getFeature() == variablesAttribute ||
             notification.getFeature() == parametersAttribute)
        {
            // Only a pure removal (new value null, or removed positions for a bulk removal) or a
            // pure addition (old value null) is handled; a set that replaces one item with another
            // changes nothing.
            if (notification.getOldValue() != null &&
                (notification.getNewValue() == null ||
                 notification.getEventType() == Notification.REMOVE_MANY))
            {
                // A bulk removal delivers the removed items as a list; a single removal delivers
                // the item itself.
                if (notification.getOldValue() instanceof List)
                {
                    removeDataItems((List<ProcessDataItem>) notification.getOldValue());
                }
                else
                {
                    removeDataItem((ProcessDataItem) notification.getOldValue());
                }
            }
            else if (notification.getOldValue() == null &&
                     notification.getNewValue() != null)
            {
                if (notification.getNewValue() instanceof List)
                {
                    addDataItems((List<ProcessDataItem>) notification.getNewValue());
                }
                else
                {
                    addDataItem((ProcessDataItem) notification.getNewValue());
                }
            }
        }
    }

    /**
     * The adding order (variables, packages, parameters) sets the order of names in the map and of
     * items under a shared name.
     */
    private void initialize(ProcessData processData)
    {
        addDataItems(processData.getVariables());
        addDataItems(processData.getPackages());
        addDataItems(processData.getParameters());
    }

    private void addDataItems(List<? extends ProcessDataItem> dataItems)
    {
        for (ProcessDataItem dataItem : dataItems)
        {
            addDataItem(dataItem);
        }
    }

    private void removeDataItems(List<? extends ProcessDataItem> dataItems)
    {
        for (ProcessDataItem dataItem : dataItems)
        {
            removeDataItem(dataItem);
        }
    }

    private void addDataItem(ProcessDataItem dataItem)
    {
        addDataItem(dataItem.getName(), dataItem);
    }

    private void addDataItem(String name, ProcessDataItem dataItem)
    {
        List<ProcessDataItem> dataItems;
        // A name seen for the first time gets a new list.
        if (nameToDataMap.containsKey(name))
        {
            dataItems = nameToDataMap.get(name);
        }
        else
        {
            dataItems = new ArrayList<ProcessDataItem>();
            nameToDataMap.put(name, dataItems);
        }
        // Each indexed item gets this adapter, so its later name changes come back through
        // notifyChanged.
        dataItems.add(dataItem);
        ((EObjectImpl) dataItem).eAdapters().add(this);
    }

    private void removeDataItem(ProcessDataItem dataItem)
    {
        removeDataItem(dataItem.getName(), dataItem);
    }

    /**
     * Nothing happens for a name that is not in the map, and lists emptied here stay in the map.
     */
    private void removeDataItem(String name, ProcessDataItem dataItem)
    {
        if (nameToDataMap.containsKey(name))
        {
            nameToDataMap.get(name).remove(dataItem);
            ((EObjectImpl) dataItem).eAdapters().remove(this);
        }
    }

    /**
     * Re-keys an item on rename. It is removed under the old name, which detaches this adapter,
     * and added under the new name, which attaches it again and places the item last in that
     * name's list.
     */
    private void updateDataItemName(String oldName, String newName,
                                    ProcessDataItem dataItem)
    {
        removeDataItem(oldName, dataItem);
        addDataItem(newName, dataItem);
    }
}
