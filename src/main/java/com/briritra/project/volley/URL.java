/*
 * Builds the request parameter maps the app sends to its server, with one static builder per
 * endpoint, each returning a new HashMap of string keys and values. Most builders start from
 * getBaseParams, which resolves the current user id from App and adds a skin signature made by
 * passing that id plus KEY through Md5Util.md5. A few builders (login, register, the verification
 * code request) build their maps from scratch and sign other fields instead. getBaseParamsNew also
 * adds the App session id and is used by WeChat login and some vote calls. getUrlWithParams turns
 * any of these maps into a query string, URL-encoding each value as UTF-8.
 */
package com.briritra.project.volley;

import com.briritra.project.App;
import com.briritra.project.baidupush.BaiduPushReceiver;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.Md5Util;
import com.briritra.project.util.PreferenceUtil;
import com.briritra.project.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 请求参数的封装类.
 */
public class URL {

    /**
     * Signing suffix shared by the whole class: every skin value and the login password hash
     * append it before Md5Util.md5 runs, so changing it changes every signature produced here. It
     * is public, static and not final, so any code can reassign it and affect all later calls.
     */
    public static String KEY = "<signing-key>";

    /**
     * 基本参数.
     */
    public static Map<String, String> getBaseParams() {
        Map<String, String> map = new HashMap<String, String>();
        // The user id falls back in three steps: getUserId_2 if it is non-null and non-empty, else
        // the id on getUserInfoVo when that object exists, else the literal "0". Example: with no
        // stored id and no user info, user_id is "0" and skin is md5("0" + KEY).
        String uId = App.getInstance().getUserId_2();
        if (uId == null || "".equals(uId)) {
            if (App.getInstance().getUserInfoVo() != null) {
                uId = App.getInstance().getUserInfoVo().getId();
            } else {
                uId = "0";
            }
        }
        // skin is computed after the fallback has run, so it always signs the same id that goes
        // out as user_id.
        map.put("skin", Md5Util.md5(uId + KEY));
        map.put("user_id", uId);
        // A new HashMap is returned on every call, so each builder can add its own keys without
        // touching any other request's map.
        return map;
    }
    /**
     * 基本参数.
     */
    public static Map<String, String> getBaseParams(String user_id) {
        Map<String, String> map = new HashMap<String, String>();
        // Carries only the caller's user_id, with no skin, and does not read App at all.
        map.put("user_id", user_id);
        return map;
    }
    /**
     * 基本参数.
     */
    public static Map<String, String> getBaseParams(String user_id,String skin) {
        Map<String, String> map = new HashMap<String, String>();
        // Both values are stored as passed; nothing here checks that skin equals md5(user_id +
        // KEY).
        map.put("user_id", user_id);
        map.put("skin", skin);
        return map;
    }


    /**
     * 基本参数（含session_id）
     */
    public static Map<String, String> getBaseParamsNew() {
        Map<String, String> map = new HashMap<String, String>();
        // user_id is resolved with the same three-step fallback as getBaseParams; session_id is
        // whatever App.getSession_id returns, and HashMap accepts it even when it is null.
        String uId = App.getInstance().getUserId_2();
        String session_id = App.getInstance().getSession_id();
        if (uId == null || "".equals(uId)) {
            if (App.getInstance().getUserInfoVo() != null) {
                uId = App.getInstance().getUserInfoVo().getId();
            } else {
                uId = "0";
            }
        }
        if (session_id == null || "".equals(session_id)) {
            session_id = App.getInstance().getSession_id();
        }
        // Signed exactly like getBaseParams, so the only difference in the result is the extra
        // session_id key.
        map.put("skin", Md5Util.md5(uId + KEY));
        map.put("user_id", uId);
        map.put("session_id", session_id);
        return map;
    }


    public static Map<String, String> getuserpswhint(int type) {
        // Only the base user_id and skin are returned.
        Map<String, String> params = getBaseParams();
        return params;
    }

    /**
     * 登录
     */
    public static Map<String, String> login(String userN, String passw) {

        // Push channel id read from local preferences under the BaiduPushReceiver name and key; if
        // nothing has been stored yet, chanerl_id gets whatever PreferenceUtil.getString returns
        // for a missing entry.
        String CHANERL_ID = PreferenceUtil.getString(BaiduPushReceiver.CHANNEID_NAME, BaiduPushReceiver.CHANNEID_KEY);

        Map<String, String> map = new HashMap<String, String>();
        map.put("user_name", userN);
        // The plain password never enters the map; only md5(password + KEY) is sent.
        map.put("password", Md5Util.md5(passw + KEY));
        map.put("chanerl_type", "android");
        map.put("chanerl_id", CHANERL_ID);
        // skin chains two hashes. Example: for user "amy" and password "p", H = md5("p" + KEY) is
        // sent as password and skin = md5("amy" + H + KEY), so skin changes whenever either the
        // name or the password changes.
        map.put("skin", Md5Util.md5(userN + Md5Util.md5(passw + KEY) + KEY));
        return map;
    }

    /**
     * 登录
     */
    public static Map<String, String> Newlogin(String userN, String passw, String token,String geetest_challenge,String geetest_validate,String geetest_seccode) {

        // Name, password hash, channel fields and skin are built exactly as in login; only the
        // captcha fields below are extra.
        String CHANERL_ID = PreferenceUtil.getString(BaiduPushReceiver.CHANNEID_NAME, BaiduPushReceiver.CHANNEID_KEY);

        Map<String, String> map = new HashMap<String, String>();
        map.put("user_name", userN);
        map.put("password", Md5Util.md5(passw + KEY));
        map.put("chanerl_type", "android");
        map.put("chanerl_id", CHANERL_ID);
        map.put("skin", Md5Util.md5(userN + Md5Util.md5(passw + KEY) + KEY));
        // The token and the three geetest values are copied unchanged from the caller; a null
        // argument becomes a null map value.
        map.put("token", token);
        map.put("geetest_challenge", geetest_challenge);
        map.put("geetest_validate", geetest_validate);
        map.put("geetest_seccode", geetest_seccode);
        return map;
    }


    /**
     * 调用接口。注册。
     */
    public static Map<String, String> register(String USER_NAME, String PASSWORD, String C_PASSWORD,
                                               String TELEPHONE, String VERIFICATION, String token,String geetest_challenge,String geetest_validate,String geetest_seccode) {
        // Same preference lookup as login, so an unset channel id gives the same missing-entry
        // value here.
        String CHANERL_ID = PreferenceUtil.getString(BaiduPushReceiver.CHANNEID_NAME, BaiduPushReceiver.CHANNEID_KEY);
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_name", USER_NAME);
        // Unlike login, the password and its confirmation go out as given, not hashed with KEY,
        // and the map has no skin or user_id because it is not built on getBaseParams.
        map.put("password", PASSWORD);
        map.put("c_password", C_PASSWORD);
        map.put("telephone", TELEPHONE);
        map.put("verification", VERIFICATION);
        map.put("chanerl_type", "android");
        map.put("chanerl_id", CHANERL_ID);
        map.put("token", token);
        map.put("geetest_challenge", geetest_challenge);
        map.put("geetest_validate", geetest_validate);
        map.put("geetest_seccode", geetest_seccode);
        return map;
    }


    /**
     * 登陆用户信息
     */
    public static Map<String, String> getUserinfo() {
        Map<String, String> map = new HashMap<String, String>();
        // Uses getUserId_2 directly, without the getUserInfoVo or "0" fallback of getBaseParams; a
        // null id would be concatenated as the text "null" before hashing.
        map.put("skin", Md5Util.md5(App.getInstance().getUserId_2() + KEY));
        map.put("user_id", App.getInstance().getUserId_2());
        return map;
    }

    /**
     * 设置头像
     */
    public static Map<String, String> getSetUserinfo(String head_path) {
        Map<String, String> map = new HashMap<String, String>();
        // Signed the same way as getUserinfo, with head_path added on top.
        map.put("skin", Md5Util.md5(App.getInstance().getUserId_2() + KEY));
        map.put("user_id", App.getInstance().getUserId_2());
        map.put("head_path", head_path);
        return map;
    }

    /**
     * 设置背景
     */
    public static Map<String, String> getSetBginfo(String pic_path) {
        // From here on most builders follow one pattern: take getBaseParams, then put endpoint
        // keys. Because the base keys go in first, a builder that put user_id or skin again would
        // replace the signed values.
        Map<String, String> map = getBaseParams();
        map.put("pic_path", pic_path);
        return map;
    }

    /**
     * 爆料
     */
    public static Map<String, String> getDisclose(String contact, String contact_phone, String picPath, String videoPath, String content) {
        // The arguments arrive in a different order from the keys they fill, which does not matter
        // for a HashMap; picPath and videoPath go under pic_path and video_path.
        Map<String, String> map = getBaseParams();
        map.put("pic_path", picPath);
        map.put("video_path", videoPath);
        map.put("content", content);
        map.put("contact", contact);
        map.put("contact_phone", contact_phone);
        return map;
    }


    /**
     * 论坛首页
     */
    public static Map<String, String> getBbs(String type, String page) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("page", page);
        // Page size is fixed at 15 here, whatever screen calls it; page is passed through as the
        // caller's string.
        map.put("page_size", "15");
        return map;
    }

    /**
     * 论坛发帖
     */
    public static Map<String, String> getBbsSubmit(String type, String picPath, String videoPath, String content) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("pic_path", picPath);
        map.put("video_path", videoPath);
        map.put("content", content);
        return map;
    }

    /**
     * 提交评论
     */
    public static Map<String, String> getBbsSubmitcomment(String type, String bbsId, String content) {
        // The post is identified by bbs_id together with type, the same pair used by the delete
        // and reply builders below.
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("bbs_id", bbsId);
        map.put("content", content);
        return map;
    }

    /**
     * 删除评论
     */
    public static Map<String, String> getBbsDelComment(String type, String bbsId, String comment_id) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("bbs_id", bbsId);
        map.put("comment_id", comment_id);
        return map;
    }

    /**
     * 回复评论
     */
    public static Map<String, String> replyComment(String type, String bbsId, String commentId, String commentUserId, String content) {
        // Extends the submit-comment keys with comment_id and comment_user_id for the comment
        // being answered.
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("bbs_id", bbsId);
        map.put("comment_id", commentId);
        map.put("comment_user_id", commentUserId);
        map.put("content", content);
        return map;
    }

//    本地商家

    /**
     * 本地商家首页
     */
    public static Map<String, String> getStoreHome(String type) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        return map;
    }

    /**
     * 企业商家列表
     */
    public static Map<String, String> getStoreproject(String type, String page, String pageSize) {
        // Unlike getBbs, page_size comes from the caller as a string and is not fixed.
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("page", page);
        map.put("page_size", pageSize);
        return map;
    }


    /**
     * 福利商家商品列表
     */
    public static Map<String, String> getStoreWelfareGoods(String type, String page, String pageSize, String classificationId) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("page", page);
        map.put("page_size", pageSize);
        map.put("classification_id", classificationId);
        return map;
    }


    /**
     * 精选商家商品列表
     */
    public static Map<String, String> getStoreSelectGoods(String type, String page, String pageSize, String classificationId, String seriesId) {
        // Same paging keys as the welfare goods list, with series_id added.
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("page", page);
        map.put("page_size", pageSize);
        map.put("classification_id", classificationId);
        map.put("series_id", seriesId);
        return map;
    }


    /**
     * 企业/精选/福利商品分类
     */
    public static Map<String, String> getGoodsClassify(String type, String series_id) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        // Always asks for page "1" with 10 entries; there is no paging argument.
        map.put("page", "1");
        map.put("page_size", "10");
        map.put("series_id", series_id);
        return map;
    }

    /**
     * 商品详情
     */
    public static Map<String, String> getGoodsInfo(String type, String googsId) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("goods_id", googsId);
        return map;
    }

    /**
     * 加入购物车
     */
    public static Map<String, String> getJoinCart(String type, String googsId, String number) {
        // goods_id and number are passed through as strings; no quantity range is checked here.
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("goods_id", googsId);
        map.put("number", number);
        return map;
    }

    /**
     * 商家购物车
     */
    public static Map<String, String> getShopCart(String type) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        return map;
    }

    /**
     * 修改购物车
     */
    public static Map<String, String> getSetShopCart(String type, String cart_id, String number) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("cart_id", cart_id);
        map.put("number", number);
        return map;
    }

    /**
     * 删除购物车
     */
    public static Map<String, String> getDelCart(String type, String cart_id) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("cart_id", cart_id);
        return map;
    }

    /**
     * 生成订单
     */
    public static Map<String, String> getGenerateOrder(String type, String cart_ids) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        // The cart_ids argument is stored under the singular key cart_id.
        map.put("cart_id", cart_ids);
        return map;
    }

    /**
     * 订单信息
     */
    public static Map<String, String> getOrderInfo(String type, String order_id) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("order_id", order_id);
        return map;
    }

    /**
     * 获取实付款（配送方式固定为“1”）
     */
    public static Map<String, String> getRealprice(String type, String order_id, String addr_id, String coupon_id) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("order_id", order_id);
        map.put("coupon_id", coupon_id);
        // distribution_id is fixed at "1"; addr_id and coupon_id are passed through even when
        // null.
        map.put("distribution_id", "1");
        map.put("addr_id", addr_id);
        return map;
    }


    /**
     * 结算
     */
    public static Map<String, String> getSettlement(String type, String order_id, String coupon_id, String addr_id,String message) {
        // Carries message as well but, unlike getRealprice, no distribution_id.
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("order_id", order_id);
        map.put("coupon_id", coupon_id);
        map.put("addr_id", addr_id);
        map.put("message", message);
        return map;
    }


    /**
     * 搜索商品或商家
     *
     * @param searchCon 关键字
     */
    public static Map<String, String> getSearchGoods(String type, String searchCon) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        // searchCon is sent under keyword.
        map.put("keyword", searchCon);
        return map;
    }

    /**
     * 地址列表
     */
    public static Map<String, String> getAddress(String type) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        return map;
    }

    /**
     * 保存地址
     */
    public static Map<String, String> getSaveAddr(String type, String contact, String contact_phone, String contact_region, String contact_addr, String is_default) {
        // is_default is passed through as a string; its accepted values are not checked here.
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("contact", contact);
        map.put("contact_phone", contact_phone);
        map.put("contact_region", contact_region);
        map.put("contact_addr", contact_addr);
        map.put("is_default", is_default);
        return map;
    }


    /**
     * 删除地址
     */
    public static Map<String, String> getDelAddress(String type, String addressIds) {
        // This overload also sends type; the one-argument form below sends only addr_id.
        // addressIds is one string, so joining several ids is up to the caller.
        Map<String, String> map = getBaseParams();
        map.put("addr_id", addressIds);
        map.put("type", type);
        return map;
    }

    public static Map<String, String> getDelAddress(String addressIds) {
        // One-argument overload: base keys plus addr_id, with no type.
        Map<String, String> map = getBaseParams();
        map.put("addr_id", addressIds);
        return map;
    }

    /**
     * 修改地址
     */
    public static Map<String, String> getUpdataAddr(String addressId, String type, String contact, String contact_phone, String contact_region, String contact_addr, String is_default) {
        // Same fields as getSaveAddr plus addr_id, which selects the address being changed.
        Map<String, String> map = getBaseParams();
        map.put("addr_id", addressId);
        map.put("type", type);
        map.put("contact", contact);
        map.put("contact_phone", contact_phone);
        map.put("contact_region", contact_region);
        map.put("contact_addr", contact_addr);
        map.put("is_default", is_default);
        return map;
    }

// 活动

    /**
     * 活动列表
     */
    public static Map<String, String> getActivity(String page, String type) {
        Map<String, String> map = getBaseParams();
        map.put("page", page);
        // page_size is fixed at 15 as in getBbs, while page and type come from the caller.
        map.put("page_size", "15");
        map.put("type", type);
        return map;
    }

    /**
     * 摇一摇抽奖
     */
    public static Map<String, String> getLuckydraw(String activity_id) {
        Map<String, String> map = getBaseParams();
        map.put("activity_id", activity_id);
        return map;
    }

    /**
     * 首页数据
     */
    public static Map<String, String> getHomePageData() {
        Map<String, String> map = getBaseParams();
        return map;
    }


    /**
     * 首页查询新闻
     */
    public static Map<String, String> getHomePageQueryNews(String type, String keyword, int page, String page_size) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("keyword", keyword);
        // "" + page turns the int into its decimal text, so 3 becomes "3", the same result
        // String.valueOf gives in the other builders.
        map.put("page", "" + page);
        map.put("page_size", page_size);
        return map;
    }


    /**
     * 新闻列表
     */
    public static Map<String, String> getNewsList(String type, int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        // Paging ints are converted with String.valueOf; zero or negative values are sent as they
        // are.
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 新闻详情
     */
    public static Map<String, String> getNewsDetail(String newsId) {
        Map<String, String> map = getBaseParams();
        map.put("news_id", newsId);
        // client is always "android".
        map.put("client", "android");
        return map;
    }

    /**
     * 新闻评论列表
     */
    public static Map<String, String> getNewsComments(String newsId) {
        Map<String, String> map = getBaseParams();
        map.put("news_id", newsId);
        return map;
    }

    /**
     * 发表新闻评论
     */
    public static Map<String, String> submitComment(String newsId, String content) {
        Map<String, String> map = getBaseParams();
        map.put("news_id", newsId);
        map.put("content", content);
        return map;
    }


    /**
     * 玩转泉州
     */
    public static Map<String, String> getTravelAroundData() {
        Map<String, String> map = getBaseParams();
        return map;
    }


    /**
     * 景点列表
     */
    public static Map<String, String> getScenicList(String regionId, int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        // regionId is passed through, so a null region becomes a null value in the map.
        map.put("region_id", regionId);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 景点详情
     */
    public static Map<String, String> getScenicInfo(String id) {
        Map<String, String> map = getBaseParams();
        map.put("scenic_id", id);
        return map;
    }

    /**
     * 畅爽运动
     */
    public static Map<String, String> getExercise() {
        Map<String, String> map = getBaseParams();
        return map;
    }

    /**
     * 社团，比赛，陪练，教练列表
     */
    public static Map<String, String> getClubList(String type, int page, int pageSize) {
        // Same type plus paging shape as the train, convention and ball-train lists that follow.
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 社团，比赛，陪练，教练详情评论
     */
    public static Map<String, String> getClubComment(String type, String club_id, String content) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("club_id", club_id);
        map.put("content", content);
        return map;
    }

    /**
     * 研讨会,沙龙列表
     */
    public static Map<String, String> getTrainList(String type, int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 编程培训列表
     */
    public static Map<String, String> getConventionList(String type, int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }


    /**
     * 车辆买卖
     */
    public static Map<String, String> getCarDealList(int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 车生活列表
     */
    public static Map<String, String> getCarServices(int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 发布车辆买卖
     */
    public static Map<String, String> getIssueCarDeal(String owner_name, String owner_phone, String title, String pic_path, String now_price, String new_price, String license_time, String mileage, String transmission, String emissions, String license_addr) {
        // Each argument is stored under a key spelled the same as its parameter name, all as plain
        // strings.
        Map<String, String> map = getBaseParams();
        map.put("owner_name", owner_name);
        map.put("owner_phone", owner_phone);
        map.put("title", title);
        map.put("pic_path", pic_path);
        map.put("now_price", now_price);
        map.put("new_price", new_price);
        map.put("license_time", license_time);
        map.put("mileage", mileage);
        map.put("transmission", transmission);
        map.put("mileage", mileage);
        map.put("emissions", emissions);
        map.put("license_addr", license_addr);
        return map;
    }


    /**
     * 获取字典
     */
    public static Map<String, String> getRegionList() {
        // Returns the base map directly, with no extra keys.
        return getBaseParams();

    }


// 英才学堂(编程比赛)

    /**
     * 编程比赛详情
     */
    public static Map<String, String> getConventionInfo(String type, String id) {
        // id goes under convention_id, the same key the battle builder uses.
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("convention_id", id);
        return map;
    }


    /**
     * 发布编程比赛
     */
    public static Map<String, String> publisConvention(String type) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        return map;
    }



    /**
     * 开始编程比赛
     */
    public static Map<String, String> battle(String type, String conventionId) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("convention_id", conventionId);
        return map;
    }


    /**
     * 精彩回顾详情
     */
    public static Map<String, String> getReportInfo(String id) {
        Map<String, String> map = getBaseParams();
        map.put("report_id", id);
        return map;
    }

    /**
     * 社团，比赛，陪练，教练详情
     */
    public static Map<String, String> getClubInfo(String type, String id) {
        // id goes under club_id, matching the club comment and club share builders.
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("club_id", id);
        return map;
    }


    /**
     * 战队球队详情
     */
    public static Map<String, String> getTeamInfo(String id) {
        Map<String, String> map = getBaseParams();
        map.put("team_id", id);
        return map;
    }

    /**
     * 球员详情
     */
    public static Map<String, String> getPlayerInfo(String id) {
        Map<String, String> map = getBaseParams();
        // The key is the plural players_id.
        map.put("players_id", id);
        return map;
    }

    /**
     * 提问详情
     */
    public static Map<String, String> getAskInfo(String askId) {
        Map<String, String> map = getBaseParams();
        map.put("ask_id", askId);
        return map;
    }

    /**
     * 专家详情
     */
    public static Map<String, String> getExpertInfo(String classificationId, String expertId) {
        Map<String, String> map = getBaseParams();
        // The classification and expert ids are sent together; askExpert below builds the same
        // map.
        map.put("classification_id", classificationId);
        map.put("expert_id", expertId);
        return map;
    }

    /**
     * 提问专家页面
     */
    public static Map<String, String> askPage(String classificationId) {
        Map<String, String> map = getBaseParams();
        map.put("classification_id", classificationId);
        return map;
    }


    /**
     * 提问专家页面
     */
    public static Map<String, String> askExpert(String classificationId, String expertId) {
        Map<String, String> map = getBaseParams();
        map.put("classification_id", classificationId);
        map.put("expert_id", expertId);
        return map;
    }


// 搜索

    /**
     * 搜索活动
     */
    public static Map<String, String> searchActivity(String keyword, String type) {
        Map<String, String> map = getBaseParams();
        map.put("keyword", keyword);
        map.put("type", type);
        return map;
    }

    /**
     * 搜索景点
     */
    public static Map<String, String> searchScenic(String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("keyword", keyword);
        return map;
    }

    /**
     * 搜索游记
     */
    public static Map<String, String> searchTravel(String type, String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("keyword", keyword);
        return map;
    }

    /**
     * 搜索研讨会,沙龙
     */
    public static Map<String, String> searchTrain(String type, String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("keyword", keyword);
        return map;
    }

    /**
     * 搜索编程培训 ,体验课
     */
    public static Map<String, String> searchConvention(String type, String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("keyword", keyword);
        return map;
    }

    /**
     * 搜索战队球队
     */
    public static Map<String, String> searchTeam(String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("keyword", keyword);
        return map;
    }

    /**
     * 搜索战队球队
     */
    public static Map<String, String> searchTeam(String type, String keyword) {
        // Overload of searchTeam that also sends type; the one-argument form sends only keyword.
        Map<String, String> map = getBaseParams();
        map.put("keyword", keyword);
        map.put("type", type);
        return map;
    }


    /**
     * 搜索球员
     */
    public static Map<String, String> searchPlayer(String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("keyword", keyword);
        return map;
    }

    /**
     * 搜索优惠
     */
    public static Map<String, String> searchPreferential(String type, String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("keyword", keyword);
        return map;
    }

    /**
     * 搜索美食
     */
    public static Map<String, String> searchRecipe(String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("keyword", keyword);
        return map;
    }

    /**
     * 搜索长辈树洞问题
     */
    public static Map<String, String> searchAsk(String classificationId, String keyword) {
        // Scopes the search by classification_id, as searchExpert does.
        Map<String, String> map = getBaseParams();
        map.put("classification_id", classificationId);
        map.put("keyword", keyword);
        return map;
    }

    /**
     * 搜索长辈树洞专家
     */
    public static Map<String, String> searchExpert(String classificationId, String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("classification_id", classificationId);
        map.put("keyword", keyword);
        return map;
    }

    /**
     * 搜索车辆买卖
     */
    public static Map<String, String> searchCarDeal(String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("keyword", keyword);
        return map;
    }

    /**
     * 车生活搜索
     */
    public static Map<String, String> searchCarService(String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("keyword", keyword);
        return map;
    }

    /**
     * 搜索车友会活动
     */
    public static Map<String, String> searchDriveActivity(String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("keyword", keyword);
        return map;
    }

    /**
     * 搜索汽车路线
     */
    public static Map<String, String> searchDriveRoute(String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("keyword", keyword);
        return map;
    }


// 长辈树洞

    /**
     * 长辈树洞分类
     */
    public static Map<String, String> getClassificationList() {
        Map<String, String> map = getBaseParams();
        return map;
    }

    /**
     * 长辈树洞列表
     */
    public static Map<String, String> getAskList(String classificationId, int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        // classificationId and the paging ints are sent together; conversion is the same
        // String.valueOf used by the other lists.
        map.put("classification_id", classificationId);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }


    /**
     * 我的提问树洞
     */
    public static Map<String, String> getMyAskList(int page, int pageSize) {
        // Only paging is added; the asker is identified by the base user_id.
        Map<String, String> map = getBaseParams();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 长辈树洞专家列表
     */
    public static Map<String, String> getExpertList(String classificationId, int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("classification_id", classificationId);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }


    /**
     * 首页
     */
    public static Map<String, String> getPlayBallData() {
        Map<String, String> map = getBaseParams();
        return map;
    }

    /**
     * 精彩回顾列表
     */
    public static Map<String, String> getReportData(int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 社团陪练教练
     */
    public static Map<String, String> getBallTrainData(String type, int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 战队球队
     */
    public static Map<String, String> getTeamPageData(int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 战队球队（按类型）
     */
    public static Map<String, String> getTeamPageData(String type, int page, int pageSize) {
        // Overload of getTeamPageData that adds type; the two-int form sends paging only.
        Map<String, String> map = getBaseParams();
        map.put("page", String.valueOf(page));
        map.put("type", type);
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }


    /**
     * 球员列表
     */
    public static Map<String, String> getPlayersPageData(int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }


    /**
     * 发现
     */
    public static Map<String, String> getCarLifeData() {
        Map<String, String> map = getBaseParams();
        return map;
    }


    /**
     * 自驾游
     */
    public static Map<String, String> getSeltDriving() {
        Map<String, String> map = getBaseParams();
        return map;
    }

    /**
     * 车友会活动列表
     */
    public static Map<String, String> getDriveActivity(int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        // Same paging-only shape as the route and club lists below.
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 汽车路线列表
     */
    public static Map<String, String> getDriveRoute(int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 车友会列表
     */
    public static Map<String, String> getDriveClub(int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }




    /**
     * 提交提问的评论
     */
    public static Map<String, String> submitAskComment(String newsId, String content) {
        Map<String, String> map = getBaseParams();
        // The argument named newsId is sent as ask_id.
        map.put("ask_id", newsId);
        map.put("content", content);
        return map;
    }


    /**
     * 购买服务
     */
    public static Map<String, String> buycarservice(String carserviceId) {
        Map<String, String> map = getBaseParams();
        // Only carserviceId is added, under carservice_id.
        map.put("carservice_id", carserviceId);
        return map;
    }


    /**
     * 报名参加活动
     */
    public static Map<String, String> applyActivity(String activityId) {
        Map<String, String> map = getBaseParams();
        map.put("activity_id", activityId);
        return map;
    }

    /**
     * 申请加入车友会
     */
    public static Map<String, String> applyJoin(String clubId) {
        Map<String, String> map = getBaseParams();
        map.put("club_id", clubId);
        return map;
    }

    /**
     * 车友会评论
     */
    public static Map<String, String> submitDriveClubComment(String clubId, String content) {
        Map<String, String> map = getBaseParams();
        // clubId goes under club_id, the same key applyJoin uses.
        map.put("club_id", clubId);
        map.put("content", content);
        return map;
    }


// 旅游

    /**
     * 景点评论列表
     */
    public static Map<String, String> scenicComment(String scenicId) {
        Map<String, String> map = getBaseParams();
        map.put("scenic_id", scenicId);
        return map;
    }

    /**
     * 提交景点评论
     */
    public static Map<String, String> submitScenicComment(String scenicId, String content) {
        Map<String, String> map = getBaseParams();
        map.put("scenic_id", scenicId);
        map.put("content", content);
        return map;
    }


    /**
     * 游记评论列表
     */
    public static Map<String, String> travelItemComment(String type, String travelId) {
        // The trip is identified by type plus travel_id, as in submitTravelItemComment and
        // predetermine.
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("travel_id", travelId);
        return map;
    }


    /**
     * 提交游记评论
     */
    public static Map<String, String> submitTravelItemComment(String type, String travelId, String content) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("travel_id", travelId);
        map.put("content", content);
        return map;
    }


    /**
     * 抢购评论列表
     */
    public static Map<String, String> flashSaleComment(String saleId) {
        Map<String, String> map = getBaseParams();
        map.put("sale_id", saleId);
        return map;
    }


    /**
     * 提交抢购评论
     */
    public static Map<String, String> submitFlashSaleComment(String saleId, String content) {
        Map<String, String> map = getBaseParams();
        map.put("sale_id", saleId);
        map.put("content", content);
        return map;
    }

    /**
     * 抢购预定
     */
    public static Map<String, String> flashSalePredetermine(String saleId) {
        // Only sale_id is added, the same key as the flash sale comment and order builders.
        Map<String, String> map = getBaseParams();
        map.put("sale_id", saleId);
        return map;
    }


    /**
     * 抢购预订单
     */
    public static Map<String, String> flashSaleOrder(String saleId, String year, String month, String date, String adultNumber,
                                                     String adultUnitPrice, String childNumber, String childUnitPrice, String totalPrice, String couponId) {
        // All counts and prices arrive as strings and are sent as given; total_price is not
        // recomputed from the counts and unit prices here.
        Map<String, String> map = getBaseParams();
        map.put("sale_id", saleId);
        map.put("year", year);
        map.put("month", month);
        map.put("date", date);
        map.put("adult_number", adultNumber);
        map.put("adult_unit_price", adultUnitPrice);
        map.put("child_number", childNumber);
        map.put("child_unit_price", childUnitPrice);
        map.put("total_price", totalPrice);
        map.put("coupon_id", couponId);
        return map;
    }

    /**
     * 游记预定
     */
    public static Map<String, String> predetermine(String type, String travelId) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("travel_id", travelId);
        return map;
    }


    /**
     * 游记预订单
     */
    public static Map<String, String> travelItemOrder(String type, String travelId, String year, String month, String date, String adultNumber,
                                                      String adultUnitPrice, String childNumber, String childUnitPrice, String totalPrice, String couponId) {
        // Same order fields as flashSaleOrder, keyed by type plus travel_id instead of sale_id.
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("travel_id", travelId);
        map.put("year", year);
        map.put("month", month);
        map.put("date", date);
        map.put("adult_number", adultNumber);
        map.put("adult_unit_price", adultUnitPrice);
        map.put("child_number", childNumber);
        map.put("child_unit_price", childUnitPrice);
        map.put("total_price", totalPrice);
        map.put("coupon_id", couponId);
        return map;
    }

    /**
     * 直播列表
     */
    public static Map<String, String> getLivePage(int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        // Paging only; the rest of the request is the base user_id and skin.
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 申请直播
     */
    public static Map<String, String> applyLive(String picPath, String nickName) {
        Map<String, String> map = getBaseParams();
        // String.valueOf on a null String reference returns the text "null", so a missing path or
        // nickname is sent as "null" rather than as a null value.
        map.put("pic_path", String.valueOf(picPath));
        map.put("nick_name", String.valueOf(nickName));
        return map;
    }

    /**
     * 直播推流开关
     */
    public static Map<String, String> liveSwitch(boolean isOpen) {
        Map<String, String> map = getBaseParams();
        // true sends "Y", false sends "N".
        map.put("push_flow_state", isOpen ? "Y" : "N");
        return map;
    }

    /**
     * 提交申请（图片列表序列化为JSON）
     */
    public static Map<String, String> join(String type, String title, String content, String contact,
                                           String contact_models, String contact_email, List<String> pics, String video_path) {
        // pics is serialized to JSON text through GsonUtil.ser before it goes into pic_path; the
        // "" + prefix turns a null result into the text "null".
        String pic_path = "" + GsonUtil.ser(pics);
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("title", title);
        map.put("content", content);
        map.put("contact", contact);
        map.put("contact_models", contact_models);
        map.put("contact_email", contact_email);
        map.put("pic_path", pic_path);
        map.put("video_path", video_path);
        return map;
    }



    /**
     * 拼接URL参数。
     */
    public static String getUrlWithParams(String url, Map<String, String> map) {
        // A null or empty map returns url unchanged, with no "?" added.
        if (map != null && map.size() > 0) {
            url += "?";
            Set<Map.Entry<String, String>> set = map.entrySet();
            int index = 0;
            // Pairs are joined as key=value; index counts the pairs written so that "&" goes
            // between pairs but not after the last one. HashMap has no fixed iteration order, so
            // the pairs can come out in a different order from the one the builder used.
            for (Map.Entry<String, String> entry : set) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Only values are encoded; keys are appended raw, which works for the plain ASCII
                // keys used in this class. Example: "/api" with page=1 and keyword "a b" gives
                // "/api?page=1&keyword=a+b", or the same two pairs swapped.
                url += key + "=" + encodeParam(value);
                index++;
                if (index < set.size()) {
                    url += "&";
                }
            }
        }
        return url;
    }


    private static String encodeParam(String value) {
        try {
            // String.valueOf turns a null value into "null" before encoding. URLEncoder turns
            // spaces into "+" and other reserved or non-ASCII characters into %XX bytes of their
            // UTF-8 form.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch returns the raw text
            // only in a case that is not expected to occur.
            return String.valueOf(value);
        }
    }


    /**
     * 玩转泉州————活动（一级）
     */
    public static Map<String, String> getApiTravelList(String type, int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 活动 详情
     */
    public static Map<String, String> getTravelInfo(String type, String id) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        // id goes under travel_id, the key shared by the other travel builders.
        map.put("travel_id", id);
        return map;
    }

    /**
     * 玩转泉州————闪购（一级）
     */
    public static Map<String, String> getApiFlashSaleList(String keyword, String term,String order,
                                                          int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        // keyword is sent only when StringUtils.isNotEmpty accepts it, so an empty search leaves
        // the key out instead of sending an empty value.
        if (StringUtils.isNotEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        if (StringUtils.isNotEmpty(term)) {
            map.put("term", term);
            // order is sent only together with term and defaults to "asc" when null or empty.
            // Example: term "price" with order "" sends term=price and order=asc, while an empty
            // term drops both keys even if order is "desc".
            map.put("order", order == null || order.length() == 0 ? "asc" : order);
        }
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 闪购二级列表
     */
    public static Map<String, String> getApiFlashSaleListNA(String id, int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        // id goes under sale_id with the usual paging keys.
        map.put("sale_id", id);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 闪购 预购 详情
     */
    public static Map<String, String> getFlashSaleInfo(String id) {
        Map<String, String> map = getBaseParams();
        map.put("sale_id", id);
        return map;
    }

    /**
     * 闪购 分享
     */
    public static Map<String, String> getFlashSaleShareUrl(String saleId) {
        Map<String, String> map = getBaseParams();
        map.put("sale_id", saleId);
        return map;
    }


// 说吧

    /**
     * 精彩语音
     */
    public static Map<String, String> speakStory(String classId, String page, String pageSize) {
        Map<String, String> map = getBaseParams();
        // classId is sent under classification_id; page and pageSize are already strings.
        map.put("classification_id", classId);
        map.put("page", page);
        map.put("page_size", pageSize);
        return map;
    }


    /**
     * 养生美文，百科，美食
     */
    public static Map<String, String> getCateData() {
        Map<String, String> map = getBaseParams();
        return map;
    }

    /**
     * 活得乐哟--->优惠
     */
    public static Map<String, String> getPreferentialList(String type, int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 活得乐哟--->美食
     */
    public static Map<String, String> getRecipeList(int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }


    /**
     * 美食，百科 -- 详情
     */
    public static Map<String, String> grecipeInfo(String id) {
        Map<String, String> map = getBaseParams();
        map.put("recipe_id", id);
        return map;
    }

    /**
     * 优惠详情
     */
    public static Map<String, String> preferentialInfo(String type, String id) {
        // id goes under preferential_id, next to type.
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("preferential_id", id);
        return map;
    }

    /**
     * 电视页面
     */
    public static Map<String, String> getApiVideoData() {
        Map<String, String> param = getBaseParams();
        return param;
    }

    /**
     *  电台页面
     */
    public static Map<String, String> getApiRadioData() {
        Map<String, String> param = getBaseParams();
        return param;
    }
    /**
     *  问答页面
     */
    public static Map<String, String> getQAData() {
        Map<String, String> param = getBaseParams();
        return param;
    }

    /**
     * 微信登录.
     */
    public static Map<String, String> weiXinLogin(Map<String, String> weixinMap) {
        // Channel id is read the same way as in login.
        String CHANERL_ID = PreferenceUtil.getString(BaiduPushReceiver.CHANNEID_NAME, BaiduPushReceiver.CHANNEID_KEY);
        String unionid = weixinMap.get("unionid");
        // Starts from getBaseParamsNew, so the current user_id and session_id stay in the map, but
        // skin is replaced: it signs the WeChat unionid, not the user id. Example: unionid "u1"
        // gives skin = md5("u1" + KEY).
        Map<String, String> map = getBaseParamsNew();
        map.put("skin", Md5Util.md5(unionid + KEY));
        map.put("openid", weixinMap.get("openid"));
        map.put("unionid", unionid);
        // The WeChat profile keys are renamed: screen_name becomes nickname, gender becomes sex
        // and profile_image_url becomes headimgurl. A key missing from weixinMap comes back from
        // get as null and is stored as null.
        map.put("nickname", weixinMap.get("screen_name"));
        map.put("sex", weixinMap.get("gender"));
        map.put("headimgurl", weixinMap.get("profile_image_url"));
        map.put("chanerl_type", "android");
        map.put("chanerl_id", CHANERL_ID);
        return map;
    }

    /**
     * 微信支付.
     */
    public static Map<String, String> weiXinPay(PayParameterVo vo) {
        Map<String, String> map = getBaseParams();
        // module_type, type and order id are read from the PayParameterVo; a null vo throws
        // NullPointerException here, after the base keys have been put.
        map.put("module_type", vo.getModule_type());
        map.put("type", vo.getType());
        map.put("order_id", vo.getOrderId());
        return map;
    }

//论坛，玩转泉州，卡嗒

    /**
     * 论坛  分享
     */
    public static Map<String, String> getBbsShareUrl(String type, String bbsId){
        Map<String, String> param = getBaseParams();
        param.put("type", type);
        param.put("bbs_id", bbsId);
        return param;
    }
    /**
     * 玩转泉州 分享
     */
    public static Map<String, String> getTravelShareUrl(String type, String travelId){
        Map<String, String> param = getBaseParams();
        param.put("type", type);
        param.put("travel_id", travelId);
        return param;
    }
    /**
     * 商品  分享
     */
    public static Map<String, String> getGoodShareUrl(String goods_id, String flag) {
        Map<String, String> map = getBaseParams();
        map.put("goods_id", goods_id);
        map.put("flag", flag);
        // source is fixed to "android", as in getGoodsDetail.
        map.put("source", "android");
        return map;
    }
    /**
     * 景点  分享
     */
    public static Map<String, String> getScenicShareUrl(String scenic_id) {
        Map<String, String> map = getBaseParams();
        map.put("scenic_id", scenic_id);
        return map;
    }

    /**
     * 资讯分享
     */
    public static Map<String, String> getNewsShareUrl(String news_id) {
        Map<String, String> map = getBaseParams();
        map.put("news_id", news_id);
        return map;
    }
    /**
     * 美食分享
     */
    public static Map<String, String> getRecipeShareUrl(String recipe_id) {
        Map<String, String> map = getBaseParams();
        map.put("recipe_id", recipe_id);
        return map;
    }

    /**
     * 卡搭（优惠）
     */
    public static Map<String, String> getPreferentialShareUrl(String type, String travelId){
        Map<String, String> param = getBaseParams();
        param.put("type", type);
        // The argument named travelId is sent as preferential_id.
        param.put("preferential_id", travelId);
        return param;
    }
    /**
     * 卡搭（视频）
     */
    public static Map<String, String> getVidoeShareUrl(String videoId) {
        Map<String, String> map = getBaseParams();
        map.put("video_id", videoId);
        return map;
    }

    /**
     * 电台
     */
    public static Map<String, String> getRadioShareUrl(String radioId) {
        Map<String, String> map = getBaseParams();
        map.put("radio_id", radioId);
        return map;
    }


    /**
     * 社团分享
     */
    public static Map<String, String> getClubShareUrl(String type, String clubId) {
        // Shares the type plus club_id shape of getClubInfo.
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("club_id", clubId);
        return map;
    }
    /**
     * 商品分享
     */
    public static Map<String, String> getGoodsShareUrl(String type, String goodsId) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("goods_id", goodsId);
        return map;
    }
    /**
     * 研讨会、沙龙分享
     */
    public static Map<String, String> getTrainShareUrl(String type, String trainId) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("train_id", trainId);
        return map;
    }
    /**
     * 精彩回顾分享
     */
    public static Map<String, String> getReportShareUrl(String reportId) {
        Map<String, String> map = getBaseParams();
        map.put("report_id", reportId);
        return map;
    }
    /**
     * 问题分享
     */
    public static Map<String, String> getAskShareUrl(String askId) {
        Map<String, String> map = getBaseParams();
        map.put("ask_id", askId);
        return map;
    }
//    亲子阅读

    /**
     * 绘本列表
     */
    public static Map<String, String> getParentingBookList(int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }

    /**
     * 绘本详情
     */
    public static Map<String, String> getParentingBookInfo(String parentingBookId) {
        Map<String, String> map = getBaseParams();
        // The key is written as parentingbook_id, all lowercase, and the share builder below uses
        // the same key.
        map.put("parentingbook_id", parentingBookId);
        return map;
    }

    /**
     * 绘本详情（分享）
     */
    public static Map<String, String> getParentingBookShareUrl(String parentingBookId) {
        Map<String, String> map = getBaseParams();
        map.put("parentingbook_id", parentingBookId);
        return map;
    }

    /**
     * 发送验证码
     */
    public static Map<String, String> getSendverification(String phone) {
        // Built without getBaseParams, so there is no user_id and no App state is read; skin signs
        // the phone number instead, as md5(phone + KEY).
        Map<String, String> map = new HashMap<String, String>();
        map.put("skin", Md5Util.md5(phone + KEY));
        map.put("telephone", phone);
        return map;
    }

    /**
     * 绑定电话
     */
    public static Map<String, String> getBindPhone(String phone,String code) {
        // Signed with the current user's base signature, unlike getSendverification, and carries
        // the phone and code.
        Map<String, String> map = getBaseParams();
        map.put("telephone", phone);
        map.put("verification", code);
        return map;
    }
// 电台

    public static Map<String, String> getLiveInfo(String id) {
        Map<String, String> map = getBaseParams();
        // id is sent under liveradio_user_id.
        map.put("liveradio_user_id", id);
        return map;
    }




    /**
     * 电台--详情--分享
     */
    public static Map<String, String> getLiveInfoShare(String radio_id) {
        Map<String, String> map = getBaseParams();
        map.put("radio_id", radio_id);
        return map;
    }

    public static Map<String, String> getComment(String id, String content) {
        Map<String, String> map = getBaseParams();
        // id goes under liveradio_id here, while getThemeComment below sends its id as theme_id.
        map.put("liveradio_id", id);
        map.put("content", content);
        return map;
    }

    /**
     * 电视发送评论
     */
    public static Map<String, String> getThemeComment(String id, String content) {
        Map<String, String> map = getBaseParams();
        map.put("theme_id", id);
        map.put("content", content);
        return map;
    }

    public static Map<String, String> getBarrage(String id) {
        Map<String, String> map = getBaseParams();
        // Same liveradio_id key as getComment; getThemeBarrage uses theme_id instead.
        map.put("liveradio_id", id);
        return map;
    }


    /**
     * 电视弹幕
     */
    public static Map<String, String> getThemeBarrage(String id) {
        Map<String, String> map = getBaseParams();
        map.put("theme_id", id);
        return map;
    }




//    投票

    public static Map<String, String> getVoteList( String classify_id,int page, int page_size) {
        Map<String, String> map = getBaseParams();
        map.put("classify_id", classify_id);
        // "" + page and "" + page_size turn the ints into their decimal text.
        map.put("page", ""+page);
        map.put("page_size", ""+page_size);
        return map;
    }
    public static Map<String, String> getSearchVoteList(String id,String name) {
        Map<String, String> map = getBaseParams();

        map.put("classify_id", id);
        map.put("keyword", name);
        return map;
    }
    public static Map<String, String> getVoteInfo(String id) {
        Map<String, String> map = getBaseParams();

        map.put("vote_id", id);
        return map;
    }

    public static Map<String, String> getDoVote(String id,String playerid) {
        // The vote, vote-player-info and vote-player-search builders use getBaseParamsNew, so they
        // carry session_id as well as user_id and skin; the other vote builders use getBaseParams.
        Map<String, String> map = getBaseParamsNew();
        map.put("vote_id", id);
        map.put("player_id", playerid);
        return map;
    }
    public static Map<String, String> getVotePlayerInfo(String id,String playerid) {
        Map<String, String> map = getBaseParamsNew();
        map.put("vote_id", id);
        map.put("player_id", playerid);
        return map;
    }
    public static Map<String, String> getVotePlayer(String id, String type, int page) {
        Map<String, String> map = getBaseParams();
        map.put("vote_id", id);
        // type is sent under the key sort; page_size is fixed at 14.
        map.put("sort", type);
        map.put("page", ""+page);
        map.put("page_size", "14");
        return map;
    }

    public static Map<String, String> getSerachVotePlayer(String id,String name) {
        Map<String, String> map = getBaseParamsNew();
        map.put("vote_id", id);
        map.put("keyword", name);
        return map;
    }

    /**
     * 投票评论
     */
    public static Map<String, String> getVoteaSubmitcommen(String id,String playerid,String content) {
        Map<String, String> map = getBaseParams();
        map.put("vote_id", id);
        map.put("content", content);
        map.put("player_id", playerid);
        return map;
    }

    public static Map<String, String> getVoteaSubmitReplycommen(String id,String playerid,String content,String commentId,String commentUserId) {
        // Same keys as getVoteaSubmitcommen plus comment_id and comment_user_id.
        Map<String, String> map = getBaseParams();
        map.put("vote_id", id);
        map.put("content", content);
        map.put("player_id", playerid);
        map.put("comment_id", commentId);
        map.put("comment_user_id",commentUserId);
        return map;
    }

    public static Map<String, String> getSubparticipate(String form,String votId,String user_name, String tel, String content,
                                                        String title, String images, String url,String video) {
        Map<String, String> map = getBaseParams();
        // user_name and tel are sent as player_name and player_mobile; images goes to
        // pic_path_resource, url to pic_path and video to video_resource.
        map.put("form", form);
        map.put("vote_id", votId);
        map.put("player_name", user_name);
        map.put("player_mobile", tel);
        map.put("content", content);
        map.put("title", title);
        map.put("pic_path_resource", images);
        map.put("pic_path", url);
        map.put("video_resource", video);
        return map;
    }

    public static Map<String, String> getUpdataplayer(String form, String votId,String content,
                                                      String vote_id,String player_id, String images, String url,String video,String uppReson) {
        Map<String, String> map = getBaseParams();
        map.put("form", form);
        map.put("vote_id", votId);
        map.put("content", content);
        map.put("vote_id", vote_id);
        map.put("player_id", player_id);
        map.put("pic_path_resource", images);
        map.put("pic_path", url);
        map.put("video_resource", video);
        // uppReson is sent as up_reason; the media arguments use the same keys as
        // getSubparticipate.
        map.put("up_reason", uppReson);
        return map;
    }

    public static Map<String, String> getVoteShare(String id) {
        Map<String, String> map = getBaseParams();
        map.put("vote_id", id);
        return map;
    }



//    直播
    public static Map<String, String> getTheme(String id) {
        Map<String, String> map = getBaseParams();

        map.put("theme_id", id);
        return map;
    }

    public static Map<String, String> getGuess(String classify_id, String page,String page_size) {
        Map<String, String> map = getBaseParams();
        // classify_id is sent under column_id, with page and page_size passed as strings.
        map.put("column_id", classify_id);
        map.put("page_size", page_size);
        map.put("page", page);
        return map;
    }

    public static Map<String, String> geSetTypeList(String columnId) {
        Map<String, String> map = getBaseParams();

        map.put("column_id", columnId);
        return map;
    }
    public static Map<String, String> getSetPage(String columnId, String typeId,int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("column_id", columnId);
        // Both columnId and typeId select the list; paging ints are converted with String.valueOf.
        map.put("type_id", typeId);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }
    public static Map<String, String> getSetDetail(String setId) {
        Map<String, String> map = getBaseParams();
        map.put("set_id", setId);
        return map;
    }
    public static Map<String, String> submitSetComment(String setId, String content) {
        Map<String, String> map = getBaseParams();
        map.put("set_id", setId);
        map.put("content", content);
        return map;
    }
    public static Map<String, String> getSetComments(String setId) {
        Map<String, String> map = getBaseParams();
        map.put("set_id", setId);
        return map;
    }
    public static Map<String, String> getSubguess(String gues_id, String content) {
        Map<String, String> map = getBaseParams();
        map.put("guess_id", gues_id);
        // content is sent under the key object.
        map.put("object", content);
        return map;
    }

    public static Map<String, String> getBallTeamShare(String teamId) {
        Map<String, String> map = getBaseParams();
        map.put("team_id", teamId);
        return map;
    }

    public static Map<String, String> getJiGouData(String type, int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }
    public static Map<String, String> getJiGouInfo(String institution_id) {
        Map<String, String> map = getBaseParams();
        map.put("institution_id", institution_id);
        return map;
    }




    /**
     * 机构新闻分享
     */
    public static Map<String, String> getJiGouNewShare(String trends_id) {
        Map<String, String> map = getBaseParams();
        map.put("trends_id", trends_id);
        return map;
    }
    public static Map<String, String> submitTravelItemComment(String travelId, String content) {
        Map<String, String> map = getBaseParams();
        // Two-argument overload: the three-argument form sends type plus travel_id, while this one
        // sends the id under trends_id.
        map.put("trends_id", travelId);
        map.put("content", content);
        return map;
    }
    public static Map<String, String> submitJiGouComment(String institution_id, String content) {
        Map<String, String> map = getBaseParams();
        map.put("institution_id", institution_id);
        map.put("content", content);
        return map;
    }
    /**
     * 机构预定订单
     * @param travelId  课程id
     * @param totalPrice  总钱数
     */
    public static Map<String, String> trendsItemOrder(String travelId, String year, String month, String date, String adultNumber,
                                                      String adultUnitPrice, String childNumber, String childUnitPrice, String totalPrice, String couponId) {
        // Same order fields as travelItemOrder, with the course id under trends_id and no type.
        Map<String, String> map = getBaseParams();
        map.put("trends_id", travelId);
        map.put("year", year);
        map.put("month", month);
        map.put("date", date);
        map.put("adult_number", adultNumber);
        map.put("adult_unit_price", adultUnitPrice);
        map.put("child_number", childNumber);
        map.put("child_unit_price", childUnitPrice);
        map.put("total_price", totalPrice);
        map.put("coupon_id", couponId);
        return map;
    }

    public static Map<String, String> getJiGouNewList(String institution_id,int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        // institution_id scopes the list, the same key used by getJiGouInfo and
        // submitJiGouComment.
        map.put("institution_id", institution_id);
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        return map;
    }
    public static Map<String, String> getShakeBg(String activity_id) {
        Map<String, String> map = getBaseParams();
        map.put("activity_id", activity_id);
        return map;
    }
    public static Map<String, String> getReViewMore(String type) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);

        return map;
    }
    public static Map<String, String> getReViewSearch(String type, String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("keyword", keyword);

        return map;
    }
    public static Map<String, String> getReViewDETAIL(String type, String week_show_id) {
        Map<String, String> map = getBaseParams();
        map.put("type", type);
        map.put("week_show_id", week_show_id);

        return map;
    }
//    问答服务
    /**
     * 文章列表
     */
    public static Map<String, String> getArictleMore(int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        map.put("page", String.valueOf(page));
        // The paging key is spelled pageSize here and in getClass, and pagesize in the goods
        // lists, instead of page_size; keys go out exactly as spelled, so renaming one changes
        // what the server receives.
        map.put("pageSize", String.valueOf(pageSize));

        return map;
    }
    public static Map<String, String> getArictleSearch(String keyword) {
        Map<String, String> map = getBaseParams();
        map.put("keyword", keyword);

        return map;
    }
    /**
     * 问答搜索
     */
    public static Map<String, String> getAskListSearch(String keyword, String classification_id) {
        Map<String, String> map = getBaseParams();
        map.put("keyword", keyword);
        // Same keyword plus classification_id pair as searchAsk.
        map.put("classification_id", classification_id);

        return map;
    }
    public static Map<String, String> getAskSub( String pic_path_list, String classification_id, String ask_title, String ask_content, String anonymous,String exoert_id) {
        Map<String, String> map = getBaseParams();
        map.put("pic_path_list", pic_path_list);
        map.put("classification_id", classification_id);
        map.put("ask_title", ask_title);
        map.put("ask_content", ask_content);
        map.put("anonymous", anonymous);
        // The exoert_id argument is sent as expert_id; pic_path_list is one string passed through
        // unchanged.
        map.put("expert_id", exoert_id);

        return map;
    }
    public static Map<String, String> getAskZan(String ask_id) {
        Map<String, String> map = getBaseParams();
        map.put("ask_id", ask_id);
        return map;
    }


    /**
     * 专家个人信息
     */
    public static Map<String, String> getExport(String classification_id) {
        Map<String, String> map = getBaseParams();
        // The argument, named classification_id, is sent as expert_id.
        map.put("expert_id", classification_id);

        return map;
    }
    /**
     * 问答分类
     */
    public static Map<String, String> getClass(int page, int pageSize,String classification_id) {
        Map<String, String> param = getBaseParams();
        param.put("page", String.valueOf(page));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("classification_id", (classification_id));
        return param;
    }



    /**
     * 美文
     */
    public static Map<String, String> getArticle(String article_id) {
        Map<String, String> param = getBaseParams();
        param.put("article_id", article_id);
        return param;
    }
    public static Map<String, String> submitArticleComment(String article_id, String content,long create_date) {
        Map<String, String> map = getBaseParams();
        map.put("article_id", article_id);
        map.put("content", content);
        // create_date is a long turned into decimal text, so 1500 becomes "1500"; its unit is
        // whatever the caller passes.
        map.put("create_date", String.valueOf(create_date));
        return map;
    }

    public static Map<String, String> getGoodsCommentList(String goods_id, int page, int pageSize,String type) {
        Map<String, String> map = getBaseParams();
        map.put("goods_id", goods_id);
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(pageSize));
        map.put("type", type);
        return map;
    }
    //    商城
    /**
     * 店铺的商品列表
     */
    public static Map<String, String> getGoodsList( int store_id,int page, int pageSize) {
        Map<String, String> map = getBaseParams();
        // store_id is an int converted to text, with the lowercase pagesize key for the page size.
        map.put("store_id", String.valueOf(store_id));
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(pageSize));
        return map;
    }


    /**
     * 商品搜索
     */
    public static Map<String, String> getGoodsListSearch(String keywords, int store_id) {
        Map<String, String> map = getBaseParams();
        // The search term goes under keywords, plural, unlike the keyword key used elsewhere.
        map.put("keywords", keywords);
        map.put("store_id", String.valueOf(store_id));
        return map;
    }
    /**
     * 评论点赞
     */
    public static Map<String, String> getGoodsCommentLike(String comment_id) {
        Map<String, String> map = getBaseParams();
        map.put("comment_id", comment_id);
        return map;
    }

    /**
     * 商品详情
     */
    public static Map<String, String> getGoodsDetail(String goods_id) {
        Map<String, String> map = getBaseParams();
        map.put("goods_id", goods_id);
        map.put("source", "android");
        return map;
    }

    /**
     * 购物车删除
     */
    public static Map<String, String> getGoodsDel(String cart_id,String goods_id) {
        Map<String, String> map = getBaseParams();
        // Both cart_id and goods_id are sent.
        map.put("cart_id", cart_id);
        map.put("goods_id", goods_id);
        return map;
    }
    /**
     *  商品规格
     */
    public static Map<String, String> getGoodsSku(String goods_id) {
        Map<String, String> map = getBaseParams();
        map.put("goods_id", goods_id);
        return map;
    }
    /**
     * 商品编辑删除
     */
    public static Map<String, String> getGoodsEdit(String cart_data) {
        Map<String, String> map = getBaseParams();
        map.put("cart_data", cart_data);
        return map;
    }


    public static Map<String, String> getGoodsOrder(String cart_ids,String goods_in) {
        Map<String, String> map = getBaseParams();
        // Uses the plural key cart_ids, while getGenerateOrder sends cart_id.
        map.put("cart_ids", cart_ids);
        map.put("goods_in", goods_in);
        return map;
    }

    /**
     * 查询订单页详情
     */
    public static Map<String, String> getGoodsOneOrder(String order_id) {
        Map<String, String> map = getBaseParams();
        map.put("order_id", order_id);
        return map;
    }

    /**
     * 支付
     */
    public static Map<String, String> getGoodsPay(String fee_data,String address_id,String message,String flag) {
        Map<String, String> map = getBaseParams();
        // fee_data is passed through as one string; flag and message go out as given.
        map.put("fee_data", fee_data);
        map.put("address_id", address_id);
        map.put("message", message);
        map.put("flag", flag);
        return map;
    }
    /**
     * 订单列表
     */
    public static Map<String, String> getPage(String page) {
        Map<String, String> map = getBaseParams();
        // Only page is added; no page size is sent.
        map.put("page", page);
        return map;
    }



    /**
     * 订单详情
     */

    public static Map<String, String> getOrderInfoNew(String order_id,String module_type) {
        Map<String, String> map = getBaseParams();
        // module_type is sent next to order_id, as in getGoodsBack and getDelOrder.
        map.put("order_id", order_id);
        map.put("module_type", module_type);
        return map;
    }


//订单退货
    public static Map<String, String> getGoodsSub(String order_id,String seller_id,String user_name, JSONArray goods_data) {
        Map<String, String> map = getBaseParams();
        map.put("order_id", order_id);
        map.put("seller_id", seller_id);
        map.put("user_name", user_name);
        // JSONArray.toString renders the array as compact JSON text; a null goods_data throws
        // NullPointerException at this line.
        map.put("goods_data", goods_data.toString());
        return map;
    }

    /**
     * 申请退货
     */
    public static Map<String, String> getGoodsBack(String order_id,String content,String module_type) {
        Map<String, String> map = getBaseParams();
        map.put("order_id", order_id);
        map.put("content", content);
        map.put("module_type", module_type);
        return map;
    }
// 设置
//  实名认证
    public static Map<String, String> getUserChange(String real_name,String id_card,String sex) {
        Map<String, String> map = getBaseParams();
        // Name, id card and sex are sent as plain strings, with no format checks here.
        map.put("real_name", real_name);
        map.put("id_card", id_card);
        map.put("sex", sex);
        return map;
    }
//  真实姓名

    public static Map<String, String> getNameChange(String type) {
        Map<String, String> map = getBaseParams();
        // The argument is sent under the key data.
        map.put("data", type);
        return map;
    }

//    修改密码
    public static Map<String, String> getPasswordChange(String code,String password,String new_password) {
        Map<String, String> map = getBaseParams();
        // Old and new passwords go out as passed, not hashed with KEY as login does.
        map.put("code", code);
        map.put("password", password);
        map.put("new_password", new_password);
        return map;
    }
    //    修改手机号
    public static Map<String, String> getPhone(String phone) {
        Map<String, String> map = getBaseParams();
        map.put("telephone", phone);
        return map;
    }
    public static Map<String, String> getPhoneBind(String phone,String veri) {
        Map<String, String> map = getBaseParams();
        // The new number goes under new_moblie, spelled as written, together with the code.
        map.put("new_moblie", phone);
        map.put("code", veri);
        return map;
    }
//    软件版本
    public static Map<String, String> getVersion(String version) {
        Map<String, String> map = getBaseParams();
        // The version string is sent under appVersion, in camel case.
        map.put("appVersion", version);
        return map;
    }
//    系统消息
    public static Map<String, String> getSystemInfo(String id) {
        Map<String, String> map = getBaseParams();
        // id is sent as msg_id.
        map.put("msg_id", id);
        return map;
    }
//    删除订单
    public static Map<String, String> getDelOrder(String id,String module_type) {
        Map<String, String> map = getBaseParams();
        // id goes under order_id, with module_type alongside it.
        map.put("order_id", id);
        map.put("module_type", module_type);
        return map;
    }
}
