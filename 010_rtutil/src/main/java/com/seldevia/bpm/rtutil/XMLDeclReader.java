package com.seldevia.bpm.rtutil;

/**
 * Interface for reading text in an XML declaration.
 */
abstract class XMLDeclReader
{
	/**
	 * The buffer is kept by reference, not copied; offset marks where the declaration text starts
	 * within it.
	 */
	public XMLDeclReader(byte[] buffer, int offset)
	{
		fBuffer = buffer;
		fOffset = offset;
	}
	/**
	 * Subclasses decode the declaration starting at scanOffset.
	 */
	public abstract String read(int scanOffset) throws Exception;
    byte[] fBuffer = null;
    int fOffset = 0;
}
