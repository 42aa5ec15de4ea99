/*
 * Runs one target of an Ant build file in a fresh Project. The constructor fixes the file, target
 * and extra properties, and run parses, applies the properties and executes.
 */
package com.seldevia.bof.ant;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

public class AntProjectRunner
{
  private File buildFile;
  private String target;
  private Properties props;
  public static final String DEFAULT_TARGET = "main";
  public static final String DEFAULT_BUILD_FILE_NAME = "build.xml";

  public AntProjectRunner(File paramFile, String paramString, Properties paramProperties)
  {
    // A directory argument means the build.xml inside it. Any other path is used as the build file
    // itself.
    if (!paramFile.isDirectory())
      this.buildFile = paramFile;
    else
      this.buildFile = new File(paramFile, "build.xml");
    this.target = paramString;
    this.props = paramProperties;
  }

  public void run()
  {
    Project localProject = new Project();
    localProject.init();
    ProjectHelper localProjectHelper = ProjectHelper.getProjectHelper();
    localProject.addReference("ant.projectHelper", localProjectHelper);
    localProjectHelper.parse(localProject, this.buildFile);
    // The properties are set after parsing, so tasks inside the executed target see them.
    if (this.props != null)
    {
      Iterator localIterator = this.props.entrySet().iterator();
      while (localIterator.hasNext())
      {
        Map.Entry localEntry = (Map.Entry)localIterator.next();
        localProject.setProperty((String)localEntry.getKey(), (String)localEntry.getValue());
      }
    }
    String str = this.target;
    Map localMap = localProject.getTargets();
    // Falls back to "main" only when the requested target is null or absent and the file defines
    // "main". For example, a request for "deploy" in a file with only "main" runs "main". When
    // neither exists, the requested name is passed through unchanged.
    if (((this.target == null) || (!localMap.containsKey(this.target))) && 
      (localMap.containsKey("main")))
      str = "main";
    localProject.executeTarget(str);
  }
}
