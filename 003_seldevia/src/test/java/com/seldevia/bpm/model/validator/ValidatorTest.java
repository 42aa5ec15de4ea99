/*
 * Checks Validator.validate on models from a test repository. The sample process validates with OK
 * severity. A performer taken from a process variable that does not exist, and characteristics for
 * a variable outside the process, each produce one specific message. collect flattens the
 * diagnostics tree into message texts so a test can look for a single line.
 */
package com.seldevia.bpm.model.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ManualPerformerConfiguration;
import com.seldevia.bpm.model.activity.PerformerList;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.activity.util.ActivityValidator;
import com.seldevia.bpm.model.common.ProcessDataResolutionConfig;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.sdt.IDfPrimitiveType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.common.util.Diagnostic;
import org.junit.Rule;
import org.junit.Test;

public class ValidatorTest {
    @Rule
    public TestRepository repo = new TestRepository();

    @Test
    public void validProcessPassesAndActivityWithoutPerformerIsReported() throws Exception {
        Process process = repo.sampleProcess("Invoice");
        // Problems are gathered first so that a failing severity check prints them.
        Diagnostics valid = Validator.validate(repo.session, process);
        List<String> problems = new ArrayList<String>();
        collect(valid, problems);
        assertEquals(problems.toString(), Diagnostic.OK, valid.getSeverity());

        // The performer of Review now comes from a process variable the process does not have.
        User user = ModelFactory.INSTANCE.createSpecificUserWithProcessDataResolutionConfig();
        ((ProcessDataResolutionConfig) user.getDataResolutionConfig()).setDataLeafNode(ModelFactory.INSTANCE.createDataLeafNode());
        ((ProcessDataResolutionConfig) user.getDataResolutionConfig()).getDataLeafNode().setDataItem("approver");
        PerformerList performers = ((ManualPerformerConfiguration) process.getActivity("Review").getPerformerConfig()).getPerformerList();
        // Clearing first leaves the unresolvable user as Review's only performer.
        performers.getPerformers().clear();
        performers.getPerformers().add(user);

        Diagnostics result = Validator.validate(repo.session, process);
        // The overall severity is ERROR, and the expected message is found at some node of the
        // tree.
        assertEquals(Diagnostic.ERROR, result.getSeverity());
        List<String> messages = new ArrayList<String>();
        collect(result, messages);
        assertTrue(messages.toString(), messages.contains(
            "Message: Activity Review has no performer: process data approver that names it does not exist."));
    }

    @Test
    public void characteristicsOfAVariableOutsideTheProcessAreReported() throws Exception {
        Process process = repo.sampleProcess("Expense");
        Activity review = process.getActivity("Review");
        // The key is a new variable named ghost that the process's data does not contain.
        review.getVariableCharacteristics().put(ModelFactory.INSTANCE.createVariable("ghost", IDfPrimitiveType.INT),
            ModelFactory.INSTANCE.createVariableCharacteristics(false, true));

        List<String> messages = new ArrayList<String>();
        collect(Validator.validate(repo.session, process), messages);
        assertTrue(messages.toString(), messages.contains(
            "Message: Activity Review has characteristics for process data ghost, which does not exist."));
        // When called directly with null diagnostics and an empty context map, the single rule
        // reports the failure through its boolean result.
        assertFalse(ActivityValidator.INSTANCE.validateActivity_ValidVariableCharacteristics(review, null, new HashMap<Object, Object>()));
    }

    /**
     * Walks the tree depth first, parent before children, and for each node adds the part of its
     * toString that comes before "Object: "; a node whose text lacks that marker makes substring
     * throw StringIndexOutOfBoundsException.
     */
    private static void collect(Diagnostics diagnostics, List<String> messages) {
        String text = diagnostics.toString();
        messages.add(text.substring(0, text.indexOf("Object: ")));
        for (Diagnostics child : diagnostics.getChildren())
            collect(child, messages);
    }
}
