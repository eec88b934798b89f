package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.io.Serializable;

/**
 * 获取用户详细信息 应答
 */
public class UserInfoDetailResponse extends ResponseSupport {

	/**
	 * data starts null, so check it before use.
	 */
	public UserInfoDetailData data;

	/**
	 * Serializable, and shareInfo's type must be Serializable too, or serializing throws
	 * NotSerializableException.
	 */
	public static class UserInfoDetailData implements Serializable {

		public int id; // 用户的ID
		public String rname; // 用户的真实姓名
		public int usex; // 用户的性别(0,男,1,女)
		public String mobile; // 用户的手机号码
		public String photoName; // 用户的照片名称
		public String acccomment; // 认证信息
		public int sailStar; // 用户在公司中的推关星级
		public String sailYears; // 代运时间
		public int friends; // 签名信息
		public int cid; // 公司ID
		public String pCity; // 城市名称
		public String cname; // 公司名称
		public int relationID; // 关系ID
		/**
		 * These values start at 0, while MyCircleListData.pbusiness documents a list starting at
		 * 1.
		 */
		public int pbusiness; // 是否晋级(0,柯基,1,贵宾,2,明星,3,未晋级)
		public String showtrade; // 公司的显示行业名称
		public String alias; // 好友自己对自己的名称
		public String caddress; // 公司的地址
		public int trade; // 经营方式(0,生产厂家,1,贸易商,2,货代,3,船代)
		public int accreditation; // 是否认证
		public String complaints; // 投诉电话
		public String sign; // 个性签名
		public String qrCodeImageUrl; // 名片二维码的URL地址

		public ShareInfoData shareInfo; // 分享信息

	}

	public static class ShareInfoData implements Serializable {

		public String shareTitle; // 分享标题
		public String shareUrl; // 详情URL
		public String shareimgUrl; // 分享图片
		public String shareContent; // 分享内容
	}

}
