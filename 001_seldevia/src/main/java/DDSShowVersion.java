/*
 * Prints the "Version" entry of the DDSVersion resource bundle.
 */
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class DDSShowVersion
{
	public DDSShowVersion()
	{
	}

	public static void main( String[] args )
	{
		try
		{
			System.out.println(getDDSVersion()) ;
		}
		catch ( Exception e )
		{
			System.out.println( e.toString() ) ;
		}
	}

	static public String getDDSVersion()
	{
		// Returned as is when the bundle or key can't be loaded, because every exception below is
		// swallowed.
		String version = "Unknown" ;
		try
		{
			ResourceBundle bundle = PropertyResourceBundle.getBundle( "DDSVersion" ) ;
			version = bundle.getString( "Version" ) ;
		}
		catch ( Exception e )
		{
		}
		return version ;
	}
}
