/*
 * Request for the KongYunYunJia list, holding only the caller's message id.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class KongYunYunJiaRequest extends RequestSupport {
    public KongYunYunJiaRequest(String messageId) {
        setMessageId(messageId);
    }
}
