// Stands in for the outside repository client library (com.seldevia.fc): batched saves (not kept by the stand-in).
package com.seldevia.fc.client;

public interface IDfBatchManager {
}
