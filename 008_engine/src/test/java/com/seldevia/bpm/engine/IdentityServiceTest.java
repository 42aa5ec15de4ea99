/*
 * Checks that DocbaseIdentityService, built directly on a session manager for the test repository,
 * throws UserDoesNotExistException or GroupDoesNotExistException for a user or group name it does
 * not know.
 */
package com.seldevia.bpm.engine;

import com.seldevia.bpm.engine.identity.GroupDoesNotExistException;
import com.seldevia.bpm.engine.identity.UserDoesNotExistException;
import com.seldevia.bpm.engine.identity.docbase.DocbaseIdentityService;
import com.seldevia.bpm.model.TestRepository;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfLoginInfo;

import org.junit.Rule;
import org.junit.Test;

/** The repository's identity service, without an engine. */
public class IdentityServiceTest {
    @Rule
    public TestRepository repo = new TestRepository();

    /**
     * Each call builds a new session manager with the dmadmin identity for modeltest, so the two
     * tests share no sessions.
     */
    private DocbaseIdentityService service() throws Exception {
        IDfSessionManager sm = DfClient.getLocalClient().newSessionManager();
        sm.setIdentity("modeltest", new DfLoginInfo("dmadmin", "dmadmin"));
        return new DocbaseIdentityService(sm, "modeltest");
    }

    @Test(expected = UserDoesNotExistException.class)
    public void unknownUserHasNoEmailAddress() throws Exception {
        service().getEmailAddress("nobody");
    }

    @Test(expected = GroupDoesNotExistException.class)
    public void unknownGroupHasNoUsers() throws Exception {
        service().getUsersInGroup("nogroup");
    }
}
