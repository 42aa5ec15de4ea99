/*
 * Resolves a performer as the value of a named application parameter in a namespace, read from the
 * repository through DocbaseUtils.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.util.Arrays;
import java.util.List;

public class AppParamResolution implements PerformerResolution {

    private String paramName;
    private String namespace;

    public AppParamResolution(String paramName, String namespace) {
        this.paramName = paramName;
        this.namespace = namespace;
    }

    public String getParamName() {
        return paramName;
    }

    public String getNamespace() {
        return namespace;
    }

    /**
     * Returns a fixed-size one-element list holding the parameter value cast to String, so a
     * non-String value fails the cast. A repository error is rethrown as
     * PerformerCouldNotBeResolvedException naming the parameter.
     */
    @Override
    public List<String> resolvePerformers(IDfSession session, PerformerResolutionContext performerResolutionContext) throws PerformerCouldNotBeResolvedException {
        try {
            return Arrays.asList((String)DocbaseUtils.getAppParameterValue(session, namespace, paramName));
        } catch (DfException e) {
            throw new PerformerCouldNotBeResolvedException(" Unable to resolve performer from the application parameter " + paramName, e);
        }
    }
}
