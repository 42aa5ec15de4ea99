package com.seldevia.bof.ant;

import com.seldevia.fc.client.IDfService;

/**
 * The primary class of the sample module that the packaging test (and the README's build file) puts in a jar.
 */
public class HelloService implements IDfService
{
  /**
   * Returns a constant; the tests only package this class and never call it.
   */
  public String getVersion()
  {
    return "1.0";
  }
}
