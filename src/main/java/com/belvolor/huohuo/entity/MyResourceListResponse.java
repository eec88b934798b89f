package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资源列表 应答
 */
public class MyResourceListResponse extends ResponseSupport {

	public int total;
	/**
	 * data starts as an empty list, never null unless it is reassigned.
	 */
	public List<MyResourceListData> data = new ArrayList<MyResourceListData>();

	public static class MyResourceListData {

		public int id; // 用户的ID
		public String rname; // 用户的真实姓名
		public int usex; // 用户的性别(0,男,1,女)
		public String mobile; // 用户的手机号码
		public String photoName; // 用户的照片名称
		public String acccomment; // 认证信息
		public String friends; // 用户签名信息
		public int trade; // 经营方式(货运代理,船运代理,贸易商,生产厂家)
		public int cid; // 用户所在公司的ID
		public String sign; // 用户当前签名信息
		public String pCity; // 用户当前所在城市
		public int accreditation; // 当前用户是否有认证(1有,0没有)
		public int pbusiness; // 用户晋级等级, 柯鸡,贵宾,明星
		public String showtrade; // 用户所从事的行业
		/**
		 * No values are documented here. See MyCircleListData.relationID.
		 */
		public int relationID;
		/**
		 * seatNo is a state code from 1 to 6, not a position. Zero is outside the documented list.
		 */
		public int seatNo; // 座位编号(1已经坐下,2等候就座,3需要补牌,4有3张牌,5有4张牌,6没有牌)
		/**
		 * isPatch tells when the need to top up cards became known, not whether cards are still
		 * missing.
		 */
		public int isPatch; // 是否需要补牌(0进来就知道还需要补牌,  1当时不清楚，经过牌局交牌之后才知道补牌)
		public int MeetingID; // 当前用户所参与的牌局编号
		public String xqZiYuan; // 对对方的资源信息（有FF柜,XX柜,止等，没有为空）
		public String myZiYuan; // 对方对我的资源信息（同上）

	}

}
