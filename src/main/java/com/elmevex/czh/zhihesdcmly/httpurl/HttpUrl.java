package com.elmevex.czh.zhihesdcmly.httpurl;

/**
 * 服务器接口地址。根地址取自系统属性 zhihe.server，默认本机回环。
 */
public class HttpUrl {
    public static final String SHOURL = System.getProperty("zhihe.server", "http://127.0.0.1:18080/");
    public static final String ALYGENGXINGTP = SHOURL;
    public static final String QQAPPID = "1106000000";
    //登录
    public static final String DENGLU = SHOURL + "api/denglu";
    //发现：游记列表、车队列表、游记详情
    public static final String YOUJILIEBIAO = SHOURL + "api/youjiliebiao";
    public static final String CHEDUILIEBIAO = SHOURL + "api/cheduiliebiao";
    public static final String YOUJIXIANGQING = SHOURL + "api/youjixiangqing";
    public static final String APPGENGXING = SHOURL + "api/appgengxing";
    public static final String CHEDUIPINGLUN = SHOURL + "api/cheduipinglun";
    public static final String CHEDUIXIANGQING = SHOURL + "api/cheduixiangqing";
    public static final String CHEDUIZGS = SHOURL + "api/cheduizgs";
    public static final String CHUANGJIANCHEDUI = SHOURL + "api/chuangjianchedui";
    public static final String CHUANGJIANDIANDANZHIFU = SHOURL + "api/chuangjiandiandanzhifu";
    public static final String DAINIWANXIANLUGUIHUA = SHOURL + "api/dainiwanxianluguihua";
    public static final String DAINIWANXLJLJS = SHOURL + "api/dainiwanxljljs";
    public static final String ERWEIMASHAOMIAO = SHOURL + "api/erweimashaomiao";
    public static final String FANKUIZHONXING = SHOURL + "api/fankuizhonxing";
    public static final String GERENZILIAOXIUGAI = SHOURL + "api/gerenziliaoxiugai";
    public static final String HUIFUCHEDUIPINGLUN = SHOURL + "api/huifucheduipinglun";
    public static final String HUIOQUYIZANWENZHANG = SHOURL + "api/huioquyizanwenzhang";
    public static final String HUOQUCHENGSHIXINXI = SHOURL + "api/huoquchengshixinxi";
    public static final String HUOQUDINGDANG = SHOURL + "api/huoqudingdang";
    public static final String HUOQUJINDIANBQ = SHOURL + "api/huoqujindianbq";
    public static final String HUOQUJINDIANGTUIJIANG = SHOURL + "api/huoqujindiangtuijiang";
    public static final String HUOQUJINDIANPINGLUN = SHOURL + "api/huoqujindianpinglun";
    public static final String HUOQUJUBAOXX = SHOURL + "api/huoqujubaoxx";
    public static final String HUOQUYANZHENMA = SHOURL + "api/huoquyanzhenma";
    public static final String HUOQUYONHUDINDAN = SHOURL + "api/huoquyonhudindan";
    public static final String HUOQUYONHUZHILIAO = SHOURL + "api/huoquyonhuzhiliao";
    public static final String HUOQUZIJIFABU = SHOURL + "api/huoquzijifabu";
    public static final String JDSHIFENJIARUXLB = SHOURL + "api/jdshifenjiaruxlb";
    public static final String JIAGERILI = SHOURL + "api/jiagerili";
    public static final String JINDIANLIBIAO = SHOURL + "api/jindianlibiao";
    public static final String JINDIANXIANGQI = SHOURL + "api/jindianxiangqi";
    public static final String JINGDIANHUIFU = SHOURL + "api/jingdianhuifu";
    public static final String JINXUNAXIANLU = SHOURL + "api/jinxunaxianlu";
    public static final String JUBAOXINGXI = SHOURL + "api/jubaoxingxi";
    public static final String PINGLUNCHEDUI = SHOURL + "api/pinglunchedui";
    public static final String REMENCHENSHI = SHOURL + "api/remenchenshi";
    public static final String SANCHUXIANLU = SHOURL + "api/sanchuxianlu";
    public static final String SHANCHUWENZHANG = SHOURL + "api/shanchuwenzhang";
    public static final String SHANGCHUCHEDUI = SHOURL + "api/shangchuchedui";
    public static final String SHANGJIAZHONXINSHUJU = SHOURL + "api/shangjiazhonxinshuju";
    public static final String SHANGJIAZHUCCHESHANGCHUTP = SHOURL + "api/shangjiazhuccheshangchutp";
    public static final String SHENGCHENGERWEIMA = SHOURL + "api/shengchengerweima";
    public static final String SHENGCHENGXIANGLU = SHOURL + "api/shengchengxianglu";
    public static final String SHENGCHENGZDYJL = SHOURL + "api/shengchengzdyjl";
    public static final String SHENGCHENGZHINENGLUXIANG = SHOURL + "api/shengchengzhinengluxiang";
    public static final String SHEZHIXIANLURICHENG = SHOURL + "api/shezhixianluricheng";
    public static final String SHOQUANXX = SHOURL + "api/shoquanxx";
    public static final String SHUOSUOXIANSHI = SHOURL + "api/shuosuoxianshi";
    public static final String SOSUOTISHI = SHOURL + "api/sosuotishi";
    public static final String TIANJIAJINWEIDU = SHOURL + "api/tianjiajinweidu";
    public static final String TIANJIAXIANLU = SHOURL + "api/tianjiaxianlu";
    public static final String WODECHEDUI = SHOURL + "api/wodechedui";
    public static final String WODEPINGLUN = SHOURL + "api/wodepinglun";
    public static final String XIANHSILUXIANG = SHOURL + "api/xianhsiluxiang";
    public static final String XIANHSIXUANZHEJINDIAN = SHOURL + "api/xianhsixuanzhejindian";
    public static final String XIANSHILUXIANBIANJI = SHOURL + "api/xianshiluxianbianji";
    public static final String XIANSHITIANJIAXIANLU = SHOURL + "api/xianshitianjiaxianlu";
    public static final String XIUGAIDENLUMIMA = SHOURL + "api/xiugaidenlumima";
    public static final String YONHUGERENZHONGXING = SHOURL + "api/yonhugerenzhongxing";
    public static final String YONHUGUANGZHU = SHOURL + "api/yonhuguangzhu";
    public static final String YONHUJIFENXQ = SHOURL + "api/yonhujifenxq";
    public static final String YONHUSHOCHANGSHUJU = SHOURL + "api/yonhushochangshuju";
    public static final String YONHUSHUOYOUYOUHUIJUAN = SHOURL + "api/yonhushuoyouyouhuijuan";
    public static final String YONHUTOUXIANG = SHOURL + "api/yonhutouxiang";
    public static final String YONHUZHUJI = SHOURL + "api/yonhuzhuji";
    public static final String ZHINEGSHENGCHENGLUXIAN = SHOURL + "api/zhinegshengchengluxian";
    public static final String ZHOUBIANJINDIAN = SHOURL + "api/zhoubianjindian";
    public static final String ZHUCE = SHOURL + "api/zhuce";
    public static final String ZHUCHESHANGJIAZHONXING = SHOURL + "api/zhucheshangjiazhonxing";
}
