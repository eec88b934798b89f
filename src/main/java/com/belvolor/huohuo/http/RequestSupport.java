package com.belvolor.huohuo.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every request. The message id is the path after the server address (it may already hold
 * a query). The public fields of a subclass are the JSON body of POST/PUT/DELETE; the fields here
 * are transient, so they never go into a body.
 */
public class RequestSupport {

	private transient String messageId;

	protected transient String language = "cn";

	public RequestSupport() {
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageId() {
		return messageId;
	}

	/**
	 * Query parameters that a GET appends to the message id. None here; subclasses add theirs.
	 */
	public Map<String, String> queryParameters() {
		return new HashMap<String, String>();
	}
}
