/*
 * Response with a total count and the list of news entries for one page.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻主页面接口 应答
 */
public class NewsPageResponse extends ResponseSupport {

	public int total;
	/**
	 * Initialised empty, so the list is non-null before any entries are added.
	 */
	public List<NewPageData> data = new ArrayList<NewPageData>();

	/**
	 * Entries are Serializable, so a single entry can be written out through Java serialization on
	 * its own.
	 */
	public static class NewPageData implements Serializable{

		public int id; // 新闻的ID
		public String creatdate; // 新闻的日期(YYYY-MM-DD HH:MM:SS)
		public String title; // 新闻的标题
		public String contentURL; // 新闻的URL地址
		public String picURL; // 新闻的图片地址
		public int newsTypet; // 新闻的类别(0,文本新闻,1,HTML新闻)
		public String newsType; // 新闻类别名称

	}

}
