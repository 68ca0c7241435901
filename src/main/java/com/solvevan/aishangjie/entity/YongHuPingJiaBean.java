package com.solvevan.aishangjie.entity;

/**
 * 商品评价：和 ShangJiaPingLunBean 相同
 */
public class YongHuPingJiaBean extends ShangJiaPingLunBean {
}
