package com.solvevan.aishangjie.entity;

/**
 * 我关注的商品：和 CaiNiXiHuanBean 相同
 */
public class WoDeGuanZhuBean extends CaiNiXiHuanBean {
}
