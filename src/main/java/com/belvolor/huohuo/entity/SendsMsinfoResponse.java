/*
 * Empty response whose constructor is package-private, so only this package can call it directly.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

/**
 * 接收验证码 应答
 */
public class SendsMsinfoResponse extends ResponseSupport {

	SendsMsinfoResponse() {
	}

}
