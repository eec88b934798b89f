/*
 * Response bean for login carrying the user's profile: identity and contact fields, certification
 * state, signature, trade, company and photo.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

public class LoginUserResponse extends ResponseSupport {

	public UserInfoData data;

	/**
	 * Profile record; its int fields default to 0 and its String fields to null when not set.
	 */
	public static class UserInfoData {
		public int id;// 用户Id
		public String lname; // 用户的登录名
		public String rname; // 用户真实姓名
		public String ename; // 用户拼音名字
		public String mobile; // 手机号码
		public String remarks; // 备注
		public String pCity; // 城市

		public int accreditation;// 认证状态
		public String acccomment;// 认证备注
		public String sign;// 个性签名

		public String trade;// 行业名称
		public String pbusiness;// 行业子项
		
		public int cid;
		public String cName;
		public String caddress;
		public String photoName;
		
		 
        /**
         * Builds a one-line dump of every field and wraps String values in single quotes; for
         * example, id 7 and lname abc give UserInfoData{id=7, lname='abc', ... and a null String
         * prints as 'null'.
         */
        @Override
        public String toString() {
            return "UserInfoData{" +
                    "id=" + id +
                    ", lname='" + lname + '\'' +
                    ", rname='" + rname + '\'' +
                    ", ename='" + ename + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", remarks='" + remarks + '\'' +
                    ", pCity='" + pCity + '\'' +
                    ", accreditation=" + accreditation +
                    ", acccomment='" + acccomment + '\'' +
                    ", sign='" + sign + '\'' +
                    ", trade='" + trade + '\'' +
                    ", pbusiness='" + pbusiness + '\'' +
                    ", cid=" + cid +
                    ", cName='" + cName + '\'' +
                    ", caddress='" + caddress + '\'' +
                    ", photoName='" + photoName + '\'' +
                    '}';
        }
	}
}
