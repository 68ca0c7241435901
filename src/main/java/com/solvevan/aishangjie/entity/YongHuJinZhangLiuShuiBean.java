package com.solvevan.aishangjie.entity;

/**
 * 用户进账流水：和 JinHuoLiuShuiBean 相同
 */
public class YongHuJinZhangLiuShuiBean extends JinHuoLiuShuiBean {
}
