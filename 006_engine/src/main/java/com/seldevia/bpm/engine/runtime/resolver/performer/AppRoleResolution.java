/*
 * Maps an application role to a single performer name made from its namespace and role, without
 * any repository access.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.fc.client.IDfSession;

import java.util.Arrays;
import java.util.List;

public class AppRoleResolution implements PerformerResolution {

    private String role;
    private String namespace;

    public AppRoleResolution(String role, String namespace) {
        this.role = role;
        this.namespace = namespace;
    }

    public String getRole() {
        return role;
    }

    public String getNamespace() {
        return namespace;
    }

    /**
     * Joins namespace and role with an underscore in a fixed-size one-element list; for example,
     * namespace hr and role approver give hr_approver.
     */
    @Override
    public List<String> resolvePerformers(IDfSession session, PerformerResolutionContext performerResolutionContext) {
        return Arrays.asList(getNamespace() + "_" + getRole());
    }
}
