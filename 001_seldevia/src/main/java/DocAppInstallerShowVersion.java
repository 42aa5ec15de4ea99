/*
 * Prints the "Version" entry of the DocAppInstallerVersion resource bundle, or the exception text
 * from main when the lookup fails.
 */
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class DocAppInstallerShowVersion
{
	public DocAppInstallerShowVersion()
	{
	}

	public static void main( String[] args )
	{
		try
		{
			System.out.println(getDocAppInstallerVersion()) ;
		}
		catch ( Exception e )
		{
			System.out.println( e.toString() ) ;
		}
	}

	static public String getDocAppInstallerVersion()
	{
		// Overwritten on success; a missing bundle or key throws out of this method instead of
		// returning the default.
		String version = "Unknown" ;

		ResourceBundle bundle = PropertyResourceBundle.getBundle( "DocAppInstallerVersion" ) ;

		version = bundle.getString( "Version" ) ;

		return version ;
	}
}
