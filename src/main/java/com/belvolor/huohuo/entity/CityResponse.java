/*
 * Response bean whose data lists city entries, each an id with its basedata string; the entries
 * are Serializable.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.io.Serializable;
import java.util.List;

public class CityResponse extends ResponseSupport {
    @SuppressWarnings("serial")
    public static class CityInfo implements Serializable {
        public int id;
        public String basedata;
    }

    public List<CityInfo> data;
}
