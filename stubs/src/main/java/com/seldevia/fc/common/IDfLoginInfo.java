// Stands in for the outside repository client library (com.seldevia.fc): the credentials of a login.
package com.seldevia.fc.common;

public interface IDfLoginInfo {
    String getUser();

    void setUser(String user);

    String getPassword();

    void setPassword(String password);

    String getDomain();

    void setDomain(String domain);

    String getApplicationName();

    void setApplicationName(String name);
}
