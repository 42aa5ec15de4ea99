package com.seldevia.bpm.rtutil;

class FunctionTokenizer {
    
    private String m_str;
    private int m_index;
    
    /** Creates a new instance of FunctionTokenizer */
    public FunctionTokenizer( String str ) {
        m_str= new String(str);
        m_index = 0;
    }
    
    /**
     * Sets m_index to the dot that ends the next token. A dot left of the first ')' is skipped for
     * the first dot after it, e.g. "a(x.y).b()" splits at 6.
     */
    public boolean hasMoreTokens(){
        if(m_str==null || m_str.length()==0)
            return false;
        
        //first find a '.'
        m_index = m_str.indexOf( '.' );
        
        //find the location of the next ')'.  If it appears to the right
        //of that above '.' then we will find the next '.' after this ')'
        int index2 = m_str.indexOf( ')' );
        
        if( m_index < index2 ) {
            m_index = m_str.indexOf( '.', index2 );
        }
        return true;
    }
    
    public String nextToken(){
        String next = null;
        
        // No dot left: the rest is the last token, and the null m_str ends hasMoreTokens.
        if( m_index < 0 ) {
            next = new String(m_str);
            m_str=null;
        } else {
        
            next = m_str.substring( 0, m_index );
            m_str = m_str.substring( m_index + 1 );
        }
        return next;
    }
}
