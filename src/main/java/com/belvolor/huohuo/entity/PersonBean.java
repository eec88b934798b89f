package com.belvolor.huohuo.entity;

/**
 * 登录用户（ILoginView.showSuccessInfo 的参数类型）
 */
public class PersonBean {
}
