/*
 * Runs the DocAppArchive and DocAppInstall tasks through Ant against repositories kept under a
 * temporary folder. Before each test, repository.home points at that folder and SampleApplication
 * fills src and gives dst its user; after the test, the previous value of the property is put
 * back. Each test writes the build file, exports SampleApp from src into archive/SampleApp, and
 * then installs into dst or only verifies against it. The results are checked both on disk and in
 * the repository.
 */
package com.seldevia.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.SampleApplication;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The DocAppArchive and DocAppInstall tasks, run from a build file by Ant. */
public class DocAppTasksTest
{
    /** The build file of the README. */
    static final String BUILD =
        "<project name=\"sampleapp\" default=\"export\">\n"
        + "  <property name=\"dctm.docbaseName\" value=\"src\"/>\n"
        + "  <property name=\"dctm.userName\" value=\"admin\"/>\n"
        + "  <property name=\"dctm.loginTix\" value=\"admin\"/>\n"
        + "  <property name=\"dctm.domain\" value=\"\"/>\n"
        + "  <taskdef name=\"docAppArchive\" classname=\"com.seldevia.ant.DocAppArchive\"/>\n"
        + "  <taskdef name=\"docAppInstall\" classname=\"com.seldevia.ant.DocAppInstall\"/>\n"
        + "  <target name=\"export\"><docAppArchive docAppName=\"SampleApp\" archivePath=\"archive\"/></target>\n"
        + "  <target name=\"install\"><docAppInstall archivePath=\"archive/SampleApp\"/></target>\n"
        + "  <target name=\"verify\"><docAppInstall archivePath=\"archive/SampleApp\" verifyOnly=\"true\"/></target>\n"
        + "</project>\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String home;

    @Before
    public void sample() throws Exception
    {
        // The old value is kept so that restore can put it back, or clear the property if it was
        // unset.
        home = System.getProperty("repository.home");
        System.setProperty("repository.home", tmp.getRoot().getPath());
        SampleApplication.main(new String[] {"src", "dst"});
    }

    @After
    public void restore()
    {
        if (home == null)
            System.clearProperty("repository.home");
        else
            System.setProperty("repository.home", home);
    }

    private void ant(String target, String docbase) throws Exception
    {
        // TemporaryFolder.newFile fails when the file already exists, which is why tests delete
        // build.xml between two runs of ant.
        File build = tmp.newFile("build.xml");
        Files.write(build.toPath(), BUILD.getBytes("UTF-8"));
        Project project = new Project();
        project.init();
        // Maven sets the system property basedir, which Ant would take over the build file's folder
        project.setBasedir(tmp.getRoot().getPath());
        // A user property overrides the property element of the same name in the build file, so
        // the same file can target dst instead of src.
        if (docbase != null)
            project.setUserProperty(AntUtils.DOCBASE_NAME, docbase);
        ProjectHelper.configureProject(project, build);
        // executeTarget runs the named target after the project has been configured from the file.
        project.executeTarget(target);
    }

    @Test
    public void exportWritesTheArchive() throws Exception
    {
        ant("export", null);
        File archive = new File(tmp.getRoot(), "archive/SampleApp");
        // File.length returns 0 for a missing file, so this check also proves that objects exists.
        assertTrue(new File(archive, "objects").length() > 0);
        assertTrue(new File(archive, "SampleApp.properties").isFile());
        assertTrue(new String(Files.readAllBytes(new File(archive, "SampleApp_ArchiveLog.html").toPath()), "UTF-8")
            .contains("Finished Archiving Nodes in the Application"));
        // file0 must hold exactly the text that SampleApplication stored as readme.txt's content.
        assertEquals("Sample application content\n",
            new String(Files.readAllBytes(new File(archive, "file0").toPath()), "UTF-8"));
    }

    @Test
    public void installTaskInstallsTheArchive() throws Exception
    {
        ant("export", null);
        new File(tmp.getRoot(), "build.xml").delete();
        // The install runs against dst, while the archive path in the build file stays the one
        // that export wrote.
        ant("install", "dst");
        IDfSession s = SampleApplication.login("dst");
        assertNotNull(DfAppUtils.findFromApplicationName(s, SampleApplication.NAME));
        assertNotNull(s.getObjectByQualification("dm_document where object_name = 'readme.txt'"));
        assertTrue(new File(tmp.getRoot(), "archive/SampleApp/SampleApp_installerLog.html").isFile());
    }

    @Test
    public void verifyOnlyLeavesTheTargetUnchanged() throws Exception
    {
        ant("export", null);
        new File(tmp.getRoot(), "build.xml").delete();
        IDfSession s = SampleApplication.login("dst");
        // The application must be absent beforehand; otherwise an unchanged dst after verify would
        // prove nothing.
        assertNull(DfAppUtils.findFromApplicationName(s, SampleApplication.NAME));
        String before = sysObjects(s);
        ant("verify", "dst");
        // Adding or removing any sysobject, or changing any i_vstamp, would make the two snapshots
        // differ.
        assertEquals(before, sysObjects(s));
        // The archive holds the type sample_doc, yet verify does not create it.
        assertNull(s.getType("sample_doc"));
        // The installer log still reports the check made on readme.txt.
        assertTrue(new String(Files.readAllBytes(new File(tmp.getRoot(), "archive/SampleApp/SampleApp_installerLog.html")
            .toPath()), "UTF-8").contains("No error: readme.txt"));
    }

    private static String sysObjects(IDfSession s) throws Exception
    {
        IDfQuery q = new DfQuery();
        // Both snapshots rely on the query returning rows in the same order each time.
        q.setDQL("select r_object_id, i_vstamp from dm_sysobject");
        IDfCollection c = q.execute(s, IDfQuery.DF_READ_QUERY);
        StringBuilder all = new StringBuilder();
        while (c.next())
            all.append(c.getString("r_object_id")).append(' ').append(c.getInt("i_vstamp")).append('\n');
        c.close();
        return all.toString();
    }
}
