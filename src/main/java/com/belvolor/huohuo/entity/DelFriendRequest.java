/*
 * Request with only a caller-supplied message id and no fields.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class DelFriendRequest extends RequestSupport {

	  public DelFriendRequest(String messageId) {
		  setMessageId(messageId);
	  }

	
}
