// Stands in for the outside repository client library (com.seldevia.fc): the validation rules of an object.
package com.seldevia.fc.client;

public interface IDfValidator {
}
