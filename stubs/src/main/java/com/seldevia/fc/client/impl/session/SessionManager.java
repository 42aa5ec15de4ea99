// Stands in for the outside repository client library's session manager implementation (com.seldevia.fc.client.impl.session),
// the class a project session manager extends.
package com.seldevia.fc.client.impl.session;

import com.seldevia.fc.client.DfSessionManager;

public class SessionManager extends DfSessionManager {
}
