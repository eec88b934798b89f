/*
 * Request carrying only the message id the caller passes in.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class IndustryRequest extends RequestSupport {
	  public IndustryRequest(String messageId) {
		  setMessageId(messageId);
	  }
}
