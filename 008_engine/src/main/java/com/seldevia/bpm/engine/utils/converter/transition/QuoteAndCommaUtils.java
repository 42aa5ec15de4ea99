package com.seldevia.bpm.engine.utils.converter.transition;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * QuoteAndCommaUtils contains utility methods to help parsing quoted users, separated by commas
 */
public class QuoteAndCommaUtils {

    /**
     * Utility method to create a human readable list of userNames, quoting each one separating them by a comma,
     *      except for the last one.
     *
     * @param userNames user names to quote; null gives an empty string
     * @return the quoted, comma separated user names
     */
    public static String quoteAndCommaSeparateUserNames(List<String> userNames) {
        if (userNames == null) return "";

        StringBuilder sb = new StringBuilder();
        int i=0;
        for (String userName : userNames) {
            // A name that itself contains a single quote is not escaped.
            String quotedUser = quoteUser(userName);
            sb.append(quotedUser);
            // The separator is added after every name except the last, so a list of a and b gives
            // 'a', 'b'.
            if (i < userNames.size() - 1) sb.append(", ");
            i++;
        }

        return sb.toString();
    }

    /**
     * Utility method to reduce comma separated, single-quoted user names to a list
     * @param commaSeparatedQuotedUserNames List of comma separated quoted participant names
     *                                      Participant names themselves are single quoted
     * @return the unquoted user names
     * @throws IOException
     */
    public static List<String> getCommaSeparatedUsersAsList(String commaSeparatedQuotedUserNames) throws IOException {

        // Only single-quoted tokens are kept, so commas, bare words and numbers are dropped. For
        // example, 'a', 'b' gives [a, b]. The input must be non-null.
        StreamTokenizer st = new StreamTokenizer(new StringReader(commaSeparatedQuotedUserNames));
        // Setting the quote character makes sval hold the text between the quotes, without the
        // quotes.
        st.quoteChar('\'');

        List<String> list = new ArrayList<String>();
        while ( st.nextToken() != StreamTokenizer.TT_EOF ) {
            switch (st.ttype) {
                case '\'':
                    list.add(st.sval);
                   break;
               default:
                   break;
            }
        }

        return list;
    }

    private static String quoteUser(String userName) {
        return "'" + userName + "'";
    }
}
