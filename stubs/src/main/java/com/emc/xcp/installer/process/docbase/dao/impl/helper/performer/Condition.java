// Stands in for the outside xCP model and runtime library (com.emc): a condition of a conditional performer; its User is a performer it gives.
package com.emc.xcp.installer.process.docbase.dao.impl.helper.performer;

public class Condition {

    /** A performer of the condition, in the storage form of the repository activity. */
    public static class User {
        private final String user;

        public User(String user) {
            this.user = user;
        }

        public String getUser() {
            return user;
        }
    }
}
