package com.seldevia.bpm.rtutil;

/**
 * Result holder; had_bom stays false unless a byte order mark was found.
 */
class EncodingInfo {
    public String mimeEncoding;
    public boolean had_bom; // takes default value false
    public String bomEncodingName;
}
