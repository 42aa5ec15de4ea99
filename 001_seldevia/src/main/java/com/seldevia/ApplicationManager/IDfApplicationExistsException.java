/*
 * Empty interface with no members; implementing it only tags a type.
 */
package com.seldevia.ApplicationManager;

public interface IDfApplicationExistsException {

}
