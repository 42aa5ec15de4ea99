// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "process data: variables and packages"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.process;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ProcessData implements Serializable {
    private List<Variable> variables = new java.util.ArrayList<>();
    private List<Package> packages = new java.util.ArrayList<>();
    private Map<Package, PackageCharacteristics> packageCharacteristics = new java.util.LinkedHashMap<>();

    public List<Variable> getVariables() {
        return variables;
    }

    public List<Package> getPackages() {
        return packages;
    }

    public Map<Package, PackageCharacteristics> getPackageCharacteristics() {
        return packageCharacteristics;
    }
}
