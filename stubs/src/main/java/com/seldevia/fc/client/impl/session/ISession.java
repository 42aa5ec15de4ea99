// Stands in for the outside repository client library's internal session view (com.seldevia.fc.client.impl.session).
package com.seldevia.fc.client.impl.session;

public interface ISession {
    DocbaseApi getDocbaseApi();
}
