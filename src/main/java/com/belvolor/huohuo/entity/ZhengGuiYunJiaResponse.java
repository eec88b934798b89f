/*
 * Response listing full-container rate entries with vessel, sailing date, transit range,
 * complaints line, star rating and prices per container size.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 整柜运价 应答
 */
public class ZhengGuiYunJiaResponse extends ResponseSupport {

	/**
	 * Initialised empty so it is non-null before entries are added.
	 */
	public List<ZhengGuiYunJiaData> data = new ArrayList<ZhengGuiYunJiaData>();

	public static class ZhengGuiYunJiaData {

		public int id; // 整柜的ID
		public int uid; // 用户的ID
		public int cid; // 公司的ID
		public String boatename; // 航名
		public String dockename; // 开船时间
		public String schbegin; // 时效开始时间(整数)
		public String schend; // 时效结束时间(整数)
		public String range; // 接单范围
		public String complaints; // 投诉电话(为空则不显示)
		public String sailYears; // 开始年份的信息,例:2016
		public String sailStar; // 公司的点子信息,例:2,3,4,5
		/**
		 * The three price fields are strings, one per container type named in the field, so any
		 * arithmetic needs parsing first.
		 */
		public String C20GP;
		public String C40GP;
		public String C40HQ;
	}

}
