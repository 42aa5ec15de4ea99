// Stands in for the outside repository client library (com.seldevia.fc): the credentials of a login.
package com.seldevia.fc.common;

public class DfLoginInfo implements IDfLoginInfo {
    private String user;
    private String password;
    private String domain;
    private String applicationName;

    public DfLoginInfo() {
    }

    public DfLoginInfo(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String name) {
        this.applicationName = name;
    }
}
