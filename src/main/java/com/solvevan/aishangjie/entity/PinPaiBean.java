package com.solvevan.aishangjie.entity;

/**
 * 附近品牌：和 DianPuLieBiaoBean 相同
 */
public class PinPaiBean extends DianPuLieBiaoBean {
}
