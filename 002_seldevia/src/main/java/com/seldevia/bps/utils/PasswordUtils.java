/*
 * Handles passwords in two ways: reversible encryption and decryption through the local client
 * using one fixed seed, and a one-way SHA-1 digest rendered as text. Each method returns an empty
 * string for empty input. Checked failures are logged and rethrown as RuntimeException.
 */
package com.seldevia.bps.utils;

import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordUtils {
	/**
	 * encrypt and decrypt both pass this same seed, which is what lets decrypt reverse the output
	 * of encrypt.
	 */
	private static final String DEFAULT_SEED_VALUE = "bpm_default_seed_value";

	public static String encrypt(String pwd) {
		if (StringUtils.isEmpty(pwd)) {
			return "";
		}
		try {
			return DfClient.getLocalClient().encryptText(pwd, DEFAULT_SEED_VALUE);
		} catch (DfException e) {
			DfLogger.error(PasswordUtils.class, "Error in encryping password", new String[0], e);
			throw new RuntimeException("Error in encryping password", e);
		}
	}

	public static String decrypt(String pwd) {
		if (StringUtils.isEmpty(pwd)) {
			return "";
		}
		try {
			return DfClient.getLocalClient().decryptText(pwd, DEFAULT_SEED_VALUE);
		} catch (DfException e) {
			DfLogger.error(PasswordUtils.class, "Error in decrypting password", new String[0], e);
			throw new RuntimeException("Error in decryping password", e);
		}
	}

	public static String createDigest(String pwd) {
		if (StringUtils.isEmpty(pwd)) {
			return "";
		}
		try {
			byte[] digestBytes = MessageDigest.getInstance("SHA-1").digest(pwd.getBytes());
			return getString(digestBytes);
		} catch (NoSuchAlgorithmException e) {
			DfLogger.error(PasswordUtils.class, "Error while creating password digest", new String[0], e);
			throw new RuntimeException("Error while creating password digest", e);
		}
	}

	/**
	 * Appends each byte as a signed decimal number with no separator. For example, bytes 0x0A and
	 * 0xFF give "10-1", so the result is neither fixed-length nor hex.
	 */
	private static String getString(final byte[] bytes) {
		StringBuffer strBuf = new StringBuffer();
		for (byte b : bytes) {
			strBuf.append(b);
		}
		return strBuf.toString();
	}
}
