package com.solvevan.aishangjie.entity;

/**
 * 附近商城：和 DianPuLieBiaoBean 相同
 */
public class ShangChengBean extends DianPuLieBiaoBean {
}
