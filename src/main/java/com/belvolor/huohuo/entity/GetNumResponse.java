/*
 * Response bean whose data holds two integer counters returned by the server.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

public class GetNumResponse extends ResponseSupport {
    public static class GetNumData{
        public int pacthGetCount;
        public int pacthGiveCount;
    }

    public GetNumData data;
}
