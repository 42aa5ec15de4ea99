/*
 * Builds performer resolution objects through one shared factory instance, each create method
 * passing its arguments straight to a resolution constructor. The repository owner and supervisor
 * shortcuts go through createPredefinedPerformerResolution with a fixed PerformerType.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.model.PerformerType;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;

/**
 * <p>
 * <b>Description:</b>
 * <br>
 * This class creates the performer resolution instances.
 * </p>
 ***/
public class PerformerResolutionFactory
{
    public static final PerformerResolutionFactory instance = new PerformerResolutionFactory();
    
    /**
     * Being private, this constructor leaves the static instance field as the way callers reach
     * the factory.
     */
    private PerformerResolutionFactory(){ 
        
    }
    
    public AppParamResolution createAppParamResolution(String namespace, String appParamName) {
        // The constructor takes the parameter name first and the namespace second, the reverse of
        // this method's parameters.
        return new AppParamResolution(appParamName, namespace);
    }
    
    public AppRoleResolution createAppRoleResolution(String namespace, String roleName) {
        // As with app parameters, the role name comes before the namespace here.
        return new AppRoleResolution(roleName, namespace);
    }
    
    public PrevActChosenResolution createPrevActChosenResolution(String performerActivityName) {
        return new PrevActChosenResolution(performerActivityName);
    }
    
    public PrevActResolution createPrevActResolution(String performerActivityName, boolean applyToAllPerformers) {
        return new PrevActResolution(performerActivityName, applyToAllPerformers);
    }
    
    public SpringExpressionResolution createSpringExpressionResolution(ExpressionRuntime expression) 
    {
        return new SpringExpressionResolution(expression);
    }
    
    public PredefinedPerformerResolution createRepoOwnerPerformer(){
       // Calls through the shared instance; since this is the instance created in this class, the
       // result matches calling on this.
       return instance.createPredefinedPerformerResolution(PerformerType.DOCBASE_OWNER);
    }
    
    public PredefinedPerformerResolution createWflowSupervisorPerformer(){    
       return instance.createPredefinedPerformerResolution(PerformerType.SUPERVISOR);
    }
    
    public PredefinedPerformerResolution createPredefinedPerformerResolution(PerformerType performerType){
        return new PredefinedPerformerResolution(performerType);
    }
}
