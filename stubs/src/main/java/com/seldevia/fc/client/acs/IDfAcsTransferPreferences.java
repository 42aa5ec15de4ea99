// Stands in for the outside repository client library (com.seldevia.fc): content-transfer preferences (named by signatures only).
package com.seldevia.fc.client.acs;

public interface IDfAcsTransferPreferences {
}
