package com.solvevan.aishangjie.entity;

/**
 * 用户可转入余额的订单：和 ShangJiaShouKuanBean 相同
 */
public class YongHuKeZhuanBean extends ShangJiaShouKuanBean {
}
