package com.seldevia.bof;

import java.util.StringTokenizer;

/**
 * This class is BO version
 */
public class Version implements Comparable {
	private String m_versionStr = "";

	//sample comparison of two versions
	public static void main( String[] args ){
		int compVal;

		Version ver1, ver2;
		ver1 = new Version( "100.0" );
		ver2 = new Version( "11.0.0.0" );

		compVal = ver1.compareTo( ver2 );

		System.out.println( compVal );
	}

	public Version( String versionStr ){
		// A null version string is stored as empty, so the other methods never see null.
		m_versionStr = (versionStr == null) ? "" : versionStr;
	}

	static public boolean isValidBizObjVersion( String taskResId ){
		Version ver = new Version( taskResId );
		return ver.isValid();
	}

    /** Make sure the version is appropriate
     * @return true     if valid
     */
    public boolean isValid() {
        boolean validity = true;

        // An empty version counts as valid and parses to all zeros.
        if( m_versionStr != null && m_versionStr.length() > 0 ){
	        try{
	            asIntArray();
	        }catch( DfBOFPackageException e ){
	            validity = false;
	        }
        }

        return validity;
    }

    /**
     * Compare with given Version instance level by level
     * @return  int        compare result
     */
    public int compareTo( Object obj ) {
        // A null argument compares as greater (1) and throws nothing; an invalid version on either
        // side throws RuntimeException instead.
        int result = 1;

        try{
	        if( obj != null ){
	            Version anotherVersion = (Version)obj;

	            if( isValid() && anotherVersion.isValid() ){
		            int myValues[] = asIntArray();
		            int otherValues[] = anotherVersion.asIntArray();
		            for( int i = 0; i < 4; i++ ){
		                // Levels are compared numerically, not as text, so the sample in main
		                // gives a positive result: 100 is greater than 11.
		                result = myValues[i] - otherValues[i];
		                if( result != 0 ) {
		                    break;
		                }
		            }
	            }else{
		        	//one of the versions is invalid
		        	String resStr = "BOF_PACK_INVALID_BO_VERSION";
		            throw new RuntimeException( resStr );
	            }
	        }
        }catch( DfBOFPackageException e ){
        	String resStr = "BOF_PACK_INVALID_BO_VERSION";
            throw new RuntimeException( resStr );
        }

        return result;
    }

    @Override
    public String toString(){
        return m_versionStr;
    }

    /**
     * Cut string into pieces by "."
     * @return String[]
     */
    private String[] asStringArray() {
    	StringTokenizer st = new StringTokenizer( m_versionStr, "." );
    	//at least 4 slots; more tokens yield a longer array so the caller can reject it
    	String strList[] = new String[Math.max( 4, st.countTokens() )];

    	int cnt = 0;
        for( ; st.hasMoreTokens(); ){
        	strList[cnt++] = st.nextToken();
        }

        return strList;
    }

    /**
     * Translate string array to int array for comparison convenient
     * @return int[]
     * @throws DfBOFPackageException
     */
    private int[] asIntArray() throws DfBOFPackageException {
        String stringValues[] = asStringArray();

        // Only more than four levels fail here; the length is never below four, because
        // asStringArray pads to four.
        if( stringValues.length <= 0 || stringValues.length > 4 )
            throw new DfBOFPackageException( "BOF_PACK_INVALID_BO_VERSION" );
        int intValues[] = new int[4];
        for( int i = 0; i < intValues.length; i++ ) {
        	String strVal = stringValues[i];
        	if( strVal != null && strVal.length() > 0 ){
	            try {
	            	intValues[i] = Integer.parseInt( stringValues[i] );
	            }catch( NumberFormatException nfe ){
	                throw new DfBOFPackageException( "BOF_PACK_INVALID_BO_VERSION" );
	            }
        	}else{
        		intValues[i] = 0;
        	}
        }

        return intValues;
    }
}
