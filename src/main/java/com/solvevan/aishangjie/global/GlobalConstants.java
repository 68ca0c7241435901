/*
 * Holds the HTTP endpoint addresses as public static final String constants, so callers use a
 * named field instead of writing a URL out. Each value is an absolute address on one host and port
 * with an index.php entry point, then a group segment (api, user, seller, company, goods, ping or
 * aboutUs), then an action name. These are compile-time constants, so Java copies their values
 * into each class that reads them when that class is compiled; after editing a value here, rebuild
 * the classes that reference it. No base-URL field is shared, so moving the server means editing
 * every string.
 */
package com.solvevan.aishangjie.global;

/**
 * 全局接口
 */
public class GlobalConstants {

    /**
     * The path here starts with capitalised Api/Api, while most constants use lowercase api.
     * Whether the server treats both spellings alike depends on its routing, so keep the spelling
     * as written when editing or copying it.
     */
    public static final String LUNBOTU = "http://203.0.113.10:803/index.php/Api/Api/getbanner";//轮播图

    /**
     * No string here ends with a slash or carries a query string. Code that sends parameters or
     * appends path text must add its own separator.
     */
    public static final String TUIJIAN = "http://203.0.113.10:803/index.php/api/user/bestRecommend";//最佳推荐

    public static final String ZUIHOUFENGQIANG = "http://203.0.113.10:803/index.php/api/user/lastChoiceBuy";//最后风抢

    /**
     * Sits in the api/api group, like REGIEST, LOGIN, CODE and the bank-card entries below. The
     * group segment comes before the action name in every address.
     */
    public static final String FENLEI = "http://203.0.113.10:803/index.php/api/api/showNavi";//获取分类

    public static final String DONGTAI = "http://203.0.113.10:803/index.php/api/user/showDynamic";//动态

    public static final String TOUPIAO = "http://203.0.113.10:803/index.php/api/user/ballot";//投票

    public static final String JIJIANGSHANGXIAN = "http://203.0.113.10:803/index.php/api/user/ballotUp";//即将上线

    public static final String GOUWUDAREN = "http://203.0.113.10:803/index.php/api/user/shoppingUp";//购物达人


    public static final String REGIEST = "http://203.0.113.10:803/index.php/api/api/register";//注册url

    /**
     * This entry and the next two all live in the api/api group and differ only in their action
     * names: showBindCard, delBindCard and bindCard.
     */
    public static final String YINHANGKALIEBIAO = "http://203.0.113.10:803/index.php/api/api/showBindCard";//获取绑定银行卡列表

    public static final String DELETECART = "http://203.0.113.10:803/index.php/api/api/delBindCard";//删除银行卡

    public static final String HUOQUTOUXIANG = "http://203.0.113.10:803/index.php/api/api/getNicknameHead";//获取昵称头像

    public static final String LOGIN = "http://203.0.113.10:803/index.php/api/api/login";//登陆

    public static final String CODE = "http://203.0.113.10:803/index.php/api/api/sendMsgRegist";//点击获取验证码

    public static final String WEIQUANYUANYIN = "http://203.0.113.10:803/index.php/api/api/weiquanYuanyin";//维权原因

    public static final String BANGDING = "http://203.0.113.10:803/index.php/api/api/bindCard";//绑定银行卡

    public static final String SHANGCHUANTUPIAN = "http://203.0.113.10:803/index.php/api/api/fileUpload";//上传图片

    /**
     * Compare CHANGJIAPINGJIA, which points at showCommentC in the company group. The two action
     * names differ by their last letter and sit under different groups.
     */
    public static final String PINGLUN = "http://203.0.113.10:803/index.php/api/seller/showCommentS";//评论

    public static final String FUJINDEHUOYUAN = "http://203.0.113.10:803/index.php/api/seller/nearHuoyuan";//附近的货源

    /**
     * This action name differs from TUIHUOZHUANRUYUECAOZUO only by a trailing T, so a one-letter
     * edit switches the endpoint.
     */
    public static final String ZHUANRUYUECAOZUO = "http://203.0.113.10:803/index.php/api/seller/toMyMoney";//转入余额操作

    /**
     * Identical to the value of SHANGJIASHOUKUAN. Both names reach the same action, and editing
     * one without the other makes them diverge.
     */
    public static final String ZHUANRUYUE = "http://203.0.113.10:803/index.php/api/seller/canToMymoneyOrder";//转入余额（商家可转订单）

    /**
     * The same action name, showUcomplain, appears under the user group in YONGHUWODEWEIQUAN. The
     * group segment alone separates the two addresses.
     */
    public static final String KEHUWEIQUAN = "http://203.0.113.10:803/index.php/api/seller/showUcomplain";//客户维权

    /**
     * Holds exactly the same address as JINHUOLIUSHUI on the next line. Any request built from
     * either constant reaches one endpoint.
     */
    public static final String LISHILIUSHUI = "http://203.0.113.10:803/index.php/api/seller/journal_account";//历史流水

    /**
     * Duplicates LISHILIUSHUI. If the two ever need different endpoints, only this string should
     * change.
     */
    public static final String JINHUOLIUSHUI = "http://203.0.113.10:803/index.php/api/seller/journal_account";//进货流水

    public static final String DINGDANCHULI = "http://203.0.113.10:803/index.php/api/seller/tuiHuoChuli";//订单处理

    public static final String DINGDANGUANLI = "http://203.0.113.10:803/index.php/api/seller/sOrderController";//订单管理

    public static final String WEIQUANCAOZUO = "http://203.0.113.10:803/index.php/api/user/uComplain";//用户维权

    /**
     * showScomplain also appears under the company group in CHANGJIAWEIQUAN, so again only the
     * group segment distinguishes them.
     */
    public static final String WODEWEIQUAN = "http://203.0.113.10:803/index.php/api/seller/showScomplain";//我的维权

    public static final String SHANGJIATIXIAN = "http://203.0.113.10:803/index.php/api/seller/extractMoney";//提现 接口

    public static final String SHANGJIASHANGPINGUANLI = "http://203.0.113.10:803/index.php/api/seller/sGoodsControl";//商品管理

    /**
     * The only two entries in the goods group besides SHANGPINFABU are this one and the next,
     * add_good and add_company_good.
     */
    public static final String SHANGPINFABUS = "http://203.0.113.10:803/index.php/api/goods/add_good";//商品发布

    public static final String CHANGJIADUANSHANGPINFABU = "http://203.0.113.10:803/index.php/api/goods/add_company_good";//厂家端商品发布

    public static final String CHUZHANGLIUSHUI = "http://203.0.113.10:803/index.php/api/seller/chuZhang";//出账

    public static final String TUIKUAN = "http://203.0.113.10:803/index.php/api/user/cancelOrder";//退定单

    public static final String SHANGPINXIANAGQINGTOU = "http://203.0.113.10:803/index.php/api/user/goodDetailTop";//商品详情头

    public static final String QUERENFABU = "http://203.0.113.10:803/index.php/api/user/addDynamic";//确认发布

    public static final String DONGTAIFABIAO = "http://203.0.113.10:803/index.php/api/user/commentDynamic";//动态发表

    public static final String PINGJIA = "http://203.0.113.10:803/index.php/api/user/storeComment";//评价

    public static final String DONGTAIXIAPINGLUN = "http://203.0.113.10:803/index.php/api/user/showDynamicComment";//动态下 评论

    public static final String YOUHUIDONGTAI = "http://203.0.113.10:803/index.php/api/user/storeDetail";//优惠动态

    public static final String JINWEIDU = "http://203.0.113.10:803/index.php/api/user/updateLatLon";//更新经纬度

    public static final String DIANPUXIANGQING = "http://203.0.113.10:803/index.php/api/seller/cGoodCompany";//店铺详情

    /**
     * Identical to SHANGJIAZHIFU. Both fields resolve to the same storeJieSuan action.
     */
    public static final String XIADANJIESUAN = "http://203.0.113.10:803/index.php/api/seller/storeJieSuan";//下单结算

    public static final String LIJIZHIFU = "http://203.0.113.10:803/index.php/api/user/uPayMoney";//立即支付接口

    public static final String CHONGZHIJILU = "http://203.0.113.10:803/index.php/api/api/rechargeRecord";//充值记录

    public static final String GOUWUCHE = "http://203.0.113.10:803/index.php/api/user/showCart";//购物车

    public static final String JIARUGOUWUCHE = "http://203.0.113.10:803/index.php/api/user/addCart";//加入购物车

    public static final String XIAJIA = "http://203.0.113.10:803/index.php/api/seller/sGoodDown";//下架

    public static final String FAHUO = "http://203.0.113.10:803/index.php/api/company/sendGoods";//发货

    public static final String ZHUYINGFENLEI = "http://203.0.113.10:803/index.php/api/seller/major_business";//主营分类

    public static final String SHANGJIABEAN = "http://203.0.113.10:803/index.php/api/user/nearStore";//商户bean

    public static final String GUANZHU = "http://203.0.113.10:803/index.php/api/user/collectGood";//关注

    public static final String TUIHUOLIUSHUI = "http://203.0.113.10:803/index.php/api/seller/tuihuoLiuShui";//退货流水

    public static final String SHANGCHUANWULIUDANHAO = "http://203.0.113.10:803/index.php/api/company/upTrackingNum";//上传物流单号

    /**
     * Ends in toMyMoneyT, one letter longer than ZHUANRUYUECAOZUO's toMyMoney, so the two must not
     * be confused when copying.
     */
    public static final String TUIHUOZHUANRUYUECAOZUO = "http://203.0.113.10:803/index.php/api/seller/toMyMoneyT";//退货转入余额操作

    public static final String SHANGJIAXIAJISHANGPIN = "http://203.0.113.10:803/index.php/api/seller/showDownGoods";//商家下架商品

    public static final String PINPAI = "http://203.0.113.10:803/index.php/api/user/nearBrand";//品牌

    public static final String SHANGJIAPINGJIA = "http://203.0.113.10:803/index.php/api/seller/sCommentC";//商家评价

    public static final String WODEDINGDAN = "http://203.0.113.10:803/index.php/api/seller/storeOrder";//我的订单

    public static final String SHANGJIADUANXIADAN = "http://203.0.113.10:803/index.php/api/seller/storeJinHuo";//商家端下单

    /**
     * Like LUNBOTU, this path uses a capitalised Api segment, here followed by the goods group.
     */
    public static final String SHANGPINFABU = "http://203.0.113.10:803/index.php/Api/goods/get_goods_type";//商品分类

    public static final String LIJISHOUKUAN = "http://203.0.113.10:803/index.php/api/seller/addMoneyMust";//立即收款

    public static final String SHOUCANG = "http://203.0.113.10:803/index.php/api/user/collectStore";//收藏

    public static final String SHOUCANGORGUANZHU = "http://203.0.113.10:803/index.php/api/user/goodsStoreMoneyNum";//收藏或关注数量

    /**
     * This and CHONG are the only entries in the ping group. Their actions are generateChargeOrder
     * and charge.
     */
    public static final String CHONGZHIZHONGXIN = "http://203.0.113.10:803/index.php/api/ping/generateChargeOrder";//充值中心

    public static final String CHONG = "http://203.0.113.10:803/index.php/api/ping/charge";//充

    /**
     * The banner addresses are numbered: LUNBOTU uses getbanner, this one getbanner3,
     * SHANGJIABANNER getbanner2, CHANGJIATITLE getbanner4 and CHANGJIABANNER getbanner5. Title and
     * banner take opposite number order between the two pairs (3/2 versus 4/5), so check each
     * suffix separately.
     */
    public static final String SHANGJIATITLE = "http://203.0.113.10:803/index.php/api/api/getbanner3";//商家页title

    public static final String SHANGJIABANNER = "http://203.0.113.10:803/index.php/api/api/getbanner2";//商家页banner

    /**
     * The existing comment matches that of SJTOPINFO, but the actions differ (index versus
     * showStoreProfile), so they are separate endpoints.
     */
    public static final String SHANGJIATOUBU = "http://203.0.113.10:803/index.php/api/seller/index";//商家头部

    public static final String CHANGJIASHANGPINXIAJIA = "http://203.0.113.10:803/index.php/api/company/cGoodDown";//厂家商品下架

    public static final String CHANPINXIANGQING = "http://203.0.113.10:803/index.php/api/seller/cGoodDetail";//厂家商品详情

    public static final String CHANGJIACHANPINXIANGQING = "http://203.0.113.10:803/index.php/api/seller/cGoodDetailTop";//厂家商品详情 头部

    public static final String CHANGJIAXIANGQINGPINGLUN = "http://203.0.113.10:803/index.php/api/seller/cGoodDetailComment";//厂家商品详情评论

    public static final String PAIXU = "http://203.0.113.10:803/index.php/api/user/womenDress";//排序

    public static final String FUJINSHANGCHENG = "http://203.0.113.10:803/index.php/api/user/nearSellMall";//附近商城

    public static final String DIANPULIEBIAO = "http://203.0.113.10:803/index.php/api/user/showMallStore";//店铺列表

    public static final String DIANMIANXIANGQING = "http://203.0.113.10:803/index.php/api/user/storeAbstract";//店面详情

    public static final String XIUGAISHANGJIAZILIAO = "http://203.0.113.10:803/index.php/api/seller/storeProfile";//修改商家资料

    public static final String YONGHUSHANGPINXIANGQING = "http://203.0.113.10:803/index.php/api/user/goodDetail";//用户商品详情

    public static final String YONGHUSHANGPINPINGJIA = "http://203.0.113.10:803/index.php/api/user/goodDetailComment";//商品评价页面

    public static final String TIXIANJILU = "http://203.0.113.10:803/index.php/api/seller/tixianjilu";//提现记录

    /**
     * The user group holds both this getOrderList action and buildOrder further down. Order
     * reading and order creation use different action names under the same group.
     */
    public static final String YONGHUDINGDAN = "http://203.0.113.10:803/index.php/api/user/getOrderList";//用户定单


    public static final String YONGHULIUSHUI = "http://203.0.113.10:803/index.php/api/user/uJournal_account";//用户流水


    public static final String YONGHUCAOZUO = "http://203.0.113.10:803/index.php/api/user/uToMyMoney";//用户转入余额操作

    public static final String YONGHUDUANKEZHUAN = "http://203.0.113.10:803/index.php/api/user/uCanToMymoneyOrder";//用户可转订单

    public static final String YONGHUWODEWEIQUAN = "http://203.0.113.10:803/index.php/api/user/showUcomplain";//用户维权

    public static final String TOUBUXINXI = "http://203.0.113.10:803/index.php/api/user/storeTop";//头部信息

    public static final String YONGHULIJIQIANGGOU = "http://203.0.113.10:803/index.php/api/user/buildOrder";//用户下定单

    public static final String YONGHUPINGJIA = "http://203.0.113.10:803/index.php/api/user/uCommentS";//用户评价

    public static final String YONGHUDIANZAN = "http://203.0.113.10:803/index.php/api/user/addDynamicPraise";//用户点赞

    /**
     * The existing comment matches that of RENZHENGSHAGNJIA, but this one is in the seller group
     * with action identySeller. The next entry is in the api/api group with action sellerLogin.
     */
    public static final String SHANGJIARENZHENG = "http://203.0.113.10:803/index.php/api/seller/identySeller";//商家认证

    public static final String RENZHENGSHAGNJIA = "http://203.0.113.10:803/index.php/api/api/sellerLogin";//商家认证

    /**
     * Like RENZHENGSHAGNJIA, this sits in the api/api group. CHANGJIARENZHENG, lower down, points
     * into the company group instead.
     */
    public static final String RENZHENGCHANGJIA = "http://203.0.113.10:803/index.php/api/api/companyLogin";//厂家认证

    /**
     * The aboutUs group segment is mixed case, and both of its entries use it exactly as spelled.
     */
    public static final String GUANYUWOMEN = "http://203.0.113.10:803/index.php/api/aboutUs/aboutus";//关于我们


    public static final String GUANYUWOMENTIXIAN = "http://203.0.113.10:803/index.php/api/aboutUs/rechargeTixian";//关于我们提现


    public static final String WODEGUANZHU = "http://203.0.113.10:803/index.php/api/user/myGoods";//我的关注

    public static final String WODESHOUCANG = "http://203.0.113.10:803/index.php/api/user/myStores";//我的收藏


    /**
     * USERINFO and YONGHUZILIAO hold the same showProfile address. Either constant reaches one
     * endpoint.
     */
    public static final String USERINFO = "http://203.0.113.10:803/index.php/api/user/showProfile";//用户资料

    public static final String YONGHUZILIAO = "http://203.0.113.10:803/index.php/api/user/showProfile";//用户资料

    public static final String SHEZHIZILIAO = "http://203.0.113.10:803/index.php/api/user/personalProfile";//设置资料

    public static final String CHANGJIAINFO = "http://203.0.113.10:803/index.php/api/company/companyIndex";//厂家首页


    /**
     * getbanner5 belongs to this field and getbanner4 to CHANGJIATITLE, the reverse of the seller
     * pair's title/banner order.
     */
    public static final String CHANGJIABANNER = "http://203.0.113.10:803/index.php/api/api/getbanner5";//厂家页banner

    public static final String CHANGJIATITLE = "http://203.0.113.10:803/index.php/api/api/getbanner4";//厂家页标题


    public static final String CAINIXIHUAN = "http://203.0.113.10:803/index.php/api/user/recommentGoods";//猜你喜欢


    public static final String CHANGJIAPINGJIA = "http://203.0.113.10:803/index.php/api/company/showCommentC";//厂家评价

    public static final String CHANGJIAPINGJIATOP = "http://203.0.113.10:803/index.php/api/company/showCommentCTop";//厂家评价 头部

    public static final String CHANGJIADINGDANGUANLI = "http://203.0.113.10:803/index.php/api/company/cOrderController";//厂家订单管理

    /**
     * Same address as XIADANJIESUAN. Keep them in step or change only the one whose endpoint
     * really moves.
     */
    public static final String SHANGJIAZHIFU = "http://203.0.113.10:803/index.php/api/seller/storeJieSuan";//商家支付


    public static final String CHANGJIAZILIAO = "http://203.0.113.10:803/index.php/api/company/showCompanyInfo";//厂家资料

    public static final String CHANGJIASHANGPINGUANLI = "http://203.0.113.10:803/index.php/api/company/cGoodsControl";//厂家商品管理

    /**
     * Shares its existing comment with SHANGJIATOUBU but calls showStoreProfile rather than index.
     */
    public static final String SJTOPINFO = "http://203.0.113.10:803/index.php/api/seller/showStoreProfile";//商家头部

    public static final String CHANGJIAZHUANRUCAOZUO = "http://203.0.113.10:803/index.php/api/company/ctoMyMoney";//厂家可转入操作


    public static final String CHANGJIAKEZHUANYU = "http://203.0.113.10:803/index.php/api/company/cCanToMymoneyOrder";//厂家可转入余额的订单

    /**
     * Same value as ZHUANRUYUE. SHANGJIATUIKUAN differs from it only by a trailing T.
     */
    public static final String SHANGJIASHOUKUAN = "http://203.0.113.10:803/index.php/api/seller/canToMymoneyOrder";//商家收款


    public static final String CHANGJIALISHILIUSHUI = "http://203.0.113.10:803/index.php/api/company/cJournal_account";//厂家历史流水

    public static final String CHANGJIAXIAJISHANGPIN = "http://203.0.113.10:803/index.php/api/company/cShowDownGoods";//厂家下架商品


    /**
     * Company-group counterpart of the seller-group showScomplain address in WODEWEIQUAN. The
     * action name is the same; only the group differs.
     */
    public static final String CHANGJIAWEIQUAN = "http://203.0.113.10:803/index.php/api/company/showScomplain";//厂家我的维权

    public static final String CHANGJIATIXIAN = "http://203.0.113.10:803/index.php/api/company/cExtractMoney";//厂家提现

    public static final String CHANGJIARENZHENG = "http://203.0.113.10:803/index.php/api/company/identyCompany";//厂家认证

    /**
     * canToMymoneyOrderT is one letter longer than the address held by ZHUANRUYUE and
     * SHANGJIASHOUKUAN, so a copy-paste slip silently switches endpoints.
     */
    public static final String SHANGJIATUIKUAN = "http://203.0.113.10:803/index.php/api/seller/canToMymoneyOrderT";//商家退款

    public static final String XIUGAICHANGJIAZILIAO = "http://203.0.113.10:803/index.php/api/company/companyProfile";//修改厂家资料


    public static final String CHANGJIATIXIANJILU = "http://203.0.113.10:803/index.php/api/company/ctixianjilu";//厂家提现记录


    public static final String CANYUXIANGQINGTOPINFO = "http://203.0.113.10:803/index.php/api/company/cPartakeDetailsTop";//参与详情 头部


    /**
     * Although its neighbours above use the company group, this address and the next two sit under
     * the seller group, with actions companyTop, companyDetail and companyAbstract.
     */
    public static final String CHANGJIATOPINFO = "http://203.0.113.10:803/index.php/api/seller/companyTop";//厂家头部

    public static final String CHANGJIAYOUHUIZHUANQU = "http://203.0.113.10:803/index.php/api/seller/companyDetail";//厂家优惠专区

    public static final String CHANGJIADIANPUXIANGQING = "http://203.0.113.10:803/index.php/api/seller/companyAbstract";//厂家店铺详情


    public static final String CHANGJIAGERENINFO = "http://203.0.113.10:803/index.php/api/company/showCompanyProfile";//厂家个人资料

    /**
     * The sale-report entries come in list/top pairs: companySaleList with companySaleTop in the
     * company group, and storeSaleList with storeSaleTop in the seller group.
     */
    public static final String CHANGJIAXIAOSHOUBAOBIAO = "http://203.0.113.10:803/index.php/api/company/companySaleList";//厂家销售报表

    public static final String CHANGJAIXIAOSHOUBAOBIAOTOP = "http://203.0.113.10:803/index.php/api/company/companySaleTop";//厂家销售报表 头部

    public static final String SHANGJIAXIAOSHOUBAOBIAO = "http://203.0.113.10:803/index.php/api/seller/storeSaleList";//销售报表

    public static final String SHANGJIAXIAOSHOUBAOBIAOTOP = "http://203.0.113.10:803/index.php/api/seller/storeSaleTop";//销售报表 头部

    /**
     * This address points into the seller group with action companyComment, not the company group
     * used by CHANGJIAPINGJIA.
     */
    public static final String CHANGJIAPINGLUN = "http://203.0.113.10:803/index.php/api/seller/companyComment";//商家针对厂家评论

    /**
     * Pairs with CANYUXIANGQINGTOPINFO: cPartakeDetails and cPartakeDetailsTop, both in the
     * company group.
     */
    public static final String CHANGJIAXIANGQINGCANYU = "http://203.0.113.10:803/index.php/api/company/cPartakeDetails";//参与详情


    /**
     * Pairs by action name with PINGLUN's showCommentS in the same seller group, adding a Top
     * suffix, as the other header addresses do.
     */
    public static final String PINGJIAGUANLITOP = "http://203.0.113.10:803/index.php/api/seller/showCommentSTop";//评价管理 头部信息

}
