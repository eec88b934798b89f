package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

/**
 * 我的资源 应答
 */
public class ResourceResponse extends ResponseSupport {

	/**
	 * data starts null. Each my* field pairs with the xq* field of the same suffix.
	 */
	public ResourceData data;

	public static class ResourceData {

		public String myQTKouAn; // 我的口岸
		public String myZiYuan; // 自己的资源
		public String myQTHangXian; // 我的航线
		public String myQTFuWu; // 我的辅助服务
		public String xqQTKouAn; // 对方口岸
		public String xqZiYuan; // 对方的资源
		public String xqQTHangXian; // 对方的航线
		public String xqQTFuWu; // 对方的辅助服务
	}
}
