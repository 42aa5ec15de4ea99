/*
 * Models one named performer condition: the users it assigns and the expression that selects it.
 * Identity is by name alone, so lists find a condition with contains/indexOf on a name-only probe.
 * The nested User holds either a parsed process-data variable or a plain user name.
 * toString(process) renders a User for storage.
 */
package com.seldevia.bpm.performer;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.expression.ExpressionContainer;
import com.seldevia.bpm.expression.Variable;
import com.seldevia.bpm.expression.utils.ExpressionUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.IDfList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Condition {
    private String name;
    private List<User> users;
    private ExpressionContainer expression;

    // This constructor is useful in creating collection for searching single object of condition
    Condition(String name) throws DfException {
        // This constructor leaves expression null; getExpression still never returns null.
        this.name = name;
        this.users = new ArrayList<User>();
    }

    public Condition(String name, List<User> users, ExpressionContainer expression) {
        this.name = name;
        // Copies the caller's list so that later changes to it do not leak in. getUsers then
        // exposes only a read-only view, and addUser is the one way to grow the list.
        this.users = users != null? new ArrayList<User>(users) : new ArrayList<User>();
        setComplexExpression(expression);
    }

    public String getName() {
        return name;
    }

    public List<User> getUsers() {
        return Collections.unmodifiableList(users);
    }

    /**
     * Renders the users in list order. Each user goes through toString(process), so process-data
     * users are rendered by ExpressionUtils instead of being stored as variables.
     */
    public IDfList getUsersAsIDfList(IDfProcessEx process) throws DfException {
        IDfList list = new DfList();
        for (User user : getUsers()) {
            list.appendString(user.toString(process));
        }
        return list;
    }

    /**
     * Never returns null. When expression is null, a fresh empty container is returned, and
     * changes made to it are not kept.
     */
    public ExpressionContainer getExpression()  {
        if (expression != null) {
            return expression;
        }
        return new ExpressionContainer();
    }

    public boolean isAnyExpressionPredicateStyle() {
        return getExpression().containsXPathCondition();
    }

    void setComplexExpression(ExpressionContainer expression)  {
        if (expression == null) {
            this.expression = new ExpressionContainer();
        } else {
            this.expression = expression;
        }
    }

    /**
     * The assertion is checked only when assertions are enabled, so an empty name can otherwise
     * get through. The User constructor decides whether the name is a process-data reference.
     */
    void addUser(IDfProcessEx process, String user) throws DfException {
        assert !StringUtils.isEmpty(user) : "User name cannot be empty";
        this.users.add(new User(process, user));
    }

    /**
     * Equality and hashCode use only the name, so two conditions with different users or
     * expressions are equal. Both methods assume a non-null name.
     */
    @Override
    public boolean equals(Object that) {
        if (that == this) {
            return true;
        }

        if (!(that instanceof Condition)) {
            return false;
        }

        Condition thatCondition = (Condition) that;
        return thatCondition.getName().equals(this.getName());
    }

    @Override
    public int hashCode() {
        return this.getName().hashCode();
    }

    // *****************************************************
    // Inner class User
    // *****************************************************
    public static class User {
        /**
         * The constructors set at most one of processData and user; the other stays null.
         */
        private Variable processData;
        private String user;

        public User(Variable processData) {
            this.processData = processData;
        }

        public User(String user) {
            this.user = user;
        }

        public User(IDfProcessEx process, String user) throws DfException {
            // Strings that ExpressionUtils recognises as process-data references are parsed into a
            // Variable. Any other string is kept as a literal user name.
            if (ExpressionUtils.isProcessData(user)) {
                this.processData = ExpressionUtils.parseProcessData(process, user);
            } else {
                this.user = user;
            }
        }

        public Variable getProcessData() {
            return processData;
        }

        public String getUser() {
            return user;
        }

        /**
         * The process is needed only for process-data users. A literal user is returned unchanged,
         * and it is null if it was built with null.
         */
        public String toString(IDfProcessEx process) throws DfException {
            if (this.processData != null) {
                return ExpressionUtils.getProcessDataAsString(process, this.processData);
            }
            return this.user;
        }

        @Override
        public String toString() {
            // Passes a null process. If that throws DfException, the stack trace is printed and
            // Object's default toString is returned.
            try {
                return toString(null);
            } catch (DfException ignore) {
                ignore.printStackTrace();
            }
            return super.toString();
        }
    }

}
