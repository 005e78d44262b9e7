package com.im.base;

import java.io.UnsupportedEncodingException;

/**
 * 字符集相关代码工具类。
 *
 */
public class CharsetUtils {

	/**
	 * 测试原始字符串是否在编码方式为 UTF-8 端保存不变.
	 * @param s 原始字符串。
	 * @return 使用 UTF-8 编码解码回的字符串。null 表示转换时发生异常。
	 */
	public static String roundTripUtf8(String s){
		String roundTrip;
		try {
			// A lone surrogate cannot be encoded, so it comes back changed; comparing the result
			// with s shows whether s survives.
			roundTrip = new String(s.getBytes("utf-8"), "utf-8");
			return roundTrip;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// UTF-8 and UTF-16LE are required on every Java platform.
			return null;
		}
	}

	/**
	 * 测试原始字符串是否在编码方式为 UTF-16LE 端保存不变.
	 * @param s 原始字符串。
	 * @return 使用 UTF-16LE 编码解码回的字符串。null 表示转换时发生异常。
	 */
	public static String roundTripUtf16LE(String s){
		String roundTrip;
		try {
			roundTrip = new String(s.getBytes("utf-16LE"), "utf-16LE");
			return roundTrip;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
}
