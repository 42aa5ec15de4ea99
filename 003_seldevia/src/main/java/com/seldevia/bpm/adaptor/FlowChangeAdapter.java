/*
 * Keeps a name-to-sequence-flow lookup for one process up to date by listening to EMF
 * notifications on the process's flow list. The constructor loads the existing flows and then
 * registers on the process. notifyChanged adds or removes entries when single flows or lists of
 * flows are added to or removed from that feature, and getFlow reads the map. Only the process
 * carries this adapter, so each flow stays keyed by the name it had when it was added.
 */
package com.seldevia.bpm.adaptor;

import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.fc.common.DfLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class FlowChangeAdapter extends AdapterImpl
{
    /**
     * Compared by identity with the notification's feature; changes to any other feature of the
     * process are ignored.
     */
    private static EReference allLinks =
        ProcessPackage.eINSTANCE.getProcess_Flows();

    /**
     * One flow per name: adding a flow whose name is already present replaces the earlier entry.
     */
    private Map<String, SequenceFlow> sequenceFlowNameMap = new HashMap<String,
                                                                        SequenceFlow>();

    public FlowChangeAdapter(com.seldevia.bpm.model.process.Process process)
    {
        addSequenceFlow(process.getFlows().toArray(new SequenceFlow[process.getFlows()
                                                                            .size()]));
        ((EObjectImpl) process).eAdapters().add(this);
    }

    @SuppressWarnings("unchecked")
    public void notifyChanged(Notification notification)
    {
        Object oldValue = notification.getOldValue();
        Object newValue = notification.getNewValue();
        // The old value is handled before the new value, so a set that replaces one flow with
        // another removes the old entry and then adds the new one.
        if (notification.getFeature() == allLinks)
        {
            if (oldValue != null)
            {
                if (oldValue instanceof SequenceFlow)
                {
                    SequenceFlow flow = (SequenceFlow) oldValue;
                    removeSequenceFlow(flow);
                }
                else if (oldValue instanceof List)
                {
                    List<SequenceFlow> flows = (List<SequenceFlow>) oldValue;
                    removeSequenceFlow(flows.toArray(new SequenceFlow[flows.size()]));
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
                if (newValue instanceof SequenceFlow)
                {
                    SequenceFlow flow = (SequenceFlow) newValue;
                    addSequenceFlow(flow);
                }
                else if (newValue instanceof List)
                {
                    List<SequenceFlow> flows = (List<SequenceFlow>) newValue;
                    addSequenceFlow(flows.toArray(new SequenceFlow[flows.size()]));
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
    }

    private void addSequenceFlow(SequenceFlow... flows)
    {
        for (SequenceFlow flow : flows)
        {

            sequenceFlowNameMap.put(flow.getName(), flow);
        }
    }

    /**
     * Removal goes by name only, so it drops whichever flow is currently stored under that name.
     */
    private void removeSequenceFlow(SequenceFlow... flows)
    {
        for (SequenceFlow flow : flows)
        {
            sequenceFlowNameMap.remove(flow.getName());

        }
    }

    /**
     * Returns null when no flow is indexed under the name.
     */
    public SequenceFlow getFlow(String flowName)
    {
        return sequenceFlowNameMap.get(flowName);
    }
}
