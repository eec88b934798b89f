/*
 * Holds a single public string list, initialised empty rather than null.
 */
package com.belvolor.huohuo.entity;

import java.util.ArrayList;
import java.util.List;

public class TestJson {

    public List<String> M1D1SFZSF = new ArrayList<String>();

}
