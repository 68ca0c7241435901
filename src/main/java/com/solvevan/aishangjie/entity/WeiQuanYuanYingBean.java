package com.solvevan.aishangjie.entity;

/**
 * 维权原因：和 LunBoTitleBean 相同
 */
public class WeiQuanYuanYingBean extends LunBoTitleBean {
}
