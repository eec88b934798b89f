/*
 * Saves and loads one Java-serialized object per file, closing each stream in a finally block;
 * failures become null or false instead of exceptions.
 */
package com.belvolor.huohuo.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化到文件 / 从文件读回
 */
public class IOTools {

	/**
	 * 文件不存在或读不出时返回 null
	 */
	public static Object readObject(String path) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean writeObject(String path, Object obj) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
			try {
				out.writeObject(obj);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			// Unlike readObject, a failed write prints its stack trace before returning false.
			e.printStackTrace();
			return false;
		}
	}
}
