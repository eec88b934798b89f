package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

/**
 * 拼柜运价 应答
 */
public class PinGuiYunJiaDetailResponse extends ResponseSupport {

	/**
	 * data is created up front, so reading its fields never throws. shareInfo inside it still
	 * starts null.
	 */
	public PinGuiYunJiaDetailData data = new PinGuiYunJiaDetailData();

	public static class PinGuiYunJiaDetailData {

		public int id; // 拼柜ID
		public int uid; // 公司用户ID
		public int cid; // 用户公司ID
		public String boatename; // 船名航次
		public String dockename; // 开船时间
		public String podename; // 截补时间
		/**
		 * The time range is one combined string here, while ZhengGuiYunJiaDetailData splits it
		 * into schbegin and schend.
		 */
		public String schbeginend; // 时效范围(格式：离基本港几日到几日)
		public String polename; // 基本港名称(航线名称)
		public String complaints; // 投诉电话(为空不显示此项，下同)
		public String heavey; // 截重
		public String range; // 可接单范围
		public String remarks; // 备注
		public String photoName; // 公司用户头像名称
		public String friends; // 公司个性签名
		public String light; // 截轻
		public String uname; // 用户姓名
		public String cname; // 公司名称
		public String baoguan; // 代理报关
		public String wareHouseeename; // 代理仓库
		public String viaename; // 代理船票
		public String pgtypeename; // 拼柜类型(PG,COB,COB-CH,COB-IP)

		public String sailStar; // 用户推关星级
		public String sailYears; // 用户推关开始年份
		/**
		 * Not created by default, so check for null before reading the share fields.
		 */
		public PinGuiYunJiaDetailshareInfo shareInfo;
	}

	public static class PinGuiYunJiaDetailshareInfo {

		public String shareTitle; // 分享标题
		public String shareUrl; // 详情URL
		public String shareimgUrl; // 分享图片
		public String shareContent; // 分享内容
	}

}
