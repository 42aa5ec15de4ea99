package com.seldevia.bpm.model.activity;

/**
 * An initiate activity started by an inbound service.
 */
public interface InboundInitiatePerformerConfiguration extends SystemPerformerConfiguration {
}
