/*
 * Prints the "Version" entry of the PolicyVersion resource bundle.
 */
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class PolicyShowVersion
{
	public PolicyShowVersion()
	{
	}

	public static void main( String[] args )
	{
		try
		{
			System.out.println(getPolicyVersion()) ;
		}
		catch ( Exception e )
		{
			System.out.println( e.toString() ) ;
		}
	}

	static public String getPolicyVersion()
	{
		// Returned as is when the bundle or key can't be loaded, because every exception below is
		// swallowed.
		String version = "Unknown" ;
		try
		{
			ResourceBundle bundle = PropertyResourceBundle.getBundle( "PolicyVersion" ) ;
			version = bundle.getString( "Version" ) ;
		}
		catch ( Exception e )
		{
		}
		return version ;
	}
}
