// Stands in for the outside repository client library (com.seldevia.fc): a workflow starter (named by signatures only).
package com.seldevia.fc.client;

public interface IDfWorkflowBuilder {
}
