/*
 * Pairs an implementation technology with a primary class name; the constructor replaces the Java
 * default with whatever tech it receives.
 */
package com.seldevia.bof;

public class PrimaryClass
{
  // implementation technology defaults to Java
  private String implTech = IBOFPackager.TECH_JAVA;
  private String primaryClass = null;

  public PrimaryClass(String tech, String pc)
  {
    implTech = tech;
    primaryClass = pc;
  }

  public String getImplTech()
  {
    return implTech;
  }

  public String asString()
  {
    return primaryClass;
  }
}
