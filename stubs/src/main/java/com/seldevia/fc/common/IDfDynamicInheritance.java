// Stands in for the outside repository client library (com.seldevia.fc): marks a class whose inheritance is set when its module is loaded.
package com.seldevia.fc.common;

public interface IDfDynamicInheritance {
}
