/*
 * Request for meeting details, carrying only the caller's message id.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class MeetingDetailsRequest extends RequestSupport {
    public MeetingDetailsRequest(String messageId) {
        setMessageId(messageId);
    }
}
