/*
 * Response holding a list of shared-container rate entries, each with vessel, sailing and cut-off
 * dates, transit time and the poster's star rating.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼箱运价 应答
 */
public class PinXiangYunJiaResponse extends ResponseSupport {

	/**
	 * Unlike the paged responses, there is no total count; the list starts empty.
	 */
	public List<PinXiangYunJiaData> data = new ArrayList<PinXiangYunJiaData>();

	public static class PinXiangYunJiaData {

		public int id; // 拼箱运价的ID
		public int uid; // 用户的ID
		public int cid; // 公司的ID
		public String boatename; // 航名.航次
		public String dockename; // 开船日(METD)
		public String complaints; // 投诉电话(空则不显示)
		/**
		 * Cut-off days are kept as plain month-day strings rather than dates, so they are shown as
		 * given.
		 */
		public String heavey; // 截重日(格式:月日),例:11-9
		public String light; // 截轻日(格式:月日),例:11-9
		public String schbeginend; // 时效(到基本港的航行天数)
		public String sailYears; // 用户的代运(开始时间,年)
		public String sailStar; // 用户推出的星级
	}
}
