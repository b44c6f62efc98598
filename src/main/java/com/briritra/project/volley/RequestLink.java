/*
 * Gathers the app's endpoint addresses into static String fields that other classes read directly;
 * the class has no methods. One block of fixed outside links is made only of literals, so those
 * are compile-time constants. Nearly all other fields are built once, during class initialization,
 * by appending a path to DEFAULT_SERVER. DEFAULT_SERVER comes from the app.server system property
 * or a built-in fallback. Static initializers run top to bottom, so both server fields are stored
 * before any derived field reads them, and a later change to DEFAULT_SERVER never reaches fields
 * already built. Final and non-final fields are mixed, so only some addresses can be replaced at
 * runtime.
 */
package com.briritra.project.volley;

/**
 * There is no explicit constructor, so Java supplies a public no-argument one. No instance is
 * needed, because every member shown is static.
 */
public class RequestLink {
    /**
     * This field and the others down to UBIKE are built from literals only, so they are constant
     * variables. javac copies their text into each class that reads them, so an edit here reaches
     * another class only after that class is recompiled. Reading them does not trigger
     * RequestLink's static initialization, and app.server has no effect on them.
     */
    public static final String BUY_TICKETS = "http://m.ly.com/busn/webapp/bus/index.html?refid=YOUR_REFID";//泉州汽车票购票链接
    public static final String ZHAO_CHE_WEI = "http://quanzhoujiaojin.flzhan.com/index.html";//找车位
    /**
     * The query string already carries several parameters, so any parameter appended later must
     * start with an ampersand, not a question mark.
     */
    public static final String DIDI_URL = "http://common.diditaxi.com.cn/general/webEntry?wx=true&biz=3&card_id=YOUR_CARD_ID&encrypt_code=YOUR_ENCRYPT_CODE&openid=YOUR_OPENID&code=YOUR_CODE&state=123";//滴滴打车URL
    public static final String QUAN_ZHOU_BUS = "http://wap.bus.qzjtjt.com/index.php/Home/Line/index";
    public static final String QUANZHOU_BANK = "http://mp.weixin.qq.com/s/bRaGmG5OitRvL64ZVZY93g";
    public static final String APPOINTMENT = "http://app.quyiyuan.com/quyiyuan/#/hospital_selector";
    public static final String ONLINE_APPROVAL = "http://www.sg.fjqz.gov.cn/apas/portal/mobile/book/index.jsp?apply_from=weixin";
    /**
     * The string ends right after the equals sign of its last parameter. Anything a caller
     * concatenates onto it therefore becomes that parameter's value, and if nothing is appended
     * the parameter is sent empty.
     */
    public static final String QUAN_ZHOU_HUOCHE = "http://wx.17u.cn/traincooperators?refid=YOUR_REFID&token=";
    /**
     * This is the only link in the fixed block that uses https; the others use plain http.
     */
    public static final String UBIKE = "https://www.youbike.me/cn/station_map.php?from=groupmessage&isappinstalled=0";

    /**
     * System.getProperty returns the fallback only when app.server is unset. The value is read
     * once, when RequestLink is initialized, which happens on first access to a field that is not
     * a compile-time constant, such as LOGIN. The property must be set before that access. The
     * fallback has no trailing slash because every suffix below starts with one. For example, a
     * value ending in a slash gives LOGIN a double slash before apiuser/login.
     */
    public static String DEFAULT_SERVER = System.getProperty("app.server", "http://www.appserver.example");

    /**
     * Read from the app.oss.server property in the same once-only way. Unlike DEFAULT_SERVER, its
     * fallback ends with a slash, so relative names joined to it should not start with one. No
     * field in this class is built from it.
     */
    public static String SERVER_FOR_ALIOSS = System.getProperty("app.oss.server", "http://cache.appserver.example/bbs/");
    /**
     * DEFAULT_SERVER is not final, so this expression is not a compile-time constant. Its value is
     * computed at class initialization and is not copied into other classes. With no property set,
     * the value is the fallback server followed by this path. The strings are made at runtime, so
     * two fields with equal text are separate objects: compare them with equals, never with ==.
     */
    public static final String WEB_PARENTINGBOOK_INFO = DEFAULT_SERVER + "/webparentingbook/parentingbookinfo";
    public static final String PARENTINGBOOK_SHARE = DEFAULT_SERVER + "/webparentingbook/shareinfo";
    public static final String WEB_PLAYER_INFO = DEFAULT_SERVER + "/webvote/newplayerinfo";
    public static final String API_VOTE_PLAYER_INFO = DEFAULT_SERVER + "/apivote/playerinfo";
    public static final String API_VOTE_UPDATA_PLAYER = DEFAULT_SERVER + "/apivote/updataplayer";
    public static final String API_VOTE_SHARE = DEFAULT_SERVER + "/webvote/sharevoteinfo";
    public static final String API_VOTE_SHARE_PLAY = DEFAULT_SERVER + "/webvote/shareplayerinfo";
    public static final String API_JIGOU_NEW_SHARE = DEFAULT_SERVER + "/Webinstitution/shareinfo";//机构分享
    public static final String API_JIGOU_NEW_PREDETERMINE = DEFAULT_SERVER + "/Webinstitution/predetermine";//跳转下单
    public static final String API_JIGOU_NEW_COMMENT = DEFAULT_SERVER + "/Webinstitution/trendscomment";//机构评论
    public static final String API_JIGOU_NEW_WEB = DEFAULT_SERVER + "/Webinstitution/info";//机构信息
    public static final String API_JIGOU_NEW_ORDER = DEFAULT_SERVER + "/Webinstitution/order";//机构订单
    public static final String API_JIGOU_NEW_TRENDS = DEFAULT_SERVER + "/Apiinstitution/trends";//新版trends接口

    public static final String API_JIGOU_PRESENT_SHARE = DEFAULT_SERVER + "/Webinstitution/presentshareinfo";//花样分享
    public static final String API_JIGOU_PRESENT_INFO = DEFAULT_SERVER + "/Webinstitution/presentinfo";//花样信息
    public static final String API_JIGOU_SUBMITTRENDSCOMMENT = DEFAULT_SERVER + "/Apiinstitution/submittrendscomment";//花样评论
    public static final String SHAKE_BG = DEFAULT_SERVER + "/apishakeimg";//摇一摇背景图
    public static final String HUIGU = DEFAULT_SERVER + "/Apiweekshow/history";//品味泉州，历史回顾
    public static final String HUIGUDETAIL = DEFAULT_SERVER + "/weekshow/weekshowinfolist";//品味泉州回顾活动详情
    public static final String API_ARTICLE = DEFAULT_SERVER + "/Apiqaarticle";//文章列表
    public static final String API_MYEXPERT = DEFAULT_SERVER + "/Apiqaexpert/collection";//我的专家列表
    public static final String API_ASKNEW = DEFAULT_SERVER + "/apiqaask/ask";//热门问题
    /**
     * Holds the same text as API_QA_CLASSIFICATION further down. The two fields are built
     * separately, so editing one path leaves the other unchanged.
     */
    public static final String API_ASKCLASSIFICATION = DEFAULT_SERVER + "/apiqa/classification";//分类接口
    public static final String API_ASK_ZAN = DEFAULT_SERVER + "/apiqa/like";//点赞
    /**
     * Its text is identical to API_QA. Each field concatenates its own path, so the two only match
     * while both paths are kept the same.
     */
    public static final String API_ASK_INDEX = DEFAULT_SERVER + "/apiqa";//问答首页
    /**
     * Differs from API_QA_EXPERT only in the case of the first letter of the path. String.equals
     * is case-sensitive, so the two strings are not equal.
     */
    public static final String API_ASK_CLASSIFICATION = DEFAULT_SERVER + "/Apiqaexpert";//专家
    /**
     * Same text as API_QA_ASK, held in a separate field.
     */
    public static final String API_ASKLIST = DEFAULT_SERVER + "/apiqaask";//问列表
    public static final String API_ASK_INFO = DEFAULT_SERVER + "/webqa/askinfo";//问详情
    /**
     * Same text as ASK_SHARE near the end of the share group.
     */
    public static final String API_ASK_INFO_SHARE = DEFAULT_SERVER + "/webqa/shareinfo";//问分享
    /**
     * Same text as API_EXPERT_INFO in the later detail group.
     */
    public static final String API_EXPORT_INFO = DEFAULT_SERVER + "/webqa/expertinfo";//专家详情
    public static final String API_EXPORT_INFO_SHARE = DEFAULT_SERVER + "/webqa/expertshareinfo";//专家分享
    public static final String API_ARTICLE_INFO = DEFAULT_SERVER + "/webqa/articleinfo";//文章详情
    public static final String API_ARTICLE_INFO_SHARE = DEFAULT_SERVER + "/webqa/articleshareinfo";//文章详情分享
    public static final String API_ARTICLE_INFO_SUBMIT = DEFAULT_SERVER + "/Apiqaarticle/ajaxsubmitcomment";//发表评论
    public static final String API_ASK_QUESTION = DEFAULT_SERVER + "/apiqa/question";//抽取问题

    /**
     * This field starts a run of non-final fields that lasts through TRAIN_SEARCH. Any class can
     * reassign them, and a new value is then seen by every later reader. Even so, they are never
     * rebuilt when DEFAULT_SERVER changes.
     */
    public static String GET_USERPS_WHINT = DEFAULT_SERVER + "/apiuser/getuserpswhint";// 获取用户密码提示信息
    public static final String GET_HOME_PAGE_DATA = DEFAULT_SERVER + "/apihome";// 首页数据(含轮播图),最热新闻,最新新闻
    public static final String SHARE_INFO = DEFAULT_SERVER + "/webhome/shareinfo";// 首页分享信息
    public static final String GET_HOME_QUERY_NEWS = DEFAULT_SERVER + "/apinews/querynews";// 首页查询新闻
    public static final String GET_NEWS_LIST = DEFAULT_SERVER + "/apinews";// 新闻列表
    public static final String GET_NEWS_DETAIL = DEFAULT_SERVER + "/webnews/newsinfo";// 新闻详细
    public static final String GET_NEWS_COMMENTS = DEFAULT_SERVER + "/webnews/newscomment";// 新闻评论
    public static final String SUBMIT_NEWS_COMMENT = DEFAULT_SERVER + "/apinews/submitcomment";// 提交新闻评论
    /**
     * The login and register fields below spread across two path prefixes, one with a trailing s
     * and one without. Each field names its own endpoint, and none is derived from another.
     */
    public static String WINXIN_LOGIN = DEFAULT_SERVER + "/apiuser/weixinlogin";// 微信登录
    public static String LOGIN = DEFAULT_SERVER + "/apiuser/login";//登录
    public static String NEW_LOGIN = DEFAULT_SERVER + "/apiusers/userlogin";//登录
    public static String REGISTER = DEFAULT_SERVER + "/apiusers/register";// 注册
    /**
     * A full literal that does not start with DEFAULT_SERVER, so setting app.server leaves it
     * unchanged. It is not final, so it is not a constant variable and is not copied into other
     * classes; reassigning it at runtime affects later readers.
     */
    public static String REGIST = "http://203.0.113.10/wxqz/trunk/apiusers/register";// 注册
    public static String NEW_REGISTER = DEFAULT_SERVER + "/apiuser/registertelephone";// 注册
    public static String GET_USER_INFO = DEFAULT_SERVER + "/apiuser/getuserinfo";// 获取用户信息
    public static String GET_USER_INFO_NEW = DEFAULT_SERVER + "/Apiusercentor/userinfo";//获取用户中心背景图
    public static String SET_USER_INFO = DEFAULT_SERVER + "/Apiusercentor/savebackimg";//设置用户中心背景图
    public static String SET_BG_INFO = DEFAULT_SERVER + "/Apiusercentor/headpic";//设置用户头像
    public static String ACTIVITY = DEFAULT_SERVER + "/apiactivity";// 活动
    public static String LUCK_YDRAW = DEFAULT_SERVER + "/apiactivity/luckydraw";// 天天抽奖
    public static String API_LECHILD = DEFAULT_SERVER + "/apilechild";// 萌宝专区
    public static String API_TRAIN = DEFAULT_SERVER + "/apitrain";// 我要报调
    public static String FIND_PASSW = DEFAULT_SERVER + "/webuser/forgotpsw";// 忘记密码
    public static String STORY_CLASS = DEFAULT_SERVER + "/apistory/getstoryclassification";//故事分类
    public static String STORY_INFO = DEFAULT_SERVER + "/webstory/storyinfo";// 故事详情
    public static String STORY_SHAREINFO = DEFAULT_SERVER + "/webstory/shareinfo";// 故事分享
    public static String SPEAK_STORY = DEFAULT_SERVER + "/apistory";// 说故事(说故事提交评论接口和说故事分享接口)
    public static String TRAIN_INFO = DEFAULT_SERVER + "/webtrain/traininfo";//我要报调详情
    public static String TRAIN_APPLY = DEFAULT_SERVER + "/webtrain/trainapply";//我要报调报名
    /**
     * Same text as the final API_TRAIN_SEARCH further down. Reassigning this field does not change
     * that one.
     */
    public static String TRAIN_SEARCH = DEFAULT_SERVER + "/apitrain/search";//我是要报调搜索

    // 亲子分享
    public static String BBS = DEFAULT_SERVER + "/apibbs";
    /**
     * The first four fields of this group are non-final and can be reassigned. The three final
     * ones that follow cannot.
     */
    public static String BBS_INFO = DEFAULT_SERVER + "/webbbs/bbsinfo";
    public static String BBS_SUBMIT = DEFAULT_SERVER + "/apibbs/submit";
    public static String BBS_COMMENT = DEFAULT_SERVER + "/apibbs/submitcomment";
    public static final String BBS_SHARE = DEFAULT_SERVER + "/webbbs/shareinfo";//亲子分享分享链接接口
    public static final String BBS_REPLY_COMMENT = DEFAULT_SERVER + "/apibbs/replycomment";//回复
    public static final String BBS_DEL_COMMENT = DEFAULT_SERVER + "/apibbs/delcomment";//删除

    //商城
    public static String API_STORE = DEFAULT_SERVER + "/apistore";
    /**
     * Every field in this store group is non-final except WEB_STORE_INFO. WEB_STORE_INFO is the
     * only one here that cannot be reassigned at runtime.
     */
    public static String API_STORE_PROJECT = DEFAULT_SERVER + "/apistoreproject";//项目listURL
    public static String API_STORE_PROJECT_INFO = DEFAULT_SERVER + "/webstore/projectinfo";//项目详情
    public static String API_STORE_PROJECT_APPLY = DEFAULT_SERVER + "/webstore/projectapply";//项目报名
    public static String API_STORE_SELL = DEFAULT_SERVER + "/apistoresell";//清仓出售
    public static String API_STORE_SELE = DEFAULT_SERVER + "/apistoreselectseries";//精选系列
    public static String API_STORE_SELE_CLASSIFY = DEFAULT_SERVER + "/apistoreselectclassification";//精选系列分类
    public static String API_STORE_SELE_GOODS = DEFAULT_SERVER + "/apistoreselectgoods";//精选系列商品
    public static String API_STORE_WELFARE = DEFAULT_SERVER + "/apistorewelfareclassification";//妈妈福利分类
    public static String API_STORE_WELFARE_GOODS = DEFAULT_SERVER + "/apistorewelfaregoods";//妈妈福利列表
    public static String API_STORE_CUSTOM = DEFAULT_SERVER + "/apistorecustom";//定制引领
    public static String API_STORE_GOODS_INFO = DEFAULT_SERVER + "/webstore/goodsinfo";//商品详细
    public static String API_STORE_JOINCART = DEFAULT_SERVER + "/apistore/joincart";//加入购物车
    public static String API_STORE_SHOPCART = DEFAULT_SERVER + "/apistore/cart";//购物车
    public static String API_STORE_SHOP_SETCART = DEFAULT_SERVER + "/apistore/setcart";//修改购物车
    public static String API_STORE_GEN_ORDER = DEFAULT_SERVER + "/apistore/generateorder";//核单URL
    public static String API_STORE_ORDER_LIST = DEFAULT_SERVER + "/webstore/orderlist";//我的订单
    /**
     * Ends in the same segment as API_STORE_ORDER_INFO two lines down, but uses the webstore
     * prefix instead of apistore. The two are distinct addresses.
     */
    public static final String WEB_STORE_INFO = DEFAULT_SERVER + "/webstore/orderinfo";//订单页
    public static String API_STORE_DELCART = DEFAULT_SERVER + "/apistore/dellcart";//购物车删除
    public static String API_STORE_ORDER_INFO = DEFAULT_SERVER + "/apistore/orderinfo";//我的订单详情
    public static String API_STORE_REAL_PRICE = DEFAULT_SERVER + "/apistore/realprice";//拼团实时价格
    public static String API_STORE_SETTLEMENT = DEFAULT_SERVER + "/apistore/settlement";//单买和拼团算到货时间
    public static String API_STORE_SEARCH = DEFAULT_SERVER + "/apistoregoods/search";//搜索
    public static String API_STORE_GETADDR = DEFAULT_SERVER + "/apistore/getaddr";//收获地址
    public static String API_STORE_SERADDR = DEFAULT_SERVER + "/apistore/setaddr";//收获地址添加
    public static String API_STORE_DELADDR = DEFAULT_SERVER + "/apistore/delladdr";//收获地址删除
    public static String API_STORE_UODATA_ADDR = DEFAULT_SERVER + "/apistore/upaddr";//收获地址更新

    public static final String TRAVEL_AROUND = DEFAULT_SERVER + "/apiaround";//乐游周边列表
    /**
     * Uses a separate path from TRAVEL_AROUND. The older and newer list endpoints can therefore be
     * used side by side.
     */
    public static final String NEW_TRAVEL_AROUND = DEFAULT_SERVER + "/apinewaround";//爱恋周边列表
    public static final String GET_SCENIC_LIST = DEFAULT_SERVER + "/apiscenic";//乐游周边连接
    public static final String GET_SCENIC_REGION = DEFAULT_SERVER + "/apiscenic/region";//乐游景区性质分类
    public static final String API_SCENIC_INFO = DEFAULT_SERVER + "/webscenic/scenicinfo";//景区详情
    public static final String API_TRAVEL = DEFAULT_SERVER + "/apitravel";//乐游旅游接口
    /**
     * Uses a path separate from API_TRAVEL. Its detail, search, comment and share fields also have
     * their own Webnewtravel or Apinewtravel paths.
     */
    public static final String API_NEW_TRAVEL = DEFAULT_SERVER + "/Apinewtravel";//爱恋旅游接口

    public static final String API_TRAVEL_INFO = DEFAULT_SERVER + "/webtravel/travelinfo";//精选详情
    public static final String API_NEW_TRAVEL_INFO = DEFAULT_SERVER + "/Webnewtravel/travelinfo";//精爱恋精选详情
    public static final String API_FLASH_SALE = DEFAULT_SERVER + "/Apiflashsale";//闪购接口
    public static final String API_FLASH_SALE_NA = DEFAULT_SERVER + "/Apiflashsale/saleinfolist";//非闪购接口
    public static final String API_FLASH_SALE_INFO = DEFAULT_SERVER + "/Webflashsale/saleinfo";//闪购系列详情
    public static final String API_FLASH_SALE_COMMENT = DEFAULT_SERVER + "/Webflashsale/salecomment";//闪购评论
    public static final String API_FLASH_SALE_SUBMIT_COMMENT = DEFAULT_SERVER + "/Apiflashsale/submitcomment";//闪购提交评论
    /**
     * Carries the same trailing comment as API_PREDETERMINE, but that field points under
     * webtravel, while this one points under Webflashsale.
     */
    public static final String API_FLASH_SALE_PREDETERMINE = DEFAULT_SERVER + "/Webflashsale/predetermine";//乐游权益下单向下
    /**
     * Has the same trailing comment as API_TRAVEL_ORDER, but the two use different path prefixes.
     */
    public static final String API_FLASH_SALE_ORDER = DEFAULT_SERVER + "/Webflashsale/order";//生成订单
    public static final String API_EXERCISE = DEFAULT_SERVER + "/apiexercise";//练练接口
    public static final String API_CLUB = DEFAULT_SERVER + "/apiclub";//俱乐部
    public static final String API_CONVENTION = DEFAULT_SERVER + "/apiconvention";//约战接口
    public static final String API_CONVENTION_INFO = DEFAULT_SERVER + "/webconvention/conventioninfo";//约战详情
    public static final String API_PUBLISH_CONVENTION = DEFAULT_SERVER + "/webconvention/publish";//聚能量跳转
    public static final String API_BATTLE = DEFAULT_SERVER + "/webconvention/battle";//乒乓球迷们跳转
    public static final String API_CATE = DEFAULT_SERVER + "/apicate";//网红名店
    public static final String API_PREFERENTIAL = DEFAULT_SERVER + "/apipreferential";//优惠接口
    public static final String API_PREFERENTIAL_INFO = DEFAULT_SERVER + "/webpreferential/preferentialinfo";//网红名店详情
    public static final String API_PREFERENTIAL_ORDER = DEFAULT_SERVER + "/webpreferential/order";//网红名店活动
    public static final String API_RECIPE = DEFAULT_SERVER + "/apirecipe";//菜谱
    public static final String API_RECIPE_INFO = DEFAULT_SERVER + "/webrecipe/recipeinfo";//菜谱详情
    public static final String API_VIDEO = DEFAULT_SERVER + "/apivideo";//电视
    public static final String API_RADIO = DEFAULT_SERVER + "/apiradio";//广播
    public static final String API_RADIO_INFO = DEFAULT_SERVER + "/webradio/radioinfo";//广播详情
    public static final String API_TV_INFO = DEFAULT_SERVER + "/webvideo/videoinfo";//电视详情
    /**
     * The first three question-and-answer fields here repeat the text of API_ASK_INDEX,
     * API_ASKCLASSIFICATION and API_ASKLIST. Each field is separate and must be edited on its own.
     */
    public static final String API_QA = DEFAULT_SERVER + "/apiqa";//问答首页
    public static final String API_QA_CLASSIFICATION = DEFAULT_SERVER + "/apiqa/classification";//问答分类
    public static final String API_QA_ASK = DEFAULT_SERVER + "/apiqaask";//问我问
    public static final String API_QA_MYASK = DEFAULT_SERVER + "/apiqaask/myask";//我问过的问题
    /**
     * Its path is all lowercase, while API_ASK_CLASSIFICATION capitalizes the first letter. The
     * strings therefore differ under equals.
     */
    public static final String API_QA_EXPERT = DEFAULT_SERVER + "/apiqaexpert";//咨询专家
    public static final String API_PLAYBALL = DEFAULT_SERVER + "/apiplayball";//球赛公告
    public static final String API_REPORT = DEFAULT_SERVER + "/apireport";//球赛战报
    public static final String API_TEAM = DEFAULT_SERVER + "/apiteam";// 我要参赛
    public static final String API_TEAM_PLAYERS = DEFAULT_SERVER + "/apiteamplayers";//队员加入接口
    public static final String API_PLAYERS_SHARE = DEFAULT_SERVER + "/webteamplayers/shareinfo";//球员加入分享
    public static final String API_BALLTEAM_SHARE = DEFAULT_SERVER + "/webteam/shareinfo";//球队加入分享

    public static final String API_CAR_LIFE = DEFAULT_SERVER + "/apicarlife";//爱车生活首页
    public static final String API_DRIVE = DEFAULT_SERVER + "/apidrive";//自驾首页
    public static final String API_DRIVE_JUMP_INFP = DEFAULT_SERVER + "/webdrive/jumpinfo";//自驾跳转
    public static final String API_CARLIFE_JUMP_INFP = DEFAULT_SERVER + "/webcarlife/jumpinfo";//爱车生活跳转
    public static final String API_DRIVE_ACTIVITY = DEFAULT_SERVER + "/apidriveactivity";//活动接口
    public static final String API_DRIVE_ACTIVITY_INFO = DEFAULT_SERVER + "/webdriveactivity/activityinfo";//活动详情
    public static final String API_DRIVE_ROUTE = DEFAULT_SERVER + "/apidriveroute";//驾游路线接口
    public static final String API_DRIVE_CLUB = DEFAULT_SERVER + "/apidriveclub";//自驾俱乐部
    public static final String API_DRIVE_CLUB_INFO = DEFAULT_SERVER + "/webdriveclub/clubinfo";//自驾俱乐部详情页
    public static final String API_CAR_DEALER = DEFAULT_SERVER + "/apicardealer";//4S店
    public static final String API_CAR_DEALER_INFO = DEFAULT_SERVER + "/webcardealer/cardealerinfo";//4S店详情
    public static final String API_CAR_ROUTE_INFO = DEFAULT_SERVER + "/webdriveroute/routeinfo";//驾游路线
    public static final String API_CAR_DEALER_SUBMIT = DEFAULT_SERVER + "/apicardealer/submit";//4S店提交
    public static final String API_CAR_SERVICE = DEFAULT_SERVER + "/apicarservice";//车服务接口
    public static final String API_CAR_SERVICE_INFO = DEFAULT_SERVER + "/webcarservice/carserviceinfo";//车服务详情

    public static final String API_DISCLOSE = DEFAULT_SERVER + "/apidisclose/disclose";//爆料
    public static final String API_REPORT_INFO = DEFAULT_SERVER + "/webreport/reportinfo";//战报详情
    public static final String API_CLUB_INFO = DEFAULT_SERVER + "/webclub/clubinfo";//俱乐部详情
    public static final String API_CLUB_COMMENT = DEFAULT_SERVER + "/apiclub/submitcomment";//俱乐部评论
    public static final String API_TEAM_INFO = DEFAULT_SERVER + "/webteam/teaminfo";//球队详情
    public static final String API_PLAYER_INFO = DEFAULT_SERVER + "/webteamplayers/playersinfo";//队员详情
    /**
     * Same text as API_EXPORT_INFO. Both are built independently from DEFAULT_SERVER.
     */
    public static final String API_EXPERT_INFO = DEFAULT_SERVER + "/webqa/expertinfo";//专家详
    public static final String API_ASK = DEFAULT_SERVER + "/webqa/ask";//问专家
    public static final String API_ASK_EXPERT = DEFAULT_SERVER + "/webqa/askexpert";//咨询专家

    /**
     * Each search field in this group has the text of a list field elsewhere in the class with a
     * search segment appended. For example, API_RECIPE_SEARCH equals API_RECIPE plus that segment.
     * The search fields concatenate their own literals rather than reading the list fields, so
     * changing a list path does not move its search path.
     */
    public static final String API_ACTIVITY_SEARCH = DEFAULT_SERVER + "/apiactivity/search";//活动搜索
    public static final String API_SCENIC_SEARCH = DEFAULT_SERVER + "/apiscenic/search";//景区搜索
    public static final String API_TRAVLE_SEARCH = DEFAULT_SERVER + "/apitravel/search";//精选搜索
    public static final String API_NEW_TRAVLE_SEARCH = DEFAULT_SERVER + "/Apinewtravel/search";//精选搜索
    public static final String API_TRAIN_SEARCH = DEFAULT_SERVER + "/apitrain/search";//培训报调搜索
    public static final String API_CONVENTION_SEARCH = DEFAULT_SERVER + "/apiconvention/search";//约战搜索
    public static final String API_TEAM_SEARCH = DEFAULT_SERVER + "/apiteam/search";//球队搜索
    /**
     * Matches API_TEAM_PLAYERS plus the search segment. It does not build on the team-only path,
     * even though the field is named for players.
     */
    public static final String API_PLAYER_SEARCH = DEFAULT_SERVER + "/apiteamplayers/search";//球员搜索
    public static final String API_PREFERENTIAL_SEARCH = DEFAULT_SERVER + "/apipreferential/search";//网红名店搜索
    public static final String API_RECIPE_SEARCH = DEFAULT_SERVER + "/apirecipe/search";//菜谱搜索
    public static final String API_QA_ASK_SEARCH = DEFAULT_SERVER + "/apiqaask/search";//我问搜索
    public static final String API_QA_EXPERT_SEARCH = DEFAULT_SERVER + "/apiqaexpert/search";//专家搜索
    public static final String API_CARDEALER_SEARCH = DEFAULT_SERVER + "/apicardealer/search";//4s店搜索
    public static final String API_CARSERVICE_SEARCH = DEFAULT_SERVER + "/apicarservice/search";//车服务搜索
    public static final String API_DRIVE_ACTIVITY_SEARCH = DEFAULT_SERVER + "/apidriveactivity/search";//自驾旅游活动搜索
    public static final String API_DRIVE_ROUTE_SEARCH = DEFAULT_SERVER + "/apidriveroute/search";//自驾旅游路线搜索

    /**
     * Extends the path of API_QA_ASK with a comment-submit segment. Like the search group, it does
     * not read that field.
     */
    public static final String API_QA_ASK_SUBMIT_COMMENT = DEFAULT_SERVER + "/apiqaask/submitcomment";//我问提交评论

    public static final String API_BUY_CARSERVICE = DEFAULT_SERVER + "/webcarservice/buycarservice";//车服务下单三向
    public static final String API_APPLY_ACTIVITY = DEFAULT_SERVER + "/webdriveactivity/applyactivity";//自驾旅游活动报名
    public static final String API_APPLY_JOIN = DEFAULT_SERVER + "/webdriveclub/applyjoin";//自驾旅游加入

    public static final String API_DRIVE_CLUB_SUBMIT_COMMENT = DEFAULT_SERVER + "/apidriveclub/submitcomment";//自驾俱乐部提交评论
    public static final String API_SCENIC_COMMENT = DEFAULT_SERVER + "/webscenic/sceniccomment";//景区评论列表
    public static final String API_SCENIC_SUBMIT_COMMENT = DEFAULT_SERVER + "/apiscenic/submitcomment";//景区提交评论
    public static final String API_TRAVEL_ITEM_COMMENT = DEFAULT_SERVER + "/webtravel/travelcomment";//精选评论列表
    public static final String API_TRAVEL_ITEM_SUBMIT_COMMENT = DEFAULT_SERVER + "/apitravel/submitcomment";//精选提交评论
    /**
     * Uses the Apinewtravel prefix, unlike API_TRAVEL_ITEM_SUBMIT_COMMENT above, so old and new
     * travel items post comments to different endpoints.
     */
    public static final String API_NEW_TRAVEL_SUBMIT_COMMENT = DEFAULT_SERVER + "/Apinewtravel/submitcomment";//精选爱恋提交评论

    /**
     * Shares its trailing comment with API_FLASH_SALE_PREDETERMINE, but points under webtravel
     * rather than Webflashsale.
     */
    public static final String API_PREDETERMINE = DEFAULT_SERVER + "/webtravel/predetermine";//乐游权益下单向下
    public static final String API_TRAVEL_ORDER = DEFAULT_SERVER + "/webtravel/order";//生成订单
    public static final String RELEASE_THEME = DEFAULT_SERVER + "/webuser/releasetheme";//邮票专区 我发布的主题
    public static final String PART_THEME = DEFAULT_SERVER + "/webuser/participatetheme";//邮票专区 我参与的主题
    public static final String MY_SIGNUP = DEFAULT_SERVER + "/webuser/mysignup";//我报名的问答活动,口语秀,娱乐会
    public static final String MY_COMMENT = DEFAULT_SERVER + "/webuser/mycomment";//我评论的信息,酒店和景区
    public static final String MY_VOTE = DEFAULT_SERVER + "/webuser/myvote";//我的球员
    public static final String CONTACT_US = DEFAULT_SERVER + "/webuser/contactus";//关于我们
    public static final String COUPON = DEFAULT_SERVER + "/webuser/coupon";//我的优惠券
    public static final String CONVENTION = DEFAULT_SERVER + "/webuser/convention";//我的约战
    /**
     * Differs from API_CHANGE_PASSWORD in the user-center group: this one uses the webuser prefix
     * and the other the Apiusercentor prefix.
     */
    public static final String CHANGE_PASSWORD = DEFAULT_SERVER + "/webuser/uppsw";//更换密码
    public static final String APPIY_JOIN = DEFAULT_SERVER + "/webclub/applyjoin";//申请加入
    public static final String ANNOUN_CEMENT = DEFAULT_SERVER + "/webclub/announcement";//活动公告
    /**
     * A different endpoint from API_GET_NEW_VERSION in the user-center group, even though both sit
     * next to version-related comments.
     */
    public static final String EXAMINE_UPDATA = DEFAULT_SERVER + "/apiversion";//检查版本更新
    /**
     * Live-radio and theme barrage traffic use separate prefixes. This submit field and
     * API_GET_BARRAGE go under apiliveradio; the two theme fields go under apitheme.
     */
    public static final String API_SUBNIT_COMMENT = DEFAULT_SERVER + "/apiliveradio/submitcomment";//口语秀弹幕发布
    public static final String API_THEME_SUBNIT_COMMENT = DEFAULT_SERVER + "/apitheme/subbarrage";//普通电台弹幕发布
    public static final String API_GET_BARRAGE = DEFAULT_SERVER + "/apiliveradio/getbarrage";//弹幕列表获取
    public static final String API_GET_THEME_BARRAGE = DEFAULT_SERVER + "/apitheme/getbarrage";//普通电台弹幕获取
    public static final String API_LIVE_LIST = DEFAULT_SERVER + "/apiliveradio/liveradiolist";//直播列表
    public static final String API_CHECK_APPLY_LIVE = DEFAULT_SERVER + "/apiliveradio/checkapplylive";//直播申报权限
    /**
     * The bare live-radio base path. The list, permission check, barrage and mic-switch fields
     * around it repeat this prefix and add their own segments; none of them reads this field.
     */
    public static final String API_LIVE_APPLY = DEFAULT_SERVER + "/apiliveradio";
    public static final String API_LIVE_INFO = DEFAULT_SERVER + "/webliveradio/info";//直播详情
    public static final String API_LIVE_SWITCH = DEFAULT_SERVER + "/apiliveradio/pushflow";//直播封麦与关麦

    /**
     * These four use the qualified name RequestLink.DEFAULT_SERVER. A qualified reference compiles
     * even above the declaration; if DEFAULT_SERVER were moved below them, they would read its
     * default null and start with the text null. The first three hold identical text.
     */
    public static final String QUANZHOU_MEISHI = RequestLink.DEFAULT_SERVER + "/weekshow";//品味泉州
    public static final String YIRISANCAN = RequestLink.DEFAULT_SERVER + "/weekshow";//一日三餐
    public static final String TONGYAHTONGYU = RequestLink.DEFAULT_SERVER + "/weekshow";//童言童语
    /**
     * Its path is also the prefix of TRAIN_INFO, TRAIN_APPLY and TRAIN_SHARE. It is a different
     * path from API_PARENTINGBOOK, even though both carry the same trailing comment.
     */
    public static final String YUER_BAODIAO = RequestLink.DEFAULT_SERVER + "/webtrain";//育儿宝典
    public static final String DIANCAI = DEFAULT_SERVER + "/order";//点菜
    public static final String LIFE_PAY = DEFAULT_SERVER + "/weblifepay";//生活缴费首页第二栏，生活缴费界面
    public static final String WEB_QUERY = DEFAULT_SERVER + "/webquery";//生活缴费各种生活缴费界面
    public static final String STORE_HEAD = DEFAULT_SERVER + "/webstoreheadline/storeheadlineinfo";//商城头条详情
    public static final String WEIXIN_PAY = DEFAULT_SERVER + "/apipayment/wxpayment";//微信支付
    /**
     * The result check has its own path under apipayment. It stays separate from both
     * payment-start endpoints on either side of it.
     */
    public static final String WEIXIN_PAY_CHECK = DEFAULT_SERVER + "/apipayment/checkpayment";//支付结果查询
    public static final String ALI_PAY = DEFAULT_SERVER + "/apipayment/zfbpayment";//支付宝
    public static final String API_JOIN = DEFAULT_SERVER + "/apiweekshow/addrecord";//品味泉州记录
    public static final String RECIPE_SHARE = DEFAULT_SERVER + "/webrecipe/shareinfo";//菜谱分享
    public static final String PREFERENTIAL_SHARE = DEFAULT_SERVER + "/webpreferential/shareinfo";//质优实惠分享
    /**
     * This field and RADIO_SHARE carry the same trailing comment. Only their webvideo and webradio
     * prefixes tell them apart.
     */
    public static final String TELEVISION_SHARE = DEFAULT_SERVER + "/webvideo/shareinfo";//分享
    public static final String RADIO_SHARE = DEFAULT_SERVER + "/webradio/shareinfo";//分享
    public static final String CLUB_SHARE = DEFAULT_SERVER + "/webclub/shareinfo";//俱乐部分享
    public static final String GOODS_SHARE = DEFAULT_SERVER + "/webstore/sharegoodsinfo";//商品分享
    public static final String TRAIN_SHARE = DEFAULT_SERVER + "/webtrain/shareinfo";//我要报调分享
    public static final String TRAVEL_SHARE = DEFAULT_SERVER + "/webtravel/shareinfo";//乐游分享
    public static final String TRAVEL_NEW_SHARE = DEFAULT_SERVER + "/Webnewtravel/shareinfo";//乐游新分享
    public static final String FLASH_SALE_SHARE = DEFAULT_SERVER + "/Webflashsale/shareinfo";//闪购分享
    public static final String SCENIC_SHARE = DEFAULT_SERVER + "/webscenic/shareinfo";//景区分享
    public static final String NEWS_SHARE = DEFAULT_SERVER + "/webnews/shareinfo";//新闻分享
    public static final String REPORT_SHARE = DEFAULT_SERVER + "/webreport/shareinfo";//球赛战报分享
    /**
     * Same text as API_ASK_INFO_SHARE near the top of the file.
     */
    public static final String ASK_SHARE = DEFAULT_SERVER + "/webqa/shareinfo";//问答问分享

    //phone API
    public static final String API_PARENTINGBOOK = DEFAULT_SERVER + "/apiparentingbook";//育儿宝典
    /**
     * The string already contains a query with one parameter fixed at android. Further parameters
     * must be joined with an ampersand, and the parameter itself can only be changed by editing
     * this literal.
     */
    public static final String API_STARTUPADVERT_LIST = DEFAULT_SERVER + "/apistartupadvert?chanerl_type=android";//闪屏广告数据
    public static final String BIND_USER_PHONE = DEFAULT_SERVER + "/apiuser/setusertelephone";//绑定电话
    /**
     * Uses the apiuser prefix. API_CHANGE_PASSWORD_GETCODE and API_CHANGE_PHONE in the user-center
     * group send codes through Apiusercentor paths instead.
     */
    public static final String SEND_VERIFICATION = DEFAULT_SERVER + "/apiuser/sendverification";//发送短信验证码

    //    投票
    public static final String API_VOTE_LIST = DEFAULT_SERVER + "/apivote";//投票接口
    /**
     * The vote fields in this group all share the apivote prefix with API_VOTE_LIST. They also
     * share it with API_VOTE_PLAYER_INFO and API_VOTE_UPDATA_PLAYER at the top of the file.
     */
    public static final String API_SEARCH_VOTE_LIST = DEFAULT_SERVER + "/apivote/queryvote";//投票搜索接口
    public static final String API_VOTE_INFO = DEFAULT_SERVER + "/apivote/voteinfo";//投票详情
    public static final String API_DOVOTE = DEFAULT_SERVER + "/apivote/newdovote";//投票
    public static final String API_VOTE_PLAYER = DEFAULT_SERVER + "/apivote/playerlist";//投票列表
    public static final String API_VOTE_PLAYER_SERACH = DEFAULT_SERVER + "/apivote/querylist";//投票列表搜索
    public static final String API_VOTE_SUBMIT_REPLY_COMMENT = DEFAULT_SERVER + "/apivote/replycomment";//回复投票
    public static final String API_VOTE_SUBMIT_COMMENT = DEFAULT_SERVER + "/apivote/submitcomment";//提交评论
    public static final String API_VOTE_SUBPARTICIPATE = DEFAULT_SERVER + "/apivote/subparticipate";//参与活动

    public static final String API_GUESS = DEFAULT_SERVER + "/apitheme/getguess";//猜你喜欢

    public static final String API_SUBGUESS = DEFAULT_SERVER + "/apitheme/subguess";//喜爱值

    //    专题
    public static final String API_SET_TYPE = DEFAULT_SERVER + "/apitheme/getsettype";//专题类型
    public static final String API_SET = DEFAULT_SERVER + "/apitheme/getset";//专题
    public static final String WEB_SET_DETAIL = DEFAULT_SERVER + "/webtheme/setinfo";//专题详情
    public static final String API_SUBMIT_SET_COMMENT = DEFAULT_SERVER + "/apitheme/subsetcomment";//提交专题评论
    public static final String WEB_SET_COMMENT = DEFAULT_SERVER + "/webtheme/setcomment";//专题评论
    /**
     * The bare apitheme path. The guess, set and barrage fields built from the same prefix
     * concatenate their own literals instead of extending this field.
     */
    public static final String API_THEME = DEFAULT_SERVER + "/apitheme";//以理服人

    //    机构专区
    public static final String API_JIGOU_DETAIL = DEFAULT_SERVER + "/Apiinstitution/info";//机构详情
    /**
     * The list path is the bare Apiinstitution prefix. The detail, mien, trends and comment fields
     * add segments to it, while the Webinstitution fields near the top use a separate prefix.
     */
    public static final String API_JIGOU_LIST = DEFAULT_SERVER + "/Apiinstitution";//机构列表

    public static final String API_JIGOU_CAIFENG = DEFAULT_SERVER + "/Apiinstitution/mien";//机构花样

    public static final String API_JIGOU_SUBMITCOMMENT = DEFAULT_SERVER + "/Apiinstitution/submitcomment";//机构提交评论/排队

    /**
     * This field and API_JIGOU_SUBMITCOMMENT share a prefix but have different final segments, so
     * queue submission and comment submission go to separate endpoints.
     */
    public static final String API_JIGOU_AJAXCOMMENT = DEFAULT_SERVER + "/Apiinstitution/ajaxcomment";//机构提交排队信息

    public static final String API_VERIFY_URL = DEFAULT_SERVER + "/apiverify";//极验验证
    /**
     * The query is part of the string, so an extra parameter must be joined with an ampersand.
     * API_VALIDATE_URL below is built the same way.
     */
    public static final String API_CAPTCHA_URL = DEFAULT_SERVER + "/gt3/web/StartCaptchaServlet.php?android=1";//获取验证码url path
    public static final String API_VALIDATE_URL = DEFAULT_SERVER + "/gt3/web/VerifyLoginServlet.php?android=1";//获取二次验证url path

    public static final String API_GOODS_COMMENT_LIST = DEFAULT_SERVER + "/Apibuyerstore/getgoodscommentlist";//商品评论列表

    //商城
    public static final String API_GOODS_LIST = DEFAULT_SERVER + "/Apibuyerstore/getstoreindex";//商城首页商品列表
    public static final String API_SHOPPING_CAR = DEFAULT_SERVER + "/Apibuyerstore/getcartslist";//购物车列表
    public static final String API_SHOPPING_LIKES = DEFAULT_SERVER + "/Apibuyerstore/getgoodslike";//猜你喜欢列表
    /**
     * The only detail field in this shopping group that sits under Webmall. The neighbouring cart,
     * order and address fields use Apibuyerstore.
     */
    public static final String API_SHOPPING_GOODS_DETAIL = DEFAULT_SERVER + "/Webmall/detail";//产品详情
    public static final String API_SHOPPING_GOODS_DEL = DEFAULT_SERVER + "/Apibuyerstore/deletecartgoods";//删除购物车产品
    public static final String API_SHOPPING_GOODS_SKU = DEFAULT_SERVER + "/Apibuyerstore/getgoodsku";//获取产品sku
    public static final String API_SHOPPING_GOODS_EDIT = DEFAULT_SERVER + "/Apibuyerstore/editcartgoods";//编辑购物车

    /**
     * Builds an order form from cart items. API_SHOPPING_GOODS_PAY below goes to a separate path
     * for buying at once.
     */
    public static final String API_SHOPPING_GOODS_ORDER = DEFAULT_SERVER + "/Apibuyerstore/getverifyorder";//购物车一列表单生成

    public static final String API_SHOPPING_GOODS_PAY = DEFAULT_SERVER + "/Apibuyerstore/affirmordernow";//立即购买
    public static final String API_SHOPPING_GOODS_WEB_ORDER = DEFAULT_SERVER + "/Apibuyerstore/getorderdetail";//获取订单信息
    public static final String API_SHOPPING_GET_ADDR = DEFAULT_SERVER + "/Apibuyerstore/getaddresslist";//获取收获地址列表
    public static final String API_SHOPPING_DEL_ADDR = DEFAULT_SERVER + "/Apibuyerstore/deleteaddress";//删除地址
    public static final String API_SHOPPING_ADD_ADDR = DEFAULT_SERVER + "/Apibuyerstore/addaddress";//新增地址
    public static final String API_SHOPPING_EDIT_ADDR = DEFAULT_SERVER + "/Apibuyerstore/editaddress";//编辑收获地址
    public static final String API_MYTOPIC_JOIN = DEFAULT_SERVER + "/Apiusercentor/mytheme";//我的话题参与
    public static final String API_MYTOPIC_COMMENT = DEFAULT_SERVER + "/Apiusercentor/mycomment";//我的话题评论
    /**
     * The four message-list fields cross two choices: user messages or system messages, and read
     * or unread. API_GET_MSG_ONE and API_SYSTEM_MSG_ONE further down mark a single message of each
     * kind as read.
     */
    public static final String API_MYMESSAGE_GET_READ = DEFAULT_SERVER + "/Apiusercentor/myisreadmsg";//我的消息已读取
    public static final String API_MYMESSAGE_GET_UNREAD = DEFAULT_SERVER + "/Apiusercentor/myunreadmsg";//我的消息未读取
    public static final String API_MYMESSAGE_SYSTEM_READ = DEFAULT_SERVER + "/Apiusercentor/myisreadsystemmsg";//系统已读取
    public static final String API_MYMESSAGE_SYSTEM_UNREAD = DEFAULT_SERVER + "/Apiusercentor/myunreadsystemmsg";//系统未读取

    public static final String API_MYACTIVITY_ORDER = DEFAULT_SERVER + "/Apiusercentor/myorderlist";//我的订单列表
    public static final String API_MYACTIVITY_ORDERDETAIL = DEFAULT_SERVER + "/Webusercentor/goodsorderinfo";//商品订单详情
    /**
     * Activity orders are fetched through Apiusercentor. Goods order details on the line above
     * come from a Webusercentor path.
     */
    public static final String API_MYACTIVITY_ORDERDETAIL_ACT = DEFAULT_SERVER + "/Apiusercentor/getorderinfo";//活动订单详情
    public static final String API_GOOGS_SUBMITE = DEFAULT_SERVER + "/Apibuyerstore/setgoodscomment";//商品订单评论
    public static final String API_GOOGS_BACK = DEFAULT_SERVER + "/Apibuyerstore/setdrawbackorder";//商品订单退款
    public static final String API_GOOGS_BACK_GET = DEFAULT_SERVER + "/Apiusercentor/getrefundrule";//商品订单退款规则
    public static final String API_GET_MSG_ONE = DEFAULT_SERVER + "/Apiusercentor/isreadmsg";//已读取一条消息
    public static final String API_SYSTEM_MSG_ONE = DEFAULT_SERVER + "/Apiusercentor/isreadsystemmsg";//已读取一条系统消息
    public static final String API_USER_MANAGER = DEFAULT_SERVER + "/Apiusercentor/account";//个人信息管理
    public static final String API_USER_CHANGE_INFO = DEFAULT_SERVER + "/Apiusercentor/reinfo";//修改我的信息
    public static final String API_USER_CHANGE_NAME = DEFAULT_SERVER + "/Apiusercentor/reusername";//修改我的昵称
    public static final String API_CHANGE_PASSWORD_GETCODE = DEFAULT_SERVER + "/Apiusercentor/sendverification";//修改密码获取验证码
    /**
     * Not the same endpoint as CHANGE_PASSWORD in the webuser group, though the field names differ
     * only by the API_ prefix.
     */
    public static final String API_CHANGE_PASSWORD = DEFAULT_SERVER + "/Apiusercentor/repassword";//修改密码
    public static final String API_CHANGE_PHONE = DEFAULT_SERVER + "/Apiusercentor/sendverificationmobile";//修改手机号码验证码发送
    public static final String API_CHANGE_PHONEBIND = DEFAULT_SERVER + "/Apiusercentor/remoblie";//手机号绑定
    /**
     * Points under Apiusercentor, while CONTACT_US points under webuser. Both fields are kept, and
     * they are independent.
     */
    public static final String API_ABOUT_US = DEFAULT_SERVER + "/Apiusercentor/contactus";//设置-关于我们
    public static final String API_GET_NEW_VERSION = DEFAULT_SERVER + "/Apiusercentor/version";//是否有新版本
    public static final String API_SYSTEM_TIP_STATUS = DEFAULT_SERVER + "/Apiusercentor/msgpushstatus";//系统提示状态获取
    /**
     * The status read and the status change use two separate paths. Reading from the field above
     * does not update the status.
     */
    public static final String API_SYSTEM_TIP_STATUS_CHANGE = DEFAULT_SERVER + "/Apiusercentor/msgpushstatuschange";//系统提示状态修改
    public static final String API_SYSTEM_POLICY = DEFAULT_SERVER + "/Apiusercentor/secret";//系统隐私政策
    public static final String API_MYCOLLECT = DEFAULT_SERVER + "/Apibuyerstore/getcollectlist";//我的收藏列表
    public static final String API_SYSTEM_DEYAIL = DEFAULT_SERVER + "/Apiusercentor/systemmsg";//个人详细消息
    /**
     * The last field in the class. It is built from DEFAULT_SERVER in the same way as the rest of
     * the user-center group.
     */
    public static final String API_ORDER_DEL = DEFAULT_SERVER + "/Apiusercentor/deleteorder";//删除订单

}
