// Stands in for the web-service code generator: writes a service module's web-service build under a folder.
package com.seldevia.webservices.tools.generator;

import com.seldevia.fc.common.DfException;

import java.io.File;

public interface IGenerator {
    IContext getGlobalContext();

    void generate(String moduleName, File rootPath) throws DfException;
}
