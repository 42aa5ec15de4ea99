// Stands in for the repository client library's date-time value interface (own pattern language:
// "yyyy/mm/dd hh:mi:ss", where mm is the month and mi the minutes).
package com.seldevia.fc.common;

public interface IDfTime {
    java.util.Date getDate();
    String asString(String pattern);
    boolean isNullDate();
    boolean isValid();
    int compareTo(IDfTime other);
    String getPattern();
}
