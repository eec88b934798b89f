/*
 * Serializable list of port pairs, each with loading and discharge port ids and English names;
 * data starts as an empty list.
 */
package com.belvolor.huohuo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class History implements Serializable {

    public List<HistoryData> data = new ArrayList<HistoryData>();


    @SuppressWarnings("serial")
    public static class HistoryData implements Serializable{
        public int podID;// "podID":1, //卸货港ID
        public String podename;// "podename":"CHINA",//卸货港英文名
        public int polID;// "polID":2, //装货港ID
        public String polename;// "polename":"RUSSIA"//装货港英文名
    }
}
