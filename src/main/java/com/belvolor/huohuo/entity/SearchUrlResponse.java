/*
 * Response listing query modules, each with an ID, a name, a URL, alert text and remarks, plus a
 * total count.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询模块URL 应答
 */
public class SearchUrlResponse extends ResponseSupport {

	public int total;
	/**
	 * Initialised empty, so it is non-null before any entries are added.
	 */
	public List<SearchUrlData> data = new ArrayList<SearchUrlData>();

	public static class SearchUrlData {

		public int id; // 查询模块URL的ID
		public String modelID; // RMB美元折算模块为:RMB_CURRENCY
		public String modelName; // 模块名称
		public String url; // 查询URL地址
		public String alertInfo; // 提示信息
		public String remarks; // 备注
	}

}
