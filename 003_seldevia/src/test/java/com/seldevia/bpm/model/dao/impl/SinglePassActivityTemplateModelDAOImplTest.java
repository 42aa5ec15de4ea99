/*
 * Takes the activity template DAO through one full life cycle (create in the templates folder,
 * read, list, update, delete) in a repository that the TestRepository rule builds fresh for each
 * test. The template comes from the sample process's manual Review activity, so its read-back
 * performer config must still be manual.
 */
package com.seldevia.bpm.model.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.model.SampleProcess;
import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bpm.model.activity.ManualPerformerConfiguration;
import com.seldevia.bpm.model.dao.SinglePassActivityTemplateModelDAO;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.IDfId;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

public class SinglePassActivityTemplateModelDAOImplTest {
    @Rule
    public TestRepository repo = new TestRepository();

    @Test
    public void templateIsStoredReadUpdatedAndDeleted() throws Exception {
        IDfSession session = repo.session;
        SinglePassActivityTemplateModelDAO dao = SinglePassActivityTemplateModelDAO.INSTANCE;
        ActivityTemplate template = ModelFactory.INSTANCE.createActivityTemplate(
            SampleProcess.build("Invoice").getActivity("Review"), "Review step");

        // The target folder exists only because TestRepository creates it in before.
        IDfId id = dao.create(session, template, "/System/Workflow/Activity Templates");

        ActivityTemplate back = dao.read(session, id);
        assertEquals("Review step", back.getName());
        assertTrue(back.getPerformerConfig() instanceof ManualPerformerConfiguration);
        assertTrue(Arrays.asList(dao.findAllTemplateIds(session)).contains(id));

        back.setDescription("reviews an invoice");
        dao.update(session, back);
        // Reads again by id instead of checking the object in memory, so the description must have
        // reached the repository.
        assertEquals("reviews an invoice", dao.read(session, id).getDescription());

        dao.delete(session, id);
        assertTrue(!Arrays.asList(dao.findAllTemplateIds(session)).contains(id));
    }
}
