/*
 * Runs the main method of four version printers with System.out redirected into a buffer, then
 * checks that each printed 1.0 on its own line, in call order.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ShowVersionTest
{
	@Test
	public void versionPrintersPrintTheVersionOfTheirBundles()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			AppMgrShowVersion.main(new String[0]);
			DDSShowVersion.main(new String[0]);
			DocAppInstallerShowVersion.main(new String[0]);
			PolicyShowVersion.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		// Carriage returns are stripped so the expected text also matches where println ends lines
		// with \r\n.
		assertEquals("1.0\n1.0\n1.0\n1.0\n", printed.toString().replace("\r", ""));
	}
}
