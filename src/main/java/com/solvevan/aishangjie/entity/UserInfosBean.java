package com.solvevan.aishangjie.entity;

/**
 * 上传图片（头像）的返回：和 RenZhengImageBean 相同
 */
public class UserInfosBean extends RenZhengImageBean {
}
