// Stands in for the qualification-component helpers: the technology of a component as a name and back. The values are
// the build-technology flags of dm_component (named as 001 DpsExportNode_QualifiedComponent names them); any other
// value is "?" and an unknown name is 0.
package com.seldevia.dart;

public final class QualCompUtil {
    private static final int[] TECHNOLOGIES = {1, 2, 4, 8, 16, 32, 64, 128, 256};
    private static final String[] NAMES = {"ACX Form", "Java Bean Cab File", "Java Bean Jar File", "Web",
            "Windows Executable", "Data Module", "Workflow", "Smart Lists", "Procedure"};

    private QualCompUtil() {
    }

    public static String getTechnologyAsString(int technology) {
        for (int i = 0; i < TECHNOLOGIES.length; i++)
            if (TECHNOLOGIES[i] == technology)
                return NAMES[i];
        return "?";
    }

    public static int techStringToTechInt(String technology) {
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i].equalsIgnoreCase(technology))
                return TECHNOLOGIES[i];
        return 0;
    }
}
