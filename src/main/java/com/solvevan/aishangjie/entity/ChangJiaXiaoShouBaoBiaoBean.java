package com.solvevan.aishangjie.entity;

/**
 * 厂家的行业排名和主营行业：和 ShangJiaXiaoShouTopBean 相同
 */
public class ChangJiaXiaoShouBaoBiaoBean extends ShangJiaXiaoShouTopBean {
}
