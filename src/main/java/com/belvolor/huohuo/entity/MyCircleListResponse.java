/*
 * Response holding a total count and a list of circle entries, one per user, with profile,
 * company, certification and relation fields.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子列表 应答
 */
public class MyCircleListResponse extends ResponseSupport {

	public int total;
	/**
	 * Initialised to an empty list so it is not null before any entries are added.
	 */
	public List<MyCircleListData> data = new ArrayList<MyCircleListData>();

	/**
	 * One user per entry; the numeric codes follow the value tables in the field comments.
	 */
	public static class MyCircleListData {

		public int id; // 用户的ID
		public String rname; // 用户的真实姓名
		public int usex; // 用户的性别(0,男,1,女)
		public String moblie; // 用户的手机号码
		public String photoName; // 用户的照片名称
		public int pbusiness; // 用户晋级等级,柯基=1,贵宾=2,明星=3,未晋级=4
		public String acccomment; // 认证信息(注意,当accreditation为0时，acccomment为:未认证,其它认证时为具体认证信息)
		public int relationID; // 与当前用户之间的关系ID (有:requestOrder,未请求好友,未接受好友，已接受好友,请求好友)
		public String friends; // 用户签名信息
		public int trade; // 经营方式(0,生产厂家,1,贸易商,2,货代,3,船代)
		public int cid; // 用户所在公司的ID
		public String sign; // 用户当前签名信息
		public String pCity; // 用户当前所在城市
		public int accreditation; // 当前用户是否有认证(1有,0没有)
		public String showtrade; // 用户所从事的行业

	}

}
