/*
 * Checks WebServicePackager on a repository from PackagingFixture. Two SBO modules are installed
 * with web service generation on, a WAR document Master.war is stored in /System/Modules/SBO, and
 * main adds (-a) or removes (-r) a service by name. After each step the test fetches the stored
 * WAR's content to look for dctmgen_HelloService.jar. It also lists the services that
 * dm_web_service_in_war relations tie to the WAR's current version. Other tests check that a WAR
 * at version 5.3 is refused with DfException and that SoftwareVersion compares a long build
 * number.
 */
package com.seldevia.bof.webservices.packager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevia.bof.ant.PackagingFixture;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebServicePackagerTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A WAR whose web-services section says version 6.5 (the framework stand-in needs at least 6.0). */
  static File war(File file, String version) throws Exception
  {
    Manifest mf = new Manifest();
    mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    Attributes ws = new Attributes();
    ws.putValue("Implementation-Version", version);
    mf.getEntries().put("com/seldevia/webservices", ws);
    JarOutputStream out = new JarOutputStream(new FileOutputStream(file), mf);
    out.putNextEntry(new ZipEntry("WEB-INF/web.xml"));
    out.write("<web-app/>".getBytes("UTF-8"));
    out.close();
    return file;
  }

  static String entries(IDfSession s, File dir) throws Exception
  {
    // Each fetch writes to a new file name made from nanoTime, so no fetch lands on an earlier
    // copy.
    String path = ((IDfSysObject) s.getObjectByPath("/System/Modules/SBO/Master.war")).getFile(new File(dir, "got" + System.nanoTime() + ".war").getPath());
    ZipFile zip = new ZipFile(path);
    // Only HelloService's jar is looked for: it is present after both adds and gone once
    // HelloService is removed.
    String found = zip.getEntry("WEB-INF/lib/dctmgen_HelloService.jar") == null ? "without" : "with";
    zip.close();
    return found;
  }

  /** The services the WAR's current version is related to. */
  static String related(IDfSession s) throws Exception
  {
    IDfCollection c = ((IDfSysObject) s.getObjectByPath("/System/Modules/SBO/Master.war")).getChildRelatives("dm_web_service_in_war");
    Set<String> names = new TreeSet<String>();
    // The TreeSet sorts the names, so the result reads the same whatever order the relations come
    // back in.
    while (c.next())
      names.add(s.getObject(c.getId("child_id")).getString("object_name"));
    c.close();
    return names.toString();
  }

  @Test
  public void serviceIsAddedToAndRemovedFromStoredWar() throws Exception
  {
    PackagingFixture f = new PackagingFixture(tmp.getRoot(), "wsrepo");
    f.ant("install", true);
    Path build = new File(tmp.getRoot(), "module.xml").toPath();
    // Renaming the module in module.xml makes the second install create a second SBO module,
    // Converter, with a web service.
    Files.write(build, new String(Files.readAllBytes(build), "UTF-8").replace("moduleName='HelloService'", "moduleName='Converter'").getBytes("UTF-8"));
    f.ant("install", true);
    IDfSession s = f.session();
    IDfSysObject doc = (IDfSysObject) s.newObject("dm_document");
    doc.setObjectName("Master.war");
    doc.setContentType("zip");
    doc.setFile(war(tmp.newFile("Master.war"), "6.5").getPath());
    doc.link("/System/Modules/SBO");
    doc.save();
    // main gets no repository or user among its arguments; it reads them from these properties,
    // which stay set for the rest of the JVM.
    System.setProperty("dfc.globalregistry.repository", "wsrepo");
    System.setProperty("dfc.globalregistry.username", "admin");

    WebServicePackager.main(new String[] {"-a", "HelloService", "Master.war"});
    WebServicePackager.main(new String[] {"-a", "Converter", "Master.war"});
    assertEquals("with", entries(s, tmp.getRoot()));
    // After both adds, the current version is related to both services.
    assertEquals("[Converter, HelloService]", related(s));

    WebServicePackager.main(new String[] {"-r", "HelloService", "Master.war"});
    assertEquals("without", entries(s, tmp.getRoot()));
    // Removing HelloService leaves Converter's relation in place.
    assertEquals("[Converter]", related(s));
  }

  @Test(expected = DfException.class)
  public void warBelowFrameworkMinimumIsRefused() throws Exception
  {
    PackagingFixture f = new PackagingFixture(tmp.getRoot(), "wsoldrepo");
    f.ant("install", true);
    IDfSession s = f.session();
    IDfSysObject doc = (IDfSysObject) s.newObject("dm_document");
    doc.setObjectName("Old.war");
    doc.setFile(war(tmp.newFile("Old.war"), "5.3").getPath());
    doc.link("/System/Modules/SBO");
    doc.save();
    // Called directly with the session, so the registry properties are not needed. The manifest
    // version 5.3 is what this test expects to be refused.
    WebServicePackager.addWebServiceToWar(s, "HelloService", "Old.war");
  }

  @Test
  public void versionWithLongBuildNumberIsCompared()
  {
    // The build number 20240101123 is above Integer.MAX_VALUE (2147483647), yet it must still
    // compare greater than 1.
    assertTrue(new SoftwareVersion("6.5.0.20240101123").compareTo(new SoftwareVersion("6.5.0.1")) > 0);
  }
}
