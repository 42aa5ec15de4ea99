// Stands in for the client registry: the local record of files the client exported from or imported into a repository.
// 010 (DfcUtil) only hands it on; the operations fill it.
package com.seldevia.registry;

public interface IDfClientRegistry {
}
