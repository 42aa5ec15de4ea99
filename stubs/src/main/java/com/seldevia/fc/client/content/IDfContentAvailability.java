// Stands in for the outside repository client library (com.seldevia.fc): content availability (named by signatures only).
package com.seldevia.fc.client.content;

public interface IDfContentAvailability {
}
