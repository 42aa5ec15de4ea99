// Stands in for the web-service code generator's parameter context.
package com.seldevia.webservices.tools.generator;

public interface IContext {
    void putParam(String name, Object value);

    Object getParam(String name);
}
