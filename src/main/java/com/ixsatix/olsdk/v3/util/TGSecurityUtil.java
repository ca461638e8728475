/*
 * Hashes strings to hex MD5; TGNetworkUtil signs each request with it.
 */
package com.ixsatix.olsdk.v3.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TGSecurityUtil {

	/** The MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
	public static String md5Encode(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The mask turns the signed byte into 0..255 so -1 prints ff, and %02x pads 10 to
				// 0a.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
