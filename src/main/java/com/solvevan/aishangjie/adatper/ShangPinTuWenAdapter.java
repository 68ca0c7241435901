package com.solvevan.aishangjie.adatper;

/**
 * 商品详情页只把它声明为字段类型，没有创建过它
 */
public class ShangPinTuWenAdapter {
}
