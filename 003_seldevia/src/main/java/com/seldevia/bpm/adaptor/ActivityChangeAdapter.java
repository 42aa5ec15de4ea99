/*
 * Keeps a name-to-activities index for one process up to date by listening to EMF change
 * notifications. The constructor indexes the process's existing activities and registers itself on
 * the process, so activities added or removed reach notifyChanged. Each indexed activity also
 * carries this adapter, so its renames arrive there too. Adds and removes update the entry for the
 * activity's current name, and a rename moves the activity from the old name's list to the new
 * one. getActivity reads the index and returns the first activity recorded under a name.
 */
package com.seldevia.bpm.adaptor;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.fc.common.DfLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class ActivityChangeAdapter extends AdapterImpl
{
    /**
     * Compared by identity with the notification's feature to recognize changes to the process's
     * activity list.
     */
    private static EReference allActivities =
        ProcessPackage.eINSTANCE.getProcess_Activities();

    /**
     * Name attribute of an activity; a notification for this feature whose notifier is an activity
     * is treated as a rename.
     */
    private static EAttribute name =
        ActivityPackage.eINSTANCE.getActivity_Name();

    /**
     * Several activities can share a name, so each key holds a list in indexing order; a name
     * whose activities were all removed keeps an empty list.
     */
    private Map<String, List<Activity>> activityNameMap = new HashMap<String,
                                                                      List<Activity>>();

    /**
     * Indexing happens before registration, so the existing activities are in the map before any
     * notification is handled.
     */
    public ActivityChangeAdapter(com.seldevia.bpm.model.process.Process process)
    {
        addActivities(process.getActivities().toArray(new Activity[process.getActivities()
                                                                          .size()]));
        ((EObjectImpl) process).eAdapters().add(this);
    }

    @SuppressWarnings("unchecked")
    public void notifyChanged(Notification notification)
    {
        Object oldValue = notification.getOldValue();
        Object newValue = notification.getNewValue();
        // For this list feature EMF delivers the removed or added element as the old or new value,
        // or a list of elements for bulk changes; any other value is logged and the index is left
        // unchanged.
        if (notification.getFeature() == allActivities)
        {
            if (oldValue != null)
            {
                if (oldValue instanceof Activity)
                {
                    Activity act = (Activity) oldValue;
                    removeActivities(act);
                }
                else if (oldValue instanceof List)
                {
                    List<Activity> activities = (List<Activity>) oldValue;
                    removeActivities(activities.toArray(new Activity[activities.size()]));
                }
                else
                {
                    DfLogger.warn(this,
                                  "Missed syncing cache while a activity was removed: {0} {1}",
                                  new String[] {oldValue.getClass().getName(),
                                  oldValue.toString()}, null);
                }

            }

            if (newValue != null)
            {
                if (newValue instanceof Activity)
                {
                    Activity act = (Activity) newValue;
                    addActivities(act);
                }
                else if (newValue instanceof List)
                {
                    List<Activity> activities = (List<Activity>) newValue;
                    addActivities(activities.toArray(new Activity[activities.size()]));
                }
                else
                {
                    DfLogger.warn(this,
                                  "Missed syncing cache while a activity is added: {0} {1}",
                                  new String[] {newValue.getClass().getName(),
                                  newValue.toString()}, null);
                }
            }
        }
        else if (notification.getFeature() == name && notification.getNotifier() instanceof Activity)
        {

            // The lookup uses the old value because the notifier already reports the new name; the
            // adapter is detached here and attached again by addActivities below.
            if (oldValue != null && activityNameMap.containsKey(oldValue))
            {
                activityNameMap.get(oldValue)
                               .remove(notification.getNotifier());
                ((EObjectImpl) notification.getNotifier()).eAdapters()
                                                          .remove(this);
            }
            if (newValue != null)
            {
                addActivities((Activity) notification.getNotifier());
            }
        }

    }

    private void addActivities(Activity... activities)
    {
        for (Activity act : activities)
        {
            // A name seen for the first time gets a new list, keyed by getName at the moment of
            // indexing.
            if (!activityNameMap.containsKey(act.getName()))
            {
                activityNameMap.put(act.getName(), new ArrayList<Activity>());
            }
            if (activityNameMap.get(act.getName()).contains(act))
            {
                return;
            }
            activityNameMap.get(act.getName()).add(act);
            ((EObjectImpl) act).eAdapters().add(this);

        }
    }

    private void removeActivities(Activity... activities)
    {
        for (Activity act : activities)
        {
            if (activityNameMap.containsKey(act.getName()))
            {
                activityNameMap.get(act.getName()).remove(act);
                ((EObjectImpl) act).eAdapters().remove(this);
            }
        }
    }

    /**
     * Returns null for an unknown name or one whose list is empty; with duplicate names the
     * earliest indexed activity is returned.
     */
    public Activity getActivity(String activityName)
    {
        if (activityNameMap.containsKey(activityName) && activityNameMap.get(activityName).size() > 0)
        {
            return activityNameMap.get(activityName).get(0);
        }
        return null;
    }
}
