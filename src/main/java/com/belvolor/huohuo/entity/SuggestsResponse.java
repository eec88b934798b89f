/*
 * Feedback response listing entries, each with recipient, message, tips, status text and optional
 * share details.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈接口 应答
 */
public class SuggestsResponse extends ResponseSupport {

	/**
	 * Initialised to an empty list so it is non-null before entries are added.
	 */
	public List<SuggestsData> data = new ArrayList<SuggestsData>();

	public static class SuggestsData {

		public int id; // 意见反馈的ID
		public String touname; // 接受意见反馈的姓名
		public String tocname; // 接受意见反馈的公司名称
		public String message; // 反馈信息内容
		public String tips; // 提示信息
		public String status; // 状态(成功,失败)
		public SuggestsshareInfo shareInfo; // 推荐信息

		/**
		 * Declared inside SuggestsData, so outside code names it
		 * SuggestsResponse.SuggestsData.SuggestsshareInfo.
		 */
		public static class SuggestsshareInfo {

			public String shareTitle; // 分享标题
			public String shareUrl; // 详情URL
			public String shareimgUrl; // 分享图片
			public String shareContent; // 分享内容
		}
	}

}
