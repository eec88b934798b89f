/*
 * Response to a password reset; it adds no fields to the base response.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

public class ResetPwdResponse extends ResponseSupport {

}
