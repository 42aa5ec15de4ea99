/*
 * Checks DfAppInstaller's command line end to end against repositories kept under a temporary
 * folder. Before each test SampleApplication.main runs for the repositories src and dst, and the
 * application it leaves in src is exported as a directory archive. Most tests then install that
 * archive into dst through DfAppInstaller.main with the -d, -n, -p and -a options, and inspect dst
 * through a fresh login. The repository.home system property points the repositories at the
 * temporary folder during a test and is put back afterwards. Two tests drive
 * DfAppInstallerACLObject directly on src, and one checks that leaving out -a prints only the
 * usage.
 */
package com.seldevia.ApplicationInstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.SampleApplication;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfProcess;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** DfAppInstaller's command line: installs an exported application into a second repository. */
public class DfAppInstallerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String home;
    private String archive;

    @Before
    public void exportSample() throws Exception
    {
        // The previous value is kept so restore can put it back; it is null when the property was
        // never set.
        home = System.getProperty("repository.home");
        // Must be set before SampleApplication.main runs, so the repositories it uses live under
        // this test's own temporary folder.
        System.setProperty("repository.home", tmp.getRoot().getPath());
        SampleApplication.main(new String[] {"src", "dst"});
        // makeExternalApplication writes the export under the temporary folder; the lookup must
        // find the application in src, or the call fails on a null result.
        DfAppUtils.findFromApplicationName(SampleApplication.login("src"), SampleApplication.NAME)
            .makeExternalApplication(tmp.getRoot().getPath());
        // The archive is the directory named after the application inside that folder; the tests
        // later read and delete files in it.
        archive = new File(tmp.getRoot(), SampleApplication.NAME).getPath();
    }

    @After
    public void restore()
    {
        // System.setProperty throws on a null value, so a property that was unset has to be
        // cleared instead.
        if (home == null)
            System.clearProperty("repository.home");
        else
            System.setProperty("repository.home", home);
    }

    @Test
    public void installsTheArchiveIntoTheSecondRepository() throws Exception
    {
        // Installs the archive into dst, logged in as admin with password admin.
        DfAppInstaller.main(new String[] {"-d", "dst", "-n", "admin", "-p", "admin", "-a", archive});

        IDfSession s = SampleApplication.login("dst");
        assertNotNull(DfAppUtils.findFromApplicationName(s, SampleApplication.NAME));
        assertNotNull(s.getType("sample_doc"));
        // The process must come across with both of its activities.
        IDfProcess process = (IDfProcess) s.getObjectByQualification("dm_process where object_name = 'SampleProcess'");
        assertEquals(2, process.getActivityCount());
        IDfFolder docs = (IDfFolder) s.getObjectByQualification("dm_folder where object_name = 'Docs'");
        IDfSysObject doc = (IDfSysObject) s.getObjectByQualification("dm_document where object_name = 'readme.txt'");
        // The document has to sit in at least one folder, and the next query narrows that to Docs
        // by matching Docs's id against the repeating i_folder_id attribute.
        assertTrue(doc.getFolderIdCount() > 0);
        assertNotNull(s.getObjectByQualification("dm_document where object_name = 'readme.txt' and any i_folder_id = '"
            + docs.getObjectId().getId() + "'"));
        ByteArrayInputStream content = doc.getContent();
        // For a ByteArrayInputStream available() is the full count of unread bytes, so one read
        // fills the array with the whole content.
        byte[] text = new byte[content.available()];
        content.read(text);
        assertEquals("Sample application content\n", new String(text, "UTF-8"));
        // The installer writes its log into the archive directory, and the test requires that log
        // to contain COMMIT TRANSACTION.
        String log = new String(Files.readAllBytes(new File(archive, "SampleApp_installerLog.html").toPath()), "UTF-8");
        assertTrue(log.contains("COMMIT TRANSACTION"));
    }

    @Test
    public void reinstallChecksInTheNextVersion() throws Exception
    {
        // The same arguments are used twice, so the second run meets the objects the first one
        // created.
        String[] args = {"-d", "dst", "-n", "admin", "-p", "admin", "-a", archive};
        DfAppInstaller.main(args);
        IDfSession s = SampleApplication.login("dst");
        IDfSysObject first = (IDfSysObject) s.getObjectByQualification("dm_document where object_name = 'readme.txt'");
        assertEquals("[1.0, CURRENT]", labels(first));

        DfAppInstaller.main(args);
        // The same session is reused; the query now returns the new version, labelled 1.1 and
        // CURRENT.
        IDfSysObject next = (IDfSysObject) s.getObjectByQualification("dm_document where object_name = 'readme.txt'");
        assertEquals("[1.1, CURRENT]", labels(next));
        // Fetching the first object again by its id shows that the old version remains and has
        // lost only its CURRENT label.
        assertEquals("[1.0]", labels((IDfSysObject) s.getObject(first.getObjectId())));
    }

    @Test
    public void installsWithoutAPropertiesFile() throws Exception
    {
        // delete() returning true also proves that the export had written the properties file.
        assertTrue(new File(archive, SampleApplication.NAME + ".properties").delete());
        DfAppInstaller.main(new String[] {"-d", "dst", "-n", "admin", "-p", "admin", "-a", archive});

        IDfSession s = SampleApplication.login("dst");
        assertNotNull(DfAppUtils.findFromApplicationName(s, SampleApplication.NAME));
        assertNotNull(s.getType("sample_doc"));
        assertNotNull(s.getObjectByQualification("dm_document where object_name = 'readme.txt'"));
    }

    @Test
    public void aclTakenFromTheRepositoryIsFoundThere() throws Exception
    {
        IDfSession s = SampleApplication.login("src");
        IDfACL acl = s.getACL("dm_dbo", "BOF_acl");
        // Built from the ACL that already exists in src, so verifyObject is expected to find it
        // there and not mark it as new.
        DfAppInstallerACLObject o = new DfAppInstallerACLObject("BOF_acl", acl.getObjectId(), s,
            DfAppUtils.findFromApplicationName(s, SampleApplication.NAME));
        o.verifyObject();
        assertEquals("BOF_acl", o.getName());
        assertFalse(o.isObjectNew());
    }

    @Test
    public void aclTakenFromTheRepositoryTakesItsEntriesBack() throws Exception
    {
        IDfSession s = SampleApplication.login("src");
        IDfACL acl = s.getACL("dm_dbo", "BOF_acl");
        DfAppInstallerACLObject o = new DfAppInstallerACLObject("BOF_acl", acl.getObjectId(), s,
            DfAppUtils.findFromApplicationName(s, SampleApplication.NAME));
        // The field is set directly so that insertObjectData works on this ACL.
        o.m_dfAclObj = acl;
        o.insertObjectData();
        // The dm_world entry is located by name among the r_accessor_name values, and its permit
        // must read 3 afterwards.
        assertEquals(3, acl.getAccessorPermit(acl.findString("r_accessor_name", "dm_world")));
    }

    /**
     * Joins an object's version labels in order into one bracketed, comma-separated string, for
     * example [1.0, CURRENT], so that a single assertEquals can check them.
     */
    static String labels(IDfSysObject o) throws Exception
    {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < o.getVersionLabelCount(); i++)
            l.add(o.getVersionLabel(i));
        return l.toString();
    }

    @Test
    public void missingArchiveGivesTheUsage() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured so that the usage text can be compared exactly.
        System.setOut(new PrintStream(printed, true));
        try
        {
            DfAppInstaller.main(new String[] {"-d", "dst", "-n", "admin", "-p", "admin"});
        }
        finally
        {
            // Restored in finally, so a main that throws still leaves System.out working for later
            // tests.
            System.setOut(out);
        }
        assertEquals(DfAppInstaller.getUsageString() + "\n", printed.toString());
        // Without -a nothing may be installed into dst.
        assertNull(DfAppUtils.findFromApplicationName(SampleApplication.login("dst"), SampleApplication.NAME));
    }
}
