package com.solvevan.aishangjie.entity;

/**
 * 用户出账流水：和 JinHuoLiuShuiBean 相同
 */
public class YongHuChuZhangBean extends JinHuoLiuShuiBean {
}
