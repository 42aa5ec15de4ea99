/*
 * Fills the repositories that the Ant tests export from and install into. The loop makes each
 * named repository and stores the login user in it, and only the first repository then gets the
 * content and the application. The new type is added to the application by the id that its create
 * type query returns. login is also how the tests open sessions on the target repository.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfDocument;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfProcess;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLoginInfo;

import java.io.ByteArrayOutputStream;

/**
 * Input of the export and install jobs: makes the repository (when missing) and stores the
 * application "SampleApp" holding a folder /Sample/Docs, a document readme.txt in it with text
 * content, a type sample_doc and an installed process SampleProcess (Start -> End); each further
 * name makes a target repository. All of them get the superuser "admin".
 * Usage: SampleApplication repository [target-repository ...]
 */
public class SampleApplication
{
    public static final String NAME = "SampleApp";
    public static final String USER = "admin";

    public static void main(String[] args) throws Exception
    {
        // Every argument, the first included, is handled here, so a target repository gets the
        // user but no content. An empty args array reaches args[0] below and ends in
        // ArrayIndexOutOfBoundsException.
        for (String name : args)
        {
            if (!Repository.exists(name))
                Repository.create(name);
            // The session that stores the user is itself logged in as USER, before that user
            // object has been saved.
            IDfPersistentObject user = login(name).newObject("dm_user");
            user.setString("user_name", USER);
            user.setInt("user_privileges", 16);
            user.save();
        }
        IDfSession s = login(args[0]);
        IDfFolder cabinet = (IDfFolder) s.newObject("dm_cabinet");
        cabinet.setObjectName("Sample");
        cabinet.save();
        IDfFolder folder = (IDfFolder) s.newObject("dm_folder");
        folder.setObjectName("Docs");
        // The path links depend on the order of saves: /Sample exists once the cabinet is saved,
        // and /Sample/Docs once this folder is.
        folder.link("/Sample");
        folder.save();
        IDfDocument doc = (IDfDocument) s.newObject("dm_document");
        doc.setObjectName("readme.txt");
        doc.setContentType("crtext");
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        text.write("Sample application content\n".getBytes("UTF-8"));
        doc.setContent(text);
        doc.link("/Sample/Docs");
        doc.save();

        IDfQuery q = new DfQuery();
        q.setDQL("create type sample_doc (sample_code string(32)) with supertype dm_document");
        IDfCollection c = q.execute(s, IDfQuery.DF_QUERY);
        // The query returns one row, and its new_object_id column holds the id of the new type.
        c.next();
        String typeId = c.getString("new_object_id");
        c.close();

        IDfActivity start = activity(s, "StartAct");
        IDfActivity end = activity(s, "EndAct");
        IDfProcess process = (IDfProcess) s.newObject("dm_process");
        process.setObjectName("SampleProcess");
        // addLink joins the activities by the names given here, Start and End, not by the activity
        // objects' names: toEnd runs from Start's OUT port to End's IN port, the ports that
        // activity() declares.
        process.addActivity("Start", start.getObjectId(), "begin", 0);
        process.addActivity("End", end.getObjectId(), "end", 0);
        process.addLink("toEnd", "Start", "OUT", "End", "IN");
        process.link("/Sample");
        process.save();
        // The process is validated and installed only after it has been saved.
        process.validate();
        process.install(true, false);

        IDfApplication app = DfAppUtils.newApplication(s, NAME);
        // Members are added while the application is checked out. cancelCheckout runs only if the
        // save left it checked out.
        app.checkout();
        app.addObject(folder);
        app.addObject(doc);
        app.addObjectById(new DfId(typeId));
        app.addObject(process);
        app.save();
        if (app.isCheckedOut())
            app.cancelCheckout();
        System.out.println("application " + NAME + " stored in repository " + args[0] + " (type " + typeId + ")");
    }

    static IDfActivity activity(IDfSession s, String name) throws Exception
    {
        IDfActivity a = (IDfActivity) s.newObject("dm_activity");
        a.setObjectName(name);
        a.addPort("IN", "INPUT");
        a.addPort("OUT", "OUTPUT");
        // Both ports carry the same package, Package0 of type dm_document.
        a.addPackageInfo("IN", "Package0", "dm_document", null, null, null);
        a.addPackageInfo("OUT", "Package0", "dm_document", null, null, null);
        a.setPerformerType(0);
        a.setPerformerName("dm_world");
        a.link("/Sample");
        a.save();
        return a;
    }

    public static IDfSession login(String repository) throws Exception
    {
        DfLoginInfo li = new DfLoginInfo();
        li.setUser(USER);
        li.setPassword(USER);
        return DfClient.getLocalClient().newSession(repository, li);
    }
}
