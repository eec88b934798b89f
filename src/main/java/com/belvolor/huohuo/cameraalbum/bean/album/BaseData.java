/*
 * Empty base type that ImageItem extends; it declares no members.
 */
package com.belvolor.huohuo.cameraalbum.bean.album;

public class BaseData {
}
