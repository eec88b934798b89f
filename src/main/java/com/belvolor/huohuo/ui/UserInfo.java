package com.belvolor.huohuo.ui;

import java.io.Serializable;

/**
 * 当前登录用户，序列化保存在 cache/user.conf
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;// 用户Id
	public String lname; // 登录名
	public String rname; // 真实姓名
	public String ename; // 拼音名字
	public String mobile; // 手机号码
	public String remarks; // 备注
	public String pCity; // 城市
	public int accreditation;// 认证状态
	public String acccomment;// 认证备注
	public String trade;// 行业名称
	public String pbusiness;// 行业子项
	public int cid; // 公司ID
	public String cName; // 公司名称
	public String caddress; // 公司地址
	public String photoName; // 头像
	public int usex; // 性别(0,男,1,女)

	public UserInfo(int id) {
		this.id = id;
	}
}
