/*
 * Tests the model factory in memory, with no repository: the sample process's activities, flows,
 * default performer and variable, and two activities made from one shared template.
 */
package com.seldevia.bpm.model.factory.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.model.SampleProcess;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bpm.model.activity.EventType;
import com.seldevia.bpm.model.activity.ManualPerformerConfiguration;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.common.PerformerType;
import com.seldevia.bpm.model.common.PredefinedResolutionConfig;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.model.process.SimpleVariable;
import com.seldevia.bpm.sdt.IDfPrimitiveType;

import org.junit.Test;

public class ModelFactoryImplTest {

    @Test
    public void buildsProcessInMemory() {
        Process process = SampleProcess.build("Invoice");

        assertEquals(3, process.getActivities().size());
        Activity review = process.getActivity("Review");
        assertSame(process, review.getParentProcess());
        // Source flows here are the incoming ones and dest flows the outgoing ones: Start ->
        // Review gives Review a source flow from Start, and Review -> End gives it a dest flow to
        // End.
        assertSame(process.getActivity("Start"), review.getSourceFlows().get(0).getFrom());
        assertSame(process.getActivity("End"), review.getDestFlows().get(0).getTo());

        // A manual activity's default performer is the first entry of its performer list, a User
        // resolved to the supervisor.
        User performer = (User) ((ManualPerformerConfiguration) review.getPerformerConfig()).getPerformerList().getPerformers().get(0);
        assertEquals(PerformerType.SUPERVISOR, ((PredefinedResolutionConfig) performer.getDataResolutionConfig()).getType());

        SimpleVariable amount = (SimpleVariable) process.getProcessData().getVariable("amount");
        assertEquals(IDfPrimitiveType.INT, amount.getType());
        // The variable found by name must be the very object the process data's list holds.
        assertTrue(process.getProcessData().getVariables().contains(amount));
    }

    @Test
    public void eachActivityMadeFromATemplateGetsTheTemplatesParts() {
        ModelFactory factory = ModelFactory.INSTANCE;
        Process process = factory.createProcess();
        ActivityTemplate template = factory.createActivityTemplate("Approve");
        template.getEMailTemplateMap().put(EventType.WORKITEM_STARTED, factory.createEMailTemplate("0900000180000101"));

        // Made only so the template is used once before the second activity is checked.
        factory.createActivity(process, template, "Approve1");
        Activity second = factory.createActivity(process, template, "Approve2");

        assertNotNull(second.getPerformerConfig());
        assertNotNull(second.getTrigger());
        assertNotNull(second.getEMailTemplateMap().get(EventType.WORKITEM_STARTED));
        // The template must still hold its own performer config after both activities are made, so
        // its parts are not taken away from it.
        assertNotNull(template.getPerformerConfig());
    }
}
