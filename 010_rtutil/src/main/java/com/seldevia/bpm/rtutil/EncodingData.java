package com.seldevia.bpm.rtutil;

/**
 *  this object contains encoding data.
 *
 */
class EncodingData
{
 /**
  * The fields are fixed at construction. The arrays are stored and returned as is, not copied.
  */
 private String         fName;
 private byte[]         fBOMBytes;
 private byte[]         fPrologStartBytes;
 private ReaderFactory  fDeclReader;

 /**
  * Constructor.
  */
 public EncodingData( String name,
                      byte[] bomBytes,
                      byte[] prologStartBytes,
                      ReaderFactory reader)
 {
  fName = name;
  fBOMBytes = bomBytes;
  fPrologStartBytes = prologStartBytes;
  fDeclReader = reader;
 }

 /**
  * Get encoding name.
  */
 public String getName()
 {
  return fName;
 }

 /**
  * Get BOM.
  */
 public byte[] getBOM()
 {
  return fBOMBytes;
 }

 /**
  * Get the first four bytes of the XML Decl.
  */
 public byte[] getFirst4DeclBytes()
 {
  // These are the first four bytes of the XML declaration, matched when no BOM is present.
  return fPrologStartBytes;
 }

 /**
  * Get the appropriate XML Declaration reader.
  */
 public ReaderFactory getXMLDeclReader()
 {
  // This returns a factory, not a reader. Each call to createReader on it gives a new positioned
  // reader.
  return fDeclReader;
 }
}
