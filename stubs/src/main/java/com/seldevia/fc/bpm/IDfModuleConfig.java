// Stands in for the outside repository client library (com.seldevia.fc): named string and id parameters of a module (dmc_module_config).
package com.seldevia.fc.bpm;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfProperties;

public interface IDfModuleConfig {
    void setIdParameter(String name, IDfId id) throws DfException;
    IDfId getIdParameter(String name) throws DfException;
    void removeIdParameter(String name) throws DfException;
    void setStringParameter(String name, String value) throws DfException;
    String getStringParameter(String name) throws DfException;
    void removeStringParameter(String name) throws DfException;
    IDfProperties getStringParameters() throws DfException;
    IDfProperties getIdParameters() throws DfException;
}
