package com.solvevan.aishangjie.entity;

/**
 * 我收藏的店铺：和 DianPuLieBiaoBean 相同
 */
public class WoDeShouCangBean extends DianPuLieBiaoBean {
}
