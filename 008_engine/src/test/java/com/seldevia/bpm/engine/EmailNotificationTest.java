/*
 * Checks that starting a workflow mails its first workitem's performer through an e-mail template
 * bound to the Review activity's workitem-started event. The template is a repository document
 * whose XML names the SMTP module and copies the workflow name, task id and task performer into
 * Subject, Task and Performer. An in-process GreenMail server receives the mail, which the test
 * reads back and compares.
 */
package com.seldevia.bpm.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.seldevia.bpm.engine.runtime.ProcessEngineApi;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext.ExecutionEngineType;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.model.SampleProcess;
import com.seldevia.bpm.model.TestRepository;
import com.seldevia.bpm.model.activity.EventType;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.fc.client.IDfDocument;

import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class EmailNotificationTest {
    @Rule
    public TestRepository repo = new TestRepository();

    /**
     * Port 0 is given in the setup, so the port handed to the engine is read from the server only
     * after the server has been started.
     */
    private final GreenMail mailServer = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));

    @After
    public void stop() throws Exception {
        ProcessEngineManager.terminateEngine();
        mailServer.stop();
    }

    /** The template of the "task created" mail: the SMTP module and what the mail holds. */
    private static final String TEMPLATE = "<ServiceDefinition><Name>task created</Name>"
        + "<RuntimeModule>com.seldevia.services.smtp.SmtpMailService</RuntimeModule>"
        + "<InputMsgCopyRule to=\"Subject\"><From>/Process Data/Execution Data/workflow/name</From></InputMsgCopyRule>"
        + "<InputMsgCopyRule to=\"Task\"><From>/Process Data/Execution Data/task/id</From></InputMsgCopyRule>"
        + "<InputMsgCopyRule to=\"Performer\"><From>/Process Data/Execution Data/task/performer</From></InputMsgCopyRule>"
        + "</ServiceDefinition>";

    @Test
    public void newWorkItemIsMailedToItsPerformerThroughTheTemplate() throws Exception {
        mailServer.start();
        ProcessEngineApi api = EngineHost.startForTest(repo, String.valueOf(mailServer.getSmtp().getPort()));
        // The template must be saved, and so have an object id, before the activity can refer to
        // it by that id.
        IDfDocument template = (IDfDocument) repo.session.newObject("dm_document");
        template.setObjectName("task created");
        template.setContentType("xml");
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(TEMPLATE.getBytes("UTF-8"));
        template.setContent(content);
        template.link("/Temp");
        template.save();
        Process process = SampleProcess.build("Invoice");
        process.getActivity("Review").getEMailTemplateMap().put(EventType.WORKITEM_STARTED,
            ModelFactory.INSTANCE.createEMailTemplate(template.getObjectId().getId()));
        String processId = EngineHost.install(process);

        Workflow wf = api.createWorkflow(processId, "Start", "Invoice 17", "alice");
        List<Workitem> items = api.startWorkflow(wf.getKey(), "alice", ExecutionEngineType.DEBUGGER);

        // Waits up to 5000 ms for one message; a false result on timeout fails the test before the
        // message array is read.
        assertTrue(mailServer.waitForIncomingEmail(5000, 1));
        MimeMessage mail = mailServer.getReceivedMessages()[0];
        // The recipient is the user's user_address, which startForTest sets to the user name plus
        // @localhost.
        assertEquals("alice@localhost", mail.getAllRecipients()[0].toString());
        assertEquals("Invoice 17", mail.getSubject());
        // Worked example: a workitem with key K gives the body "Task: K", a CRLF, then
        // "Performer:" and the creating user's name; trim drops surrounding whitespace such as a
        // final line break.
        assertEquals("Task: " + items.get(0).getKey() + "\r\nPerformer: alice", String.valueOf(mail.getContent()).trim());
    }
}
