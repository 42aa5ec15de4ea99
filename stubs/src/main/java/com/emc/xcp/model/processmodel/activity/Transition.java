// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "activity transition"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import java.io.Serializable;

public abstract class Transition implements Serializable {
}
