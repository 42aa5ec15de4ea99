package com.seldevia.bpm.model.activity;

/**
 * A step activity that waits for an inbound service.
 */
public interface InboundStepPerformerConfiguration extends SystemPerformerConfiguration {
}
