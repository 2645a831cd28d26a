/*
 * Turns a password into the lowercase hex MD5 digest of its GBK-encoded bytes, always 32
 * characters for the 16-byte digest.
 */
package com.evvinor.jcbd.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestPass {

	private MessageDigest messageDigest;
	private String result = "";
	private byte[] digestBytes = null;// MD5摘要结果

	public String getDigestPassWord(String userpass) {

		try {

			messageDigest = MessageDigest.getInstance("MD5");// 获取MessageDigest对象，参数MD5代表产生的加密内容是MD5格式的。
			messageDigest.update(userpass.getBytes("GBK"));// 将密码内容按GBK编码转换为byte数组后添加到MessageDigest对象。
			digestBytes = messageDigest.digest();// 获得最终的结果，存放在byte数组中。

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new RuntimeException();
		} catch (UnsupportedEncodingException ee) {
			ee.printStackTrace();
			throw new RuntimeException();
		} finally {
			messageDigest.reset();
		}

		// result is a field, so it is cleared before appending; otherwise a second call would
		// extend the first digest.
		this.result = "";
		for (int i = 0; i < digestBytes.length; i++) {
			// For example, byte 0x0A gives 0xFFFFFF0A, hex ffffff0a, and substring(6) keeps 0a
			// with its leading zero.
			this.result += Integer
					.toHexString((digestBytes[i] & 0xFF) | 0xFFFFFF00)
					.substring(6);// 0xFFFFFF00处理前6位为FF,后两位为原内容的十六进制形式。
		}
		return result; // 返回摘要的十六进制字符串形式。

	}
}
