package com.solvevan.aishangjie.entity;

/**
 * 厂家提现记录：和 TiXianBean 相同
 */
public class ChangJiaTiXianBean extends TiXianBean {
}
