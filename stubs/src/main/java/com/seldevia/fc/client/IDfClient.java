// Stands in for the outside repository client library (com.seldevia.fc): the local client (sessions, business-object registry, modules).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfLoginInfo;

public interface IDfClient {
    IDfSessionManager newSessionManager();

    IDfSession newSession(String docbase, IDfLoginInfo loginInfo) throws DfException;

    IDfSession getSharedSession(String docbase, IDfLoginInfo loginInfo, String key) throws DfException;

    IDfDbor getDbor() throws DfException;

    Object newModule(String docbase, String moduleName, IDfSessionManager sessionManager) throws DfException;

    Object newService(String serviceName, IDfSessionManager sessionManager) throws DfServiceException;

    IDfTypedObject getClientConfig() throws DfException;

    String encryptText(String text, String seed) throws DfException;

    String decryptText(String text, String seed) throws DfException;
}
