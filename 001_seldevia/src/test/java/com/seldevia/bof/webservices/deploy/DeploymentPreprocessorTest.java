/*
 * Builds a WAR whose WEB-INF/lib holds the jar dctmgen_Hello.jar containing one WSDL file. It runs
 * DeploymentPreprocessor on that WAR with a new base address, then reads the WSDL back out of the
 * nested jar in the rewritten WAR. The SOAP address must now be the given base followed by the
 * original path /services/HelloService.
 */
package com.seldevia.bof.webservices.deploy;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeploymentPreprocessorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  static final String WSDL = "<wsdl:definitions xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/' xmlns:wsdlsoap='http://schemas.xmlsoap.org/wsdl/soap/'>"
    + "<wsdl:service name='HelloService'><wsdl:port name='HelloPort' binding='HelloBinding'>"
    + "<wsdlsoap:address location='http://localhost:8080/services/HelloService'/></wsdl:port></wsdl:service></wsdl:definitions>";

  @Test
  public void soapAddressOfWsdlInWarIsRewritten() throws Exception
  {
    // The inner jar is built in memory and stored as one entry of the WAR, so the rewrite has to
    // reach into a jar nested inside a zip.
    ByteArrayOutputStream jarBytes = new ByteArrayOutputStream();
    JarOutputStream jar = new JarOutputStream(jarBytes);
    jar.putNextEntry(new ZipEntry("Hello.wsdl"));
    jar.write(WSDL.getBytes("UTF-8"));
    jar.close();
    File war = tmp.newFile("Local.war");
    JarOutputStream out = new JarOutputStream(new FileOutputStream(war));
    out.putNextEntry(new ZipEntry("WEB-INF/lib/dctmgen_Hello.jar"));
    out.write(jarBytes.toByteArray());
    out.close();

    DeploymentPreprocessor.main(new String[] {"http://example.org:9080/ws", war.getPath()});

    ZipFile zip = new ZipFile(war);
    ZipInputStream in = new ZipInputStream(zip.getInputStream(zip.getEntry("WEB-INF/lib/dctmgen_Hello.jar")));
    // The nested jar has Hello.wsdl as its only entry, so the first entry is that file.
    in.getNextEntry();
    String wsdl = new String(in.readAllBytes(), "UTF-8");
    zip.close();
    // The WSDL text serves as the failure message. The expected attribute is in double quotes,
    // though the input used single quotes.
    assertTrue(wsdl, wsdl.contains("location=\"http://example.org:9080/ws/services/HelloService\""));
  }
}
