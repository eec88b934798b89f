/*
 * Request carrying just the message id the caller passes in.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class GetNumRequest extends RequestSupport {

    public GetNumRequest(String messageId) {
        this.setMessageId(messageId);
    }
}
