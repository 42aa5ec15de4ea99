// Stands in for the outside repository client library (com.seldevia.fc): full-text settings (named by signatures only).
package com.seldevia.fc.client.fulltext;

public interface IDfFtConfig {
}
