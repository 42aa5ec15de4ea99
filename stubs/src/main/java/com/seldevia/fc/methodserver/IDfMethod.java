// Stands in for the method-server contract of the repository client library: a class the method server runs. Arguments arrive as name to values; the int result is the method's exit status.
package com.seldevia.fc.methodserver;

import java.io.PrintWriter;
import java.util.Map;

public interface IDfMethod
{
    public int execute(Map<String, String[]> args, PrintWriter writer) throws Exception;
}
