package com.solvevan.aishangjie.entity;

/**
 * 可转入余额的订单：和 ShangJiaShouKuanBean 相同
 */
public class ZhuanRuYuEBean extends ShangJiaShouKuanBean {
}
