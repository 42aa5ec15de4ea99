// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "action run on an event"; holds the values put in and hands them back.
package com.emc.xcp.model.common;

import java.io.Serializable;

public abstract class EventAction implements Serializable {
}
