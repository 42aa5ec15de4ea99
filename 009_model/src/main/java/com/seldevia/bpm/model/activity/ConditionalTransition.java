/*
 * A transition whose outcome is decided by a ConditionalResolutionConfig, read and replaced
 * through the resolver accessors.
 */
package com.seldevia.bpm.model.activity;

import com.seldevia.bpm.model.common.ConditionalResolutionConfig;

public interface ConditionalTransition extends Transition {
    
    ConditionalResolutionConfig getResolver();
    void setResolver(ConditionalResolutionConfig resolver);

}
