package com.solvevan.aishangjie.entity;

/**
 * 店铺优惠动态（商品）：和 CaiNiXiHuanBean 相同
 */
public class YouHuiDongTaiBean extends CaiNiXiHuanBean {
}
