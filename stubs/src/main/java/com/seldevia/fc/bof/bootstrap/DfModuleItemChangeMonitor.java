// Stands in for the outside repository client library's module-change aspect (com.seldevia.fc.bof.bootstrap); the code names only its class.
package com.seldevia.fc.bof.bootstrap;

public class DfModuleItemChangeMonitor {
}
