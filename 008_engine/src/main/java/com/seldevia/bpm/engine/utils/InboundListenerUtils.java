/*
 * Builds, starts and stops inbound listeners for receive activities. createListener turns one
 * activity into a ReceiveActivityInfo, loads from the docbase the listener module named by that
 * info's service definition, and initializes the module with a one-element info list.
 * startListener and shutdownListener only forward to the listener.
 */
package com.seldevia.bpm.engine.utils;

import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.activity.ActivityType;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.inbound.Listener;
import com.seldevia.bps.inbound.ReceiveActivityAction;
import com.seldevia.bps.inbound.ReceiveActivityInfo;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InboundListenerUtils {
    
    public static Listener createListener(Activity activity, IDfSessionManager manager, String docbaseName)throws Exception {
        List<ReceiveActivityInfo> recvActInfo = new ArrayList<ReceiveActivityInfo>();
        recvActInfo.add(createRecvActInfo(activity));
        // The list holds only this activity's info, so get(0) reads it and supplies the service
        // definition that chooses the module.
        Listener lsnr = create(recvActInfo.get(0).getServiceDef(), docbaseName, manager);
        lsnr.init(recvActInfo, manager, docbaseName);
        return lsnr;
    }
    
    public static void startListener(Listener lsnr)throws Exception {
        lsnr.startUp();
    }
    
    public static void shutdownListener(Listener lsnr)throws Exception {
        lsnr.shutDown();
    }
    
    private static Listener create(ServiceDefinition servDef, String docbaseName, IDfSessionManager manager) throws DfException {
        String moduleName = servDef.getRuntimeModuleName();
        // The module is instantiated by name through DocbaseUtils with the caller's session
        // manager; anything that does not implement Listener is rejected with a RuntimeException.
        Object obj = DocbaseUtils.newModule(docbaseName, moduleName, manager);
        if(!(obj instanceof Listener)){
            throw new RuntimeException("Module "+ moduleName + "of type "+ obj.getClass().getName() +" is not compatible " + Listener.class.getName() + " interface");
        }
        return (Listener)obj;
    }
    
    private static ReceiveActivityInfo createRecvActInfo(Activity activity)throws Exception{
        
        ProcessModel processModel = activity.getProcessModel();
        
        String processID = processModel.getId();
        // Both the process id and the chronicle id argument receive the model's id.
        String processChronicleId = processModel.getId();
        String processName = processModel.getName();
        String activityID = activity.getId();
        String activityName = activity.getName();
        // Resolved through ServiceDefinitionResolverUtils; createListener takes the runtime module
        // name from this definition.
        ServiceDefinition serviceDef =  ServiceDefinitionResolverUtils.getResolvedServiceDefintion(activity);
        ActivityType type = activity.getActivityType();
        ReceiveActivityAction action = null;
        // Only two activity types are accepted: an inbound initiate activity maps to
        // INITIATE_PROCESS_INSTANCE and an inbound step maps to COMPLETE_WORKITEM. Any other type
        // throws before a listener is created.
        if(type == ActivityType.INBOUND_INITIATE){
            action =  ReceiveActivityAction.INITIATE_PROCESS_INSTANCE;
        }else if(type == ActivityType.INBOUND_STEP){
            action =  ReceiveActivityAction.COMPLETE_WORKITEM;
        } else {
            throw new RuntimeException("Activity: "+activityName+" is not a Inbound Activity");
        }
        
        // Both date arguments take the current time at creation.
        ReceiveActivityInfo recActivityInfo = new ReceiveActivityInfo(processID,
                                                                processChronicleId,
                                                                processName,
                                                                activityID,
                                                                activityName,
                                                                action,
                                                                serviceDef,
                                                                new Date(),
                                                                new Date());
        return recActivityInfo;
    }


}
