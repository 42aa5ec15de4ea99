/*
 * Runs the targets of PackagingFixture's module.xml one after another against one repository and
 * checks the stored objects after each target. install creates the SBO module with its primary
 * class, its interface and jar version 1.0. update, with versionPolicy major, sets the description
 * and moves the jar to 2.0. uninstall removes the module and every jar version, and library files
 * the jar under a Java library. The second test gives update a moduleType but no primaryClass and
 * checks that the primary class set by install remains.
 */
package com.seldevia.bof.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BOFPackagingTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void moduleIsCreatedUpdatedUninstalledAndLibraryFiled() throws Exception
  {
    PackagingFixture f = new PackagingFixture(tmp.getRoot(), "bofrepo");
    f.ant("install", false);
    IDfSession s = f.session();
    IDfSysObject module = (IDfSysObject) s.getObjectByPath("/System/Modules/SBO/HelloService");
    assertEquals("com.seldevia.bof.ant.HelloService", module.getString("primary_class"));
    assertEquals("com.seldevia.fc.client.IDfService", module.getRepeatingString("a_interfaces", 0));
    assertEquals("1.0", ((IDfSysObject) s.getObjectByPath("/System/Modules/SBO/HelloService/hello.jar")).getImplicitVersionLabel());

    f.ant("update", false);
    assertEquals("updated", s.getObjectByPath("/System/Modules/SBO/HelloService").getString("module_description"));
    assertEquals("2.0", ((IDfSysObject) s.getObjectByPath("/System/Modules/SBO/HelloService/hello.jar")).getImplicitVersionLabel());

    f.ant("uninstall", false);
    assertNull(s.getObjectByPath("/System/Modules/SBO/HelloService"));
    // (all) makes the query match every version of dmc_jar, not just the current one.
    assertNull(s.getObjectByQualification("dmc_jar (all) where object_name = 'hello.jar'"));

    f.ant("library", false);
    assertNotNull(s.getObjectByPath("/System/Java Libraries/HelloLib/hello.jar"));
  }

  @Test
  public void serviceModuleIsUpdatedWithoutPrimaryClass() throws Exception
  {
    PackagingFixture f = new PackagingFixture(tmp.getRoot(), "bofsborepo");
    f.ant("install", false);
    Path build = new File(tmp.getRoot(), "module.xml").toPath();
    // Only the update target has implTech='Java' followed by description (install follows it with
    // generateWebService), so this inserts moduleType='SBO' there alone.
    Files.write(build, new String(Files.readAllBytes(build), "UTF-8").replace("implTech='Java' description", "moduleType='SBO' implTech='Java' description").getBytes("UTF-8"));
    f.ant("update", false);
    IDfSysObject module = (IDfSysObject) f.session().getObjectByPath("/System/Modules/SBO/HelloService");
    assertEquals("updated", module.getString("module_description"));
    assertEquals("com.seldevia.bof.ant.HelloService", module.getString("primary_class"));
  }
}
