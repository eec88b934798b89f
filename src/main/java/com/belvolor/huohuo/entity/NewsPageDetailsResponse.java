/*
 * Response carrying one news item's body in both HTML and plain-text form; data stays null until
 * it is set.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

/**
 * 新闻主页面接口 应答
 */
public class NewsPageDetailsResponse extends ResponseSupport {

	public NewsPageDetailsData data;

	public static class NewsPageDetailsData {

		public String sailHTML; // 新闻详情信息（HTML格式）
		public String content; // 新闻详情信息（文本格式，接口其它信息为此类型）
	}

}
