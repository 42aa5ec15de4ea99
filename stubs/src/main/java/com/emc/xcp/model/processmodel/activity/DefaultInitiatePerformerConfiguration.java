// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "default initiate performer configuration"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

public class DefaultInitiatePerformerConfiguration extends PerformerConfiguration {
}
