/*
 * Builds the on-disk input of the packaging tests in the given folder. It points repository.home
 * at its repositories subfolder, creates the named repository, packs the compiled HelloService
 * class into lib/hello.jar and writes module.xml with the repository name filled in. ant runs one
 * target of that file in a fresh Ant project on each call. session logs in with the same user and
 * password as the build file. The constructor has to run before either method, since they read the
 * files and the property it sets.
 */
package com.seldevia.bof.ant;

import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.common.DfLoginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Input of the packaging tests: a repository, lib/hello.jar holding HelloService and the README's build file module.xml.
 */
public class PackagingFixture
{
  static final String BUILD =
      "<project name='module' default='install'>\n"
    + "  <property name='dctm.docbaseName' value='@REPO@'/>\n"
    + "  <property name='dctm.userName' value='admin'/>\n"
    + "  <property name='dctm.loginTix' value='secret'/>\n"
    + "  <property name='dctm.shared' location='.'/>\n"
    + "  <property name='dctm.devws.lib' location='lib'/>\n"
    + "  <property name='dctm.jdk.home' value='${java.home}'/>\n"
    + "  <taskdef name='bofpackage' classname='com.seldevia.bof.ant.BOFPackaging'/>\n"
    + "  <taskdef name='javalibrary' classname='com.seldevia.bof.ant.CreateJavaLibrary'/>\n"
    + "  <target name='install'>\n"
    + "    <bofpackage moduleName='HelloService' moduleType='SBO' implTech='Java' generateWebService='${webservice}'>\n"
    + "      <primaryClass name='com.seldevia.bof.ant.HelloService'/>\n"
    + "      <addToPackage><jarFileSet dir='lib' includes='hello.jar' jarType='implementation'/></addToPackage>\n"
    + "    </bofpackage>\n"
    + "  </target>\n"
    + "  <target name='update'>\n"
    + "    <bofpackage moduleName='HelloService' implTech='Java' description='updated'>\n"
    + "      <addToPackage versionPolicy='major'><jarFileSet dir='lib' includes='hello.jar' jarType='implementation'/></addToPackage>\n"
    + "    </bofpackage>\n"
    + "  </target>\n"
    + "  <target name='uninstall'><bofpackage moduleName='HelloService' uninstall='true'/></target>\n"
    + "  <target name='library'>\n"
    + "    <javalibrary><javalib name='HelloLib'><jarFileSet dir='lib' includes='hello.jar'/></javalib></javalibrary>\n"
    + "  </target>\n"
    + "</project>\n";

  final File dir;
  final String repo;

  public PackagingFixture(File dir, String repo) throws Exception
  {
    this.dir = dir;
    this.repo = repo;
    // This is set before Repository.create, so the repository lands under this folder's
    // repositories subfolder; the property applies to the whole JVM.
    System.setProperty("repository.home", new File(dir, "repositories").getPath());
    Repository.create(repo);
    new File(dir, "lib").mkdirs();
    JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "lib/hello.jar")));
    // The entry name follows the class's package path, so the class can be found by its full name
    // inside the jar.
    jar.putNextEntry(new ZipEntry("com/seldevia/bof/ant/HelloService.class"));
    // The name is relative, so it resolves in HelloService's own package on the test class path.
    InputStream in = HelloService.class.getResourceAsStream("HelloService.class");
    byte[] buf = new byte[4096];
    // Copies in chunks of up to 4096 bytes until read signals the end of the stream.
    for (int n; (n = in.read(buf)) > 0; )
      jar.write(buf, 0, n);
    in.close();
    jar.close();
    FileOutputStream out = new FileOutputStream(new File(dir, "module.xml"));
    out.write(BUILD.replace("@REPO@", repo).getBytes("UTF-8"));
    out.close();
  }

  /** Runs a target of module.xml as org.apache.tools.ant.Main does. */
  public void ant(String target, boolean webservice)
  {
    Project project = new Project();
    project.init();
    // String.valueOf yields true or false, which the install target passes to generateWebService.
    project.setUserProperty("webservice", String.valueOf(webservice));
    // Set here as Ant's launcher would set it, because this code runs without that launcher.
    project.setUserProperty("ant.file", new File(dir, "module.xml").getPath());
    project.setBasedir(dir.getPath());   // not Maven's basedir system property
    // Parsing also runs the file's top-level property and taskdef elements; executeTarget then
    // runs the chosen target.
    ProjectHelper.configureProject(project, new File(dir, "module.xml"));
    project.executeTarget(target);
  }

  public IDfSession session() throws Exception
  {
    DfLoginInfo login = new DfLoginInfo();
    login.setUser("admin");
    // Same password as dctm.loginTix in the build file.
    login.setPassword("secret");
    return DfClient.getLocalClient().newSession(repo, login);
  }
}
