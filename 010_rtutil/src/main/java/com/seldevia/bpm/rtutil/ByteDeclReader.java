/*
 * Reads XML declaration text one byte per character and advances fOffset, so a later call on the
 * same reader continues where this one stopped.
 */
package com.seldevia.bpm.rtutil;

/**
 * Reads bytes.
 *
 */
class ByteDeclReader extends XMLDeclReader
{
 /**
  * Constructor.
  */
 public ByteDeclReader(byte[] buffer, int offset)
 {
  super(buffer, offset);
 }

 /**
  * Read.
  */
 public String read(int len) throws Exception
 {
  String ret = ""; //$NON-NLS-1$

  // Stops after len characters or at the buffer end.
  int endPos = Math.min(fBuffer.length, fOffset + len);
  while (fOffset < endPos)
  {
   if(fBuffer[fOffset] > 0x7f)
    throw new Exception("Illegal character encountered in XML declaration"); //$NON-NLS-1$
   ret += new Character((char)fBuffer[fOffset]).toString();
   fOffset++;
  }
  return ret;
 }
}
