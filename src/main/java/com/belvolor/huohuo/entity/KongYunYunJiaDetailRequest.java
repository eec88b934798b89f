/*
 * Request for one KongYunYunJia detail record, carrying only the caller's message id.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class KongYunYunJiaDetailRequest extends RequestSupport {

    public KongYunYunJiaDetailRequest(String messageId) {
        this.setMessageId(messageId);
    }
}
