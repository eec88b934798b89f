package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

/**
 * 整柜运价 应答
 */
public class ZhengGuiYunJiaDetailResponse extends ResponseSupport {

	/**
	 * data is created up front, so reading its fields never throws. shareInfo inside it still
	 * starts null, and all other String fields start null.
	 */
	public ZhengGuiYunJiaDetailData data = new ZhengGuiYunJiaDetailData();

	public static class ZhengGuiYunJiaDetailData {

		public int id; // 整柜的ID
		public int uid; // 公司用户的ID
		public int cid; // 用户公司的ID
		public String boatename; // 船名航次
		public String dockename; // 开船时间
		public String podename; // 截补时间
		/**
		 * schbegin and schend are strings, so parse them before arithmetic. Example: schbegin "5"
		 * and schend "8" give a three-day spread only after conversion.
		 */
		public String schbegin; // 时效范围开始值
		public String schend; // 时效范围结束值
		public String range; // 可接单范围
		public String remarks; // 备注
		public String photoName; // 公司的用户头像名称
		public String friends; // 公司的个性签名
		public String uname; // 用户姓名
		public String cname; // 公司名称
		public String AMS_ENS; // AMS_ENS
		public String AFR; // AFR
		public String BAF; // BAF
		public String CAF; // CAF
		public String THC; // THC
		public String PSS; // PSS
		public String DOC; // DOC
		public String EBS; // EBS
		public String RMB_EBS; // RMB_EBS
		public String CIC; // CIC
		public String RMB_CIC; // RMB_CIC
		public String ECR; // ECR
		public String XSF; // XSF
		public String GBF; // GBF
		public String DCF; // DCF
		public String QFF; // QFF
		public String YAS; // YAS
		public String C20GP; // C20GP
		public String C40GP; // C40GP
		public String C40HQ; // C40HQ
		public String complaints; // 投诉电话(为空不显示此项下同)
		public String polename; // 基本港名称(航线名称)
		public String viaename; // 海名.航次 (船名航次全显 显示，否则显示语言中文版)
		public String sailStar; // 用户推关星级
		public String sailYears; // 用户推关开始年份
		/**
		 * Not created by default, so check for null before reading the share fields.
		 */
		public ZhengGuiYunJiaDetailshareInfo shareInfo;
		public String routeename; // 航线名称
	}

	public static class ZhengGuiYunJiaDetailshareInfo {

		public String shareTitle; // 分享标题
		public String shareUrl; // 详情URL
		public String shareimgUrl; // 分享图片
		public String shareContent; // 分享内容
	}

}
