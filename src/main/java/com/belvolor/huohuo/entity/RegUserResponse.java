/*
 * Empty registration response whose package-private constructor limits direct construction to this
 * package.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

public class RegUserResponse extends ResponseSupport {

	RegUserResponse() {
	}

}
