/*
 * Response bean listing industries, each a trade with an id and name, grouped with its list of
 * sub-business entries.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.util.List;

public class IndustryResponse extends ResponseSupport {
	
	public static class IndustryData{
		
		public static class ChildPbusiness{
			public int pbusinessID;// "pbusinessID":1,
			public String pbusinessName;// "pbusinessName":"国际货代",
		}
		
		public static class GroupTrade{
			public int tradeID;
			public String tradeName;
		}
		
		public GroupTrade trade;
		public List<ChildPbusiness> pbusiness;
	}
	
	
	
	public List<IndustryData> data;

}
