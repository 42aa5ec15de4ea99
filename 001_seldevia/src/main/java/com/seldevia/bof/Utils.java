package com.seldevia.bof;

import com.seldevia.bof.ant.BOFPackaging;
import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfValue;
import com.seldevia.operations.IDfCheckinNode;
import com.seldevia.operations.IDfCheckinOperation;
import com.seldevia.operations.IDfCopyNode;
import com.seldevia.operations.IDfCopyOperation;
import com.seldevia.operations.IDfDeleteOperation;
import com.seldevia.operations.IDfFile;
import com.seldevia.operations.IDfImportNode;
import com.seldevia.operations.IDfImportOperation;
import com.seldevia.operations.IDfOperationError;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

// This class contains all the utility methods which are required during BOF packaging.
public class Utils {
	public final static String     SEP            = "[\\\\/]";
	//temporary placeholder for an escaped delimiter while splitting
	public final static char       ESCAPE         = '\r';

	//sample usage of toList with an escaped delimiter
	public static void main( String[] args ){
    	// With ",," as the escape, "abc,abc,,ab" yields the tokens "abc" and "abc,ab"; the
    	// tokenizer itself never returns empty tokens.
    	List list = Utils.toList( "abc,abc,,ab,abc,,,abc,abc,,abc,,abc", ",", ",," );

    	int sz = list.size();
    	for( int i = 0; i < sz; i++ ){
    		String str = (String) list.get( i );
    		System.out.println( str );
    	}
	}

	//return the BOF package home directory, which is writable
	public static String getWritablePath(){
		String writablePath = System.getProperty( "java.io.tmpdir" );

		// An unset or empty temp directory falls back to dfc.data.dir, which may itself be null.
		if( writablePath == null || writablePath.length() <= 0 ){
			writablePath = System.getProperty( "dfc.data.dir" );
		}

		return writablePath;
	}

	//--------------------------------------------  methods for classpath  -------------------------------------------

	//get the list of jar path
	public static List extractPathsFromFileEntries( List fileEntrs ){
		// Capacity is at least 1 so a null input still yields an empty, usable list.
		List jarPaths = new ArrayList( fileEntrs == null ? 1 : fileEntrs.size() );

		int sz = fileEntrs == null ? 0 : fileEntrs.size();
		for( int i = 0; i < sz; i++ ){
			FileEntry entry = (FileEntry) fileEntrs.get( i );
			jarPaths.add( entry.filePath );
		}

		return jarPaths;
	}

	//convert the given classpath string to a list of URL
	public static URL[] toURLArray( List jarPaths ) throws DfException {
		//convert the given classpath string to a list of URL
		URL urlArray[] = new URL[jarPaths.size()];

		int sz = jarPaths.size();
		for( int i = 0; i < sz; i++ ){
			String classpathStr = (String) jarPaths.get( i );//file path of jar file
			try{
				File file = new File( classpathStr );
				// A jar that fails to convert throws through handleThrowable, so no null slot is
				// ever returned.
				urlArray[i] = file.toURL();
			}catch( MalformedURLException e ){
				handleThrowable( classpathStr, null, e );
			}
		}

		return urlArray;
	}

	//get a class loader for the given list of jar file paths
	public static ClassLoader getClassLoaderFromJars( List jarPaths ) throws DfException {
		ClassLoader parent;

		URL[] urlArray;
		URLClassLoader urlCL;

		//get the current thread's ContextClassLoader
		parent = Thread.currentThread().getContextClassLoader();

		urlCL = null;
		// Without a context loader the URLClassLoader uses the default system parent.
		if( parent != null ){
			//create a URLClassLoader to include all the jar files along with the given classpath
			urlArray = toURLArray( jarPaths );
			urlCL = new URLClassLoader( urlArray, parent );
		}else{
			//create a URLClassLoader to include all the jar files along with the given classpath
			urlArray = toURLArray( jarPaths );
			urlCL = new URLClassLoader( urlArray );
		}

		return urlCL;
	}

	//get the interface list for the given class
	public static void getInterfaceNames( Class cls, List interfaceNames ){
		if( cls == null )
			return;

		Class interfaces[] = cls.getInterfaces();
		for( int i = 0; i < interfaces.length; i++ ){
			Class iface = interfaces[i];
			String name = iface.getName();
			if( !interfaceNames.contains( name ) )
				interfaceNames.add( name );

			// Recursion collects super-interfaces too; the contains check keeps each name once
			// even when reached along several paths.
			getInterfaceNames( iface, interfaceNames ); //recursive to get the base interface names
		}

		//get the interfaces of the superclass
		getInterfaceNames( cls.getSuperclass(), interfaceNames );
	}

	//get the class object from classpath
	public static Class getClassFromPaths( String className, List jarPaths ) throws DfException {
		ClassLoader loader = null;

		String[] args;
		Class cls = null;
		try{
			loader = getClassLoaderFromJars( jarPaths );
			cls = loader.loadClass( className );
		}catch( ClassNotFoundException e ){
			args = new String[1];
			args[0] = className;
			throw new DfException( "BOF_PACK_PRIMARY_CLASS_NOT_FOUND", args, e );
		}

		return cls;
	}
	//----------------------------------  end of methods for classpath ------------------------------------

	//Converts the given array to a list of Strings
	public static void toList( String strs[], List dfStringList, boolean isAppend ){
		// With isAppend false the output list is cleared even if strs is null.
		if( !isAppend ){
			dfStringList.clear();
		}

		if( strs == null ){
			return;
		}

		//convert the given String array content to the output collection
		List strList = Arrays.asList( strs );
		dfStringList.addAll( strList );
	}

	//Converts the given list of strings to an IDfList of strings
	public static IDfList toStringDfList( List strs ) throws DfException {
		IDfClientX clntX = new DfClientX();
		IDfList dfList = clntX.getList();

		int sz = strs.size();
		for( int i=0; i < sz; i++ ){
			String str = (String)strs.get( i );
			dfList.appendString( str );
		}

		return dfList;
	}

	//Converts the given array of strings to an IDfList of strings
	public static IDfList toStringDfList( String strs[] ) throws DfException {
		IDfClientX clntX = new DfClientX();
		IDfList dfList = clntX.getList();

		for( String str : strs ){
			dfList.appendString( str );
		}

		return dfList;
	}

	public static String[] toStringArray( Collection col ){
		return (String[]) col.toArray( new String[col.size()] );
	}

	//get the names of all classes contained in the given jars
	public static List getClassNames( URL jarURLs[] ) throws DfException{
		List classNames = new ArrayList();

		for( int i = 0; i < jarURLs.length; i++ ){
			String tmpFilePath = jarURLs[i].getFile();
			JarFile jarFile = null;
			try{
				jarFile = new JarFile( tmpFilePath );

				Enumeration e = jarFile.entries();
				for( ; e.hasMoreElements(); ){
					ZipEntry zipEntry = (ZipEntry) e.nextElement();
					if( isClassFile( zipEntry ) ) {
						String className = zipEntry.toString();
						// isClassFile guarantees the ".class" suffix, so it can be cut off by
						// length.
						className = className.substring( 0, className.length() - ".class".length() );
						// Entry names use '/' (a '\' is also accepted), so "a/b/C.class" becomes
						// "a.b.C".
						className = className.replaceAll( Utils.SEP, "." ); // In case separator is / not .
						classNames.add( className );
					}
				}
			}catch( IOException e ){
				handleThrowable( tmpFilePath, null, e );
			}finally{
				if( jarFile != null ){
					try{
						jarFile.close();
					}catch( IOException ee ){
					}
				}
			}
		}

		return classNames;
	}

	private static boolean isClassFile( ZipEntry zipEntry ){
		return !zipEntry.isDirectory() && zipEntry.getName().endsWith( ".class" );
	}

	protected static void disconnect( IDfSession session ){
		try{
			// Adopted sessions are left connected; disconnect failures are ignored on purpose.
			if( session != null && !session.isAdopted() ){
				session.disconnect();
			}
		}catch( DfException e ){
		}
	}

	// Check whether text contains the id or not.
	public static boolean containId( String text, IDfId id ){
		boolean retval = false;

		while( true ){
			// A null or empty text, or a null or null-valued id, gives false.
			if( ( text == null || text.length() <= 0 ) || ( id  == null || id.isNull() ) )
				break;

			// A plain substring test, so a match may also come from a longer id containing this
			// one.
			retval = (text.indexOf( id.getId() ) >= 0); // check whether text contains the id or not.
			break;
		}

		return retval;
	}

	//return true if id is a folder or a system folder, false otherwise
	public static boolean isFolder( IDfId id ){
		int idType = id.getTypePart();

		// Only type parts 11 and 12 count as folders.
		return ( idType == 11 || idType == 12 );
	}

	//create a folder by the given name and put it to under the folder of the given dir path
	public static IDfSysObject createFolder( IDfSession session, String folderType, String parentDirPath, String folderName ) throws DfException {
		IDfSysObject folder = (IDfSysObject) session.newObject( folderType );
		folder.setObjectName( folderName );
		// The folder is linked and its ACL set before the single save, so it is stored in one
		// step.
		folder.link( parentDirPath );

		folder.setACLName( "BOF_acl" );
		folder.setACLDomain( "dm_dbo" );

		folder.save();

		return folder;
	}

	//get the id of the object at the given path in DB
	public static IDfId getObjIdFromDbPath( IDfSession session, String objTypeName, String objName, String folderPath, boolean isDescend ){
		StringBuffer strBuf = new StringBuffer( 64 );

		if( objTypeName != null && objTypeName.length() > 0 ){
			strBuf.append( objTypeName );
		}else{
			strBuf.append( "dm_sysobject" );
		}

		strBuf.append( " where " );

		// With no folder path the qualification searches the whole type by name only.
		if( folderPath != null && folderPath.length() > 0 ){
			strBuf.append( "FOLDER(" );

			// A value that parses as an object id is wrapped in ID(...) so FOLDER matches by id
			// rather than path.
			boolean isId = DfUtil.isObjectId( folderPath );
			if( isId )
				strBuf.append( "ID(" );
			strBuf.append( "'" ).append( DfUtil.escapeQuotedString( folderPath ) ).append( "'" );
			if( isId )
				strBuf.append( ")" );
			if( isDescend )
				strBuf.append( ", DESCEND" );
			strBuf.append( ")" ).append( " and " );
		}

		strBuf.append( "object_name = " )
			  .append( "'" ).append( DfUtil.escapeQuotedString( objName ) ).append( "'" )
			  ;

		IDfId objId = null;
		// Query failures are swallowed and return null, so callers see a failure and not-found the
		// same way.
		try{
			objId = session.getIdByQualification( strBuf.toString() );
		}catch( DfException e ){
		}

		return objId;
	}

	//get the object at the given path in DB
	public static IDfPersistentObject getObjFromDbPath( IDfSession session, String objTypeName, String objName, String folderPath, boolean isDescend ) throws DfException {
		IDfId objId;

		objId = getObjIdFromDbPath( session, objTypeName, objName, folderPath, isDescend );

		IDfPersistentObject persObj = null;
		if( objId != null && !objId.isNull() )
			persObj = session.getObject( objId );

		return persObj;
	}

	//delete the given doc object
	public static void deleteDoc( IDfClientX clntX, IDfSysObject doc ) throws DfException {
		IDfDeleteOperation delOper = clntX.getDeleteOperation();

		delOper.setVersionDeletionPolicy( 2 );
		delOper.add( doc );

		if( !delOper.execute() ){
			logOperationErrors( delOper.getErrors() );
			String[] args = new String[1];
			args[0] = doc.getObjectName();
			throw new DfBOFPackageException( "BOF_PACK_DELETE_FAILED", args );
		}
	}

	public static IDfSysObject copyObject( IDfClientX clntX, IDfSysObject doc, IDfId docDirId ) throws DfException {
		IDfCopyOperation copyOper = clntX.getCopyOperation();
	    copyOper.setDestinationFolderId( docDirId );
	    copyOper.setCopyPreference( 2 );

		IDfCopyNode copyNode = (IDfCopyNode) copyOper.add( doc );
		// add returns null when the document cannot be queued; errors are logged before throwing.
		if( copyNode == null ){
			logOperationErrors( copyOper.getErrors() );
			String[] args = new String[1];
			args[0] = doc.getObjectName();
			throw new DfBOFPackageException( "BOF_PACK_COPY_FAILED", args );
		}

		// Passing null keeps the copy's default name.
		copyNode.setNewObjectName( null );

		if( !copyOper.execute() ){
			logOperationErrors( copyOper.getErrors() );
			String[] args = new String[1];
			args[0] = doc.getObjectName();;
			throw new DfBOFPackageException( "BOF_PACK_CHECKIN_FAILED", args );
		}

		return copyNode.getNewObject();
	}

	//checkout from the given Doc object
	public static void checkoutDoc( IDfSysObject doc ) throws DfException {
		if( !doc.isCheckedOut() ){
			doc.checkout();
		}else{
			throw new DfException();
		}
	}

	//checkin to the given docDir with the content of the given file
	public static IDfSysObject checkinDoc( IDfClientX clntX, IDfSysObject doc, int version, String filePath ) throws DfException {
		IDfCheckinOperation checkinOper = clntX.getCheckinOperation();

		// Keep the local file after checkin.
		checkinOper.setKeepLocalFile( true );

		IDfCheckinNode checkinNode = (IDfCheckinNode)checkinOper.add( doc );
		checkinNode.setCheckinVersion( version );

		// Version 0 is the only case that sets the CURRENT label explicitly.
		if( version == 0 ){
			checkinNode.setVersionLabels( "CURRENT" );
		}

		//setup the given file to check in
		if( filePath != null && filePath.length() > 0 ){
			checkinNode.setFilePath( filePath );
		}

		//check in
		if( !checkinOper.execute() ){
			logOperationErrors( checkinOper.getErrors() );
			String[] args = new String[1];
			args[0] = filePath;
			throw new DfBOFPackageException( "BOF_PACK_CHECKIN_FAILED", args );
		}

		return checkinNode.getNewObject();
	}

	//import the given doc file to the given doc dir and set objTypeName as its object type
	public static IDfSysObject importDoc( IDfClientX clntX, IDfSession session, IDfId docDirId, String filePath, String objTypeName ) throws DfException {
		IDfImportOperation impOper = clntX.getImportOperation();
		impOper.setKeepLocalFile( true );
		impOper.setSession( session );
	    impOper.setDestinationFolderId( docDirId );

		//add the file to import
		IDfFile file = clntX.getFile( filePath );
		IDfImportNode importNode = (IDfImportNode)impOper.add( file );
		if( importNode == null ){
			logOperationErrors( impOper.getErrors() );
			String[] args = new String[1];
			args[0] = filePath;
			throw new DfBOFPackageException( "BOF_PACK_IMPORT_FAILED", args );
		}

		if( objTypeName != null && objTypeName.length() > 0 ){
			importNode.setDocbaseObjectType( objTypeName );
		}
		importNode.setNewObjectName( file.getName() );
		if( !impOper.execute() ){
			logOperationErrors( impOper.getErrors() );
			String[] args = new String[1];
			args[0] = filePath;
			throw new DfBOFPackageException( "BOF_PACK_IMPORT_FAILED", args );
		}

		IDfList objs = impOper.getNewObjects();
		// Only the first new object gets the ACL, since one file is imported.
		IDfSysObject obj = (IDfSysObject)objs.get( 0 );
		if( obj != null ){
			obj.setACLName( "BOF_acl" );
			obj.setACLDomain( "dm_dbo" );

			obj.save();
		}

		return obj;
	}

	// Set the given attr values of the object.
	public static void setAttrValues( IDfSysObject obj, Map uniqProps ) throws DfException {
		// Save is skipped when there is nothing to set, so no empty save is made.
		if( uniqProps != null && uniqProps.size() > 0 ){
			// set the attr values of this new doc object
			for( Iterator itor = uniqProps.entrySet().iterator(); itor.hasNext(); ){
				Map.Entry entry = (Map.Entry) itor.next();
				obj.setValue( (String)entry.getKey(), (IDfValue)entry.getValue() );
			}

			obj.save();
		}
	}

	// Set the given attr values of the objects in bofClsDocs.
	public static void setAttrValuesForDocs( IDfList bofClsDocs, Map uniqProps ) throws DfException {
		if( uniqProps != null && uniqProps.size() > 0 ){
			int sz = bofClsDocs.getCount();
			for( int i=0; i < sz; i++ ){
				IDfSysObject obj = (IDfSysObject)bofClsDocs.get( i );

				// set the attr values of this new doc object
				for( Iterator itor = uniqProps.entrySet().iterator(); itor.hasNext(); ){
					Map.Entry entry = (Map.Entry) itor.next();

					obj.setValue( (String)entry.getKey(), (IDfValue)entry.getValue() );
					// Each attribute is saved separately, so a failure midway leaves earlier ones
					// stored.
					obj.save();
				}
			}
		}
	}

	//just for debugging purpose
	public static void printStringList( List strList ){
		int sz = strList.size();
		for( int k = 0; k < sz; k++ ){
			String fileEntr = (String) strList.get( k );
			System.out.println( fileEntr );
		}
	}

	//just for debugging purpose
	public static void printStringDfList( IDfList idList ) throws DfException {
		int sz = idList.getCount();
		for( int k = 0; k < sz; k++ ){
			String fileEntr = idList.getString( k );
			System.out.println( fileEntr );
		}
	}

	public static String insertQuotesForIds( String idStr ){
		// The 20 extra chars are headroom for added quotes and commas.
		StringBuffer strBuf = new StringBuffer( idStr.length() + 20 );
		// Splits on whitespace: "a b" becomes "'a','b'"; tokens are not escaped.
		StringTokenizer strTok = new StringTokenizer( idStr );
		while( strTok.hasMoreTokens() ){
			//insert a comma before the token if there is at least one token;
			if( strBuf.length() > 0 )
				strBuf.append( "," );

        	String tmp = strTok.nextToken();
        	strBuf.append( "'" ).append( tmp ).append( "'" );
		}

		return strBuf.toString();
	}

    /**
     * Convert a given string (containing substrings delimited by any of the given delimiters) to a List
     * @param srcStr the string to be converted
     * @param delimiters the delimiters displaying in the srcStr
     * @return List the converted-list collection
     */
    public static List toList( String srcStr, String delimiters ){
    	List strList = new ArrayList();
        StringTokenizer strTok = new StringTokenizer( srcStr, delimiters );
        while( strTok.hasMoreTokens() ){
            String str = strTok.nextToken();
            strList.add( str );
        }

        return strList;
	}

    /**
     * Convert a given string (containing substrings delimited by any of the given delimiters) to a List,
     * where occurrences of the escape pattern stand for the delimiter itself inside a token
     * @param srcStr the string to be converted
     * @param delimiters the delimiters displaying in the srcStr
     * @param dblQuote the regex of the escape sequence that represents a literal delimiter
     * @return List the converted-list collection
     */
	public static List toList( String srcStr, String delimiters, String dblQuote ){
		String DEL_CHAR = Character.toString( ESCAPE );

		//hide the escaped delimiters behind a placeholder
		srcStr = srcStr.replaceAll( dblQuote, DEL_CHAR );
		//convert the srcStr to List
		List strList = toList( srcStr, delimiters );
		int sz = strList.size();
		//change back to the delim chars if needed
		for( int i=0; i < sz; i++ ){
			String str = (String)strList.get( i );
			// The whole delimiters string is put back for each placeholder, so this restores the
			// escaped text only when delimiters is one character; with "," the pair ",," in the
			// sample comes back as ",". A srcStr that already holds '\r' would also gain
			// delimiters here.
			str = str.replaceAll( DEL_CHAR, delimiters );
			strList.set( i, str );
		}

    	return strList;
	}

	//simply return a list to contain obj as its only element
	public static List asList( Object obj ){
		List objList = new ArrayList( 1 );
		objList.add( obj );

		return objList;
	}

	//get the OS path of the package container directory
	public static String getContainerDir( String pkgContainerRef ){
		String path = "";

		if( pkgContainerRef != null && pkgContainerRef.length() > 0 ){
			path = "/";
		}

		// A null ref passes the length check above but throws here; "tbo" becomes
		// "/System/Modules/TBO", and an empty ref yields "/System/Modules".
		if( pkgContainerRef.equalsIgnoreCase( "TBO" ) ){
			path += "TBO";
		}else if( pkgContainerRef.equalsIgnoreCase( "SBO" ) ){
			path += "SBO";
		}else{
			path += pkgContainerRef;
		}

		path = "/System/Modules" + path;

		return path;
	}

	private static Logger s_logger = null;
	//to lazily retrieve the logger for logging purpose
	private static Logger getLogger(){
		// The logger is fetched once and cached; while the accessor returns null it is asked again
		// on each call.
		if( s_logger == null )
			s_logger = (Logger) BOFPackaging.loggerAccess.get();

		return s_logger;
	}

	//log and throw an exception with a DfBOFPackageException
	public static void handleThrowable( String resId, String[] args, Throwable t ) throws DfException {
		logThrowable( resId, args, t );

	    // Always throws; callers may rely on code after this call never running.
	    throw new DfBOFPackageException( resId, args, t );
	}

	//log an exception with the error message resource id as well as the nested proto Exception
	public static void logThrowable( String resId, String[] args, Throwable t ){
		DfLogger.error( t, resId, args, t );

		//log to the packaging logger as well
		Logger logger = getLogger();
		if( logger != null ){
			logger.log( Level.SEVERE, resId, t );
		}
	}

	//log a warning
	public static void handleWarning( String resId, String[] args ){
		logWarning( resId, args );
	}

	//log a warning with a message resource id and its (optional) arguments
	public static void logWarning( String resId, String[] args ){
		//log to the packaging logger
		Logger logger = getLogger();
		if( logger != null ){
			if( args == null ){
				logger.log( Level.WARNING, resId );
			}else{
				logger.log( Level.WARNING, resId, args );
			}
		}
	}

	//log and throw an exception with the error message resource id and its (optional) arguments
	public static void handleError( String errResId, String[] args ) throws DfException {
		logError( errResId, args );

	    throw new DfBOFPackageException( errResId, args );
	}

	//log an error with the error message resource id and its (optional) arguments
	public static void logError( String errResId, String[] args ){
		DfLogger.error( Utils.class, errResId, args, null );

		//log to the packaging logger as well
		Logger logger = getLogger();
		if( logger != null ){
			if( args == null ){
				logger.log( Level.SEVERE, errResId );
			}else{
				logger.log( Level.SEVERE, errResId, args );
			}
		}
	}

	//log the DFC operation errors to the packaging logger
	public static void logOperationErrors( IDfList errs ){
		Logger logger = getLogger();
		if( logger != null && errs != null ){
			int sz = errs.getCount();
			for( int i = 0; i < sz; i++ ){
				try{
					IDfOperationError err = (IDfOperationError)errs.get( i );
					// Errors with an exception are logged with their stack trace; a failure to
					// read one error is logged and the loop continues.
					if( err.getException() != null ){
						logger.log( Level.SEVERE, err.getMessage(), err.getException() );
					}else{
						logger.log( Level.SEVERE, err.getMessage() );
					}
				}catch( DfException e ){
					DfLogger.error( Utils.class, "BOF_PACK_OBTAIN_OP_ERROR_FAILED", null, e );
					logger.log( Level.SEVERE, "BOF_PACK_OBTAIN_OP_ERROR_FAILED:"+e.toString() );
				}
			}
		}
	}

	//return true if the doc and the obj are linked with the link type
	//childId: the id of the linked object (doc) that is supposed to be linked to the linkTypeName of the parent obj
	//parentObj: the parent object that is supposed to have the link type of linkTypeName to the linkedDoc
	public static boolean doesRelationExist( IDfPersistentObject parentObj, IDfId childId, String linkTypeName ) throws DfException {
		//if already contains
		boolean foundRelation = false;
		IDfCollection collection = null;
		try{
			//first check to see if linkedDoc has already been linked to this doc; if yes, return
			if( parentObj != null && childId != null ){
				collection = parentObj.getChildRelatives( linkTypeName );
				for( ; collection != null && collection.next(); ){
					String tmpChildObjId = collection.getString( "child_id" );
					// Ids are compared ignoring case.
					if( tmpChildObjId.equalsIgnoreCase( childId.getId() ) ){
						foundRelation = true; //already linked
						break;
					}
				}
			}
		}catch( DfException e ){
			// A null childId never reaches here, because the query above only runs with a non-null
			// one.
			handleThrowable( childId.getId(), null, e );
		}finally{
			if( collection != null ){
				try{
					collection.close();
				}catch( DfException ee ){
					// A close failure throws from finally, which replaces any exception or result
					// from the try block.
					handleThrowable( "BOF_PACK_COLLECTION_CLOSE_FAILED", null, ee );
				}
			}
		}

		return foundRelation;
	}//end of doesRelationExist(.)

}//end of Utils
