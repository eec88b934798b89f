/*
 * Request for the api/userrelation endpoint, carrying the sender and target user ids.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class AddFriendRequest extends RequestSupport {

    public int fromUID, toUID;

    public AddFriendRequest() {
        setMessageId("api/userrelation");

    }
}
