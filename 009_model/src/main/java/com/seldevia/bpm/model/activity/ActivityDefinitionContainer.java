package com.seldevia.bpm.model.activity;

import com.seldevia.bpm.model.common.BlackBoxObject;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.rtutil.ActivityDefinition;

import java.util.List;

/**
 * Links a model object to its runtime ActivityDefinition.
 */
public interface ActivityDefinitionContainer extends BlackBoxObject {

    /**
     * @return com.seldevia.bpm.rtutil.ActivityDefinition that corresponds
     * to the Activity that this object is linked with
     */
    ActivityDefinition getActivityDefinition();
    
    /**
     * Sets linked rtutil activity def and activity def ext reference
     */
    void setActivityDefinition(List<ExternalReference> definitionExtReferences, ActivityDefinition activityDef);

}
