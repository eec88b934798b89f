package com.belvolor.huohuo.ui.view;

import com.belvolor.huohuo.entity.PersonBean;

/**
 * Implemented by the login screen: supplies the typed credentials and receives the login result.
 */
public interface ILoginView {

  /**
   * 获取输入的用户名
   */
  String getUserName();

  /**
   * 获取输入的密码
   *
   */
  String getPassword();

  /**
   * 登陆成功
   *
   * @param person 登陆用户的详细信息
   */
  void showSuccessInfo(PersonBean person);

  /**
   * 登陆失败
   */
  void showFailedInfo();

}
