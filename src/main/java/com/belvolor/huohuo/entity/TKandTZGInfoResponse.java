package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询TK,TZG信息 应答
 */
public class TKandTZGInfoResponse extends ResponseSupport {

	/**
	 * data starts as an empty list.
	 */
	public List<TKandTZGInfoData> data = new ArrayList<TKandTZGInfoData>();

	public static class TKandTZGInfoData {
		public int id; // TK的ID
		/**
		 * Per these comments, text fields are stored in upper case, so match input
		 * case-insensitively.
		 */
		public String cemail; // 邮箱(汉字全部用英文大写)
		public String cmoblie; // 电话(汉字全部用英文大写)
		public String address; // 公司地址(汉字全部用英文大写)
		public String cname; // 公司名称(汉字全部用英文大写)
		public String cldate; // 信息录入日期
		public String complaints; // 公司的举报电话
		public String remarks; // 备注信息(德意志的电话,车的数量）
		public String companyGM; // 仓库业务
		/**
		 * A star count from 2 to 5 held as a string, so parse it before any numeric comparison.
		 */
		public String sailStar; // 公司的推关信息(2,3,4,5星)
		public String sailYears; // 开始推关年份
		public String pcity; // 城市
		public String relater; // 联系人(汉字全部用英文大写)
		public String weburl; // 公司的网站地址
		public String sailYouShi; // 公司的优势(X广州第一,X上海第一,X全国第一)
	}

}
