package com.seldevia.bpm.model.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bpm.model.dao.SinglePassProcessModelDAO;
import com.seldevia.bpm.model.dao.VersionScheme;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.IDfId;

import org.junit.Rule;
import org.junit.Test;

public class SinglePassProcessModelDAOImplTest {
    @Rule
    public TestRepository repo = new TestRepository();

    @Test
    public void processIsStoredReadUpdatedCheckedInInstalledAndDeleted() throws Exception {
        IDfSession session = repo.session;
        SinglePassProcessModelDAO dao = SinglePassProcessModelDAO.INSTANCE;

        IDfId id = dao.create(session, repo.sampleProcess("Invoice"), "/Temp/Processes");

        Process byName = dao.read(session, "Invoice", "/Temp/Processes");
        assertEquals(id.getId(), byName.getStorageId());
        assertEquals(3, byName.getActivities().size());
        assertEquals("amount", byName.getProcessData().getVariables().get(0).getName());
        Process byId = dao.read(session, id);
        assertEquals("Review", byId.getActivity("Review").getName());

        byId.getActivity("Review").setDescription("check the amount");
        dao.update(session, byId);
        assertEquals("check the amount", dao.read(session, id).getActivity("Review").getDescription());

        dao.checkout(session, id);
        assertTrue(((IDfSysObject) session.getObject(id)).isCheckedOut());
        dao.cancelCheckout(session, id);
        assertFalse(((IDfSysObject) session.getObject(id)).isCheckedOut());
        dao.checkout(session, id);
        id = dao.checkin(session, id, dao.read(session, id), VersionScheme.MINOR_VERSION).getObjectId();
        assertEquals("1.1", ((IDfSysObject) session.getObject(id)).getImplicitVersionLabel());

        dao.validate(session, id);
        dao.install(session, id);
        assertEquals(2, ((IDfSysObject) session.getObject(id)).getInt("r_definition_state"));
        dao.uninstall(session, id);

        dao.delete(session, id);
        assertNull(session.getObjectByQualification("dm_process where object_name = 'Invoice'"));
    }
}
