// Stands in for the outside repository client library (com.seldevia.fc): an attribute's definition (client package name).
package com.seldevia.fc.client;

public interface IDfAttr extends com.seldevia.fc.common.IDfAttr {
}
