/*
 * A value key made of docbase, user name and ticket, with null-tolerant equality and a matching
 * hash, so it works as a key in hash-based collections.
 */
package com.seldevia.bpm.rtutil;

class SessionManagerKey
{
    private String docbase;
    private String userName;
    private String ticket;

    SessionManagerKey(String docbase, String userName, String ticket)
    {
        this.docbase = docbase;
        this.userName = userName;
        this.ticket = ticket;
    }

    public String getDocbase()
    {
        return docbase;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getTicket()
    {
        return ticket;
    }

    public boolean equals(Object thatObject)
    {
        if (this == thatObject)
        {
            return true;
        }

        // Comparing getClass means a subclass instance never equals a SessionManagerKey, which
        // keeps equals symmetric.
        if ((thatObject == null) || (getClass() != thatObject.getClass()))
        {
            return false;
        }

        SessionManagerKey that = (SessionManagerKey) thatObject;

        // Two null docbases count as equal, but a null on only one side makes the keys differ; the
        // same rule holds for the next two fields.
        if (docbase != null ? !docbase.equals(that.docbase) : that.docbase != null)
        {
            return false;
        }

        if (userName != null ? !userName.equals(that.userName) : that.userName != null)
        {
            return false;
        }

        if (ticket != null ? !ticket.equals(that.ticket) : that.ticket != null)
        {
            return false;
        }
        return true;
    }

    /**
     * Combines the same three fields that equals compares, so equal keys always get equal hashes.
     */
    public int hashCode()
    {
        int result;
        // Each null field adds 0, so a key with all three fields null hashes to 0.
        result = docbase != null ? docbase.hashCode() : 0;
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (ticket != null ? ticket.hashCode() : 0);
        return result;
    }
}
