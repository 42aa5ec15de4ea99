package com.seldevia.bof.webservices.packager;

import com.seldevia.bof.DfBOFPackageException;
import com.seldevia.webservices.runtime.impl.framework.WebServiceException;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Checks the version of a web service jar against the minimum version
 * declared in the framework jar.
 */

public class MinVersionVerifier{



	private String m_jarVersionStr;




	/**
	 * A jar that cannot be opened or read leaves the version null, so isSupported() reports false
	 * instead of the constructor throwing.
	 */
	public MinVersionVerifier(File jar){
		try{
			// extract jar version
			m_jarVersionStr = extractManifestAttribute(jar,IMPL_VERSION);
		}catch(IOException e){
			m_jarVersionStr = null;
		}
	}


	/**
	 * Check if package version is supported.
	 * @return true is version is supported, otherwise false
	 * @throws DfBOFPackageException
	 */
	public boolean isSupported() throws DfBOFPackageException
	{
		// No readable version in the jar means unsupported; the framework jar is then never
		// consulted.
		if(m_jarVersionStr == null)
			return false;
		// find min version - this version has to be specified in Framework jar
		String minVer = findMinVersion();

		// Compared down to the update level; equal versions pass, so a jar at exactly the minimum
		// is supported.
		return (new SoftwareVersion(m_jarVersionStr)).compareTo(new SoftwareVersion(minVer)) >= 0;
	}


	/**
	 * Get version of the jar.
	 * @return version of the jar, or null if it could not be read
	 */
	public String getJarVersion(){
		return m_jarVersionStr;
	}

	private String findMinVersion() throws DfBOFPackageException
	{
		String minVer = null;
		// The framework jar is whichever jar or directory loaded WebServiceException; its manifest
		// carries the minimum version.
		URL fj = findFrameworkJar();
		if(fj != null){
			try
			{
				minVer = extractManifestAttribute(urlToFile(fj),IMPL_MIN_VERSION);
			}
			catch(IOException e)
			{
				throw new DfBOFPackageException(e);
			}
		}

		// A framework location that is unknown, unreadable or lacks the attribute all end here, so
		// a missing minimum is an error rather than a pass.
		if(minVer == null)
			throw new DfBOFPackageException("BOF_PACK_CANNOT_FIND_MIN_VERSION");

		return minVer;
	}


	/**
	 * Extract specified attribute frm manigest.
	 * @param jar - jar
	 * @param attr - attribute
	 * @return specified attribute
	 * @throws IOException
	 */
	private String extractManifestAttribute(File jar, String attr) throws IOException
	{
		JarFile jf = null;
		String attrVal = null;
		try{
			Manifest manifest;
			// A framework run from a classes folder keeps its manifest in META-INF of that folder.
			if(jar.isDirectory()){
				File mf = new File(jar, "META-INF/MANIFEST.MF");
				manifest = null;
				if(mf.isFile()){
					java.io.InputStream in = new java.io.FileInputStream(mf);
					try{
						manifest = new Manifest(in);
					}finally{
						in.close();
					}
				}
			}else{
				jf = new JarFile(jar);
				manifest = jf.getManifest();
			}
			if(manifest != null){
				// Only the named per-entry section is read; the same attributes in the main
				// section are ignored and yield null.
				Attributes wsSec = manifest.getAttributes(MANIFEST_WS_SECTION);
				if(wsSec != null){
					attrVal = wsSec.getValue(attr);
				}
			}
		}finally{
			// Closed even when reading throws, so the file handle is not held while the exception
			// propagates.
			if(jf != null){
				jf.close();
			}
		}
		return attrVal;
	}


	/**
	 * Find framework jar URL.
	 * @return framework jar URL.
	 */
	private URL findFrameworkJar()
	{
		ProtectionDomain pd = WebServiceException.class.getProtectionDomain();
		if(pd != null)
		{
			CodeSource cs = pd.getCodeSource();
			if(cs != null)
			{
				return cs.getLocation();
			}
		}
		return null;
	}


	/**
	 * Convert URL to file. Replace %20 with space character.
	 * @param url
	 * @return - file
	 */
	private File urlToFile(URL url){
		// Only %20 is decoded; other percent escapes in the path stay as they are and may name a
		// file that does not exist.
		return new File(url.getFile().replaceAll("%20"," "));
	}

	// jar WS manifest section
	private static final String MANIFEST_WS_SECTION = "com/seldevia/webservices";
	// manifest attribute
	private static final String IMPL_MIN_VERSION = "Implementation-Min_Version";
	// manifest attribute
	private static final String IMPL_VERSION = "Implementation-Version";
}
