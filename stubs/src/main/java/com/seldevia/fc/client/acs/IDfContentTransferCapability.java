// Stands in for the outside repository client library (com.seldevia.fc): a content-transfer capability (named by signatures only).
package com.seldevia.fc.client.acs;

public interface IDfContentTransferCapability {
}
