/*
 * Prints the "Version" entry of the AppMgrVersion resource bundle; a missing bundle or key throws
 * out to main, which prints the exception text instead.
 */
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class AppMgrShowVersion
{
	public AppMgrShowVersion()
	{
	}

	public static void main( String[] args )
	{
		try
		{
			System.out.println(getAppMgrVersion()) ;
		}
		catch ( Exception e )
		{
			System.out.println( e.toString() ) ;
		}
	}

	static public String getAppMgrVersion()
	{
		String version ;

		ResourceBundle bundle = PropertyResourceBundle.getBundle( "AppMgrVersion" ) ;

		version = bundle.getString( "Version" ) ;

		return version ;
	}
}
