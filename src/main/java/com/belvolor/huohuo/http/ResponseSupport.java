package com.belvolor.huohuo.http;

/**
 * Base of every answer: {"info":{"status":1,"message":"..."}}. Subclasses add data (and total).
 */
public class ResponseSupport {

	public Info info;

	public static class Info {
		public int status;// 1 成功, 0 失败
		public String message;
	}
}
