/*
 * Holds the app's service and page addresses as public static fields that start out on production
 * hosts and are overwritten in place when an environment is chosen. selectEnvironment picks one of
 * three apply methods from the EnvUriSetting value it is given. Each method reassigns only its own
 * subset of fields, so any field it skips keeps whatever the class initializer or an earlier call
 * left in it. Fields built from a data domain read it from EnvUriSetting once at class
 * initialization and again on each switch. Reading a field before any switch returns its initial
 * production value.
 */
package com.garvato.core;

@Deprecated
public class LinkUriProvider {
    /**
     * applyTestUris leaves this field untouched, so after a switch to test it still points at
     * whatever host it held before.
     */
    public static String sensitiveWordsUrl = "http://res.static-cdn.example/config/m/android/sensitiveWords.json";
    //定义摇一摇配置连接接口
    public static String shake2ConfigUrl = "http://res0.static-cdn.example/config/m/android/shake2.json";
    //弹幕配置接口
    public static String danmuConfigUrl = "http://res.mobile-app.example/config/m/android/danmu.json";
    //定义分享配置连接接口
    public static String shareConfigUrl = "http://res.static-cdn.example/config/m/android/share.json";
    //定义签到记录文本
    public static String signInRecordsUrl = "http://ws.mobile-app.example/signIn/records.html";
    //定义主播签到记录连接
    public static String signInRecords4AnchorUrl = "http://ws.mobile-app.example/signIn/records4anchor.html";
    //定义签到日,周,月榜连接
    public static String signInRankingsUrl = "http://ws.mobile-app.example/signIn/rankings.html";
    //定义签到主播总榜连接
    public static String signInRankings4AnchorUrl = "http://ws.mobile-app.example/signIn/rankings4anchor.html";
    //媒体链接配置
    public static String mediaConfigUrl = "http://res.static-cdn.example/config/m/android/mediaconfig.json";
    /**
     * Reset by all three environment methods; dev and test both use the test resource host.
     */
    public static String broadCastGroupFilterUrl = "http://res.mobile-app.example/config/m/android/broadCastGroupFilter.json";
    /**
     * Dev and test both switch this to the test data host.
     */
    public static String channelWordsUrl = "http://data.mobile-app.example/channel/words";
    //清晰度配置连接
    public static String resolutionConfigUrl = "http://res.static-cdn.example/config/m/android/resolutionConfig.json";

    /**
     * No environment method reassigns this field, so it stays on this address in every
     * environment; the same holds for whyNotOrderUrl, lianMaiBootUrl, liveRoomSettingUrl and
     * cancelLiveRoomUrl.
     */
    public static String shareBaseUrl = "http://www.live-app.example/share/i/";

    public static String netPromptModeUrl = "http://res.mobile-app.example/config/m/android/netPromptMode.json";
    /**
     * Declared final, unlike its neighbours, so it cannot be switched at run time; it ends in '?',
     * so a query string goes straight after it.
     */
    public static final String whyNotOrderUrl = "http://order.live-app.example/order/openlive/whynot.action?";
    /**
     * applyDevUris does not set this, so under dev it keeps the host from the initializer or from
     * the last product or test switch.
     */
    public static String mic2MicConfigUrl = "http://res.mobile-app.example/config/m/android/mic2mic.json";
    //连麦预约页面
    public static String lianMaiBootUrl = "http://order.live-app.example/order/mobile/html/lianMai/boot.html#!/index";

    /**
     * Set by product and test but not by dev; applyDevUris also leaves shareConfigUrl,
     * mediaConfigUrl and resolutionConfigUrl alone.
     */
    public static String rpInfoUrl = "http://m.live-app.example/zone/h5/rpinfo.html";

    public static String liveRoomSettingUrl = "http://order.live-app.example/order/mobile/html/liveroom/setting.html";
    public static String cancelLiveRoomUrl = "http://order.live-app.example/order/mobile/html/liveroom/cancelLiveRoom.html";
    /**
     * Config version set per environment: 133 here and for dev and product, 60108 for test.
     */
    public static int configVersion = 133;
    /**
     * Reassigned by all three environment methods.
     */
    public static String paosaoUrl = "http://web.live-app.example/paosao/";
    //摇一摇搜索连接
    public static String shake2SearchUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/shake2/search";
    //摇一摇trend连接
    public static String shake2TrendUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/shake2/trend";
    //摇一摇recommend连接
    public static String shake2RecommendUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/shake2/recommend";
    //分享信息连接
    public static String shareInfoUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/share/info";
    //标签配置连接
    public static String anchorTagsUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/anchor/tags";

    /**
     * Ends with the 'aid=' query key, so the id value is appended directly to this string.
     */
    public static String anchorImpressInfoUrl = "http://" + EnvUriSetting.Product.getDataDomain()
            + "/anchorImpress/info?aid=";

    //下线页推荐
    public static String offlineRecommendUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/live/offlinerecommend/";

    //下期直播获取
    public static String scheduleNextUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/schedule/next";
    //其他历史直播列表获取
    public static String scheduleListUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/schedule/list";
    //其他历史直播分频道列表获取
    public static String scheduleOffchUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/schedule/offch";

    /**
     * Compares by reference against the three EnvUriSetting constants and runs the matching apply
     * method; any other value, including null, changes nothing. Calls are cumulative: switching to
     * Test and then Dev leaves mediaConfigUrl on the test host, because applyDevUris never touches
     * it.
     */
    public static void selectEnvironment(EnvUriSetting environmentUriName) {
        if (environmentUriName == EnvUriSetting.Dev) {
            applyDevUris();
        } else if (environmentUriName == EnvUriSetting.Product) {
            applyProductUris();
        } else if (environmentUriName == EnvUriSetting.Test) {
            applyTestUris();
        }
    }

    /**
     * 使用开发环境的配置
     */
    public static void applyDevUris() {
        // Most resource and sign-in addresses here point at test hosts, while shake2ConfigUrl and
        // netPromptModeUrl use the dev resource host.
        sensitiveWordsUrl = "http://restest.mobile-app.example/config/m/android/sensitiveWords.json";
        shake2ConfigUrl = "http://resdev.mobile-app.example/config/m/android/shake2.json";
        danmuConfigUrl = "http://restest.mobile-app.example/config/m/android/danmu.json";
        shake2SearchUrl = "http://" + EnvUriSetting.Dev.getDataDomain() + "/shake2/search";
        shake2RecommendUrl = "http://" + EnvUriSetting.Dev.getDataDomain() + "/shake2/recommend";
        shake2TrendUrl = "http://" + EnvUriSetting.Dev.getDataDomain() + "/shake2/trend";
        signInRecordsUrl = "http://wstest.mobile-app.example/signIn/records.html";
        signInRecords4AnchorUrl = "http://wstest.mobile-app.example/signIn/records4anchor.html";
        signInRankingsUrl = "http://wstest.mobile-app.example/signIn/rankings.html";
        signInRankings4AnchorUrl = "http://wstest.mobile-app.example/signIn/rankings4anchor.html";
        channelWordsUrl = "http://datatest.mobile-app.example/channel/words";
        shareInfoUrl = "http://" + EnvUriSetting.Dev.getDataDomain() + "/share/info";
        netPromptModeUrl = "http://resdev.mobile-app.example/config/m/android/netPromptMode.json";
        anchorTagsUrl = "http://" + EnvUriSetting.Test.getDataDomain() + "/anchor/tags";
        anchorImpressInfoUrl = "http://" + EnvUriSetting.Test.getDataDomain() + "/anchorImpress/info?aid=";
        offlineRecommendUrl = "http://" + EnvUriSetting.Dev.getDataDomain() + "/live/offlinerecommend/";

        scheduleNextUrl = "http://" + EnvUriSetting.Dev.getDataDomain() + "/schedule/next";
        scheduleListUrl = "http://" + EnvUriSetting.Dev.getDataDomain() + "/schedule/list";
        scheduleOffchUrl = "http://" + EnvUriSetting.Dev.getDataDomain() + "/schedule/offch";

        broadCastGroupFilterUrl = "http://restest.mobile-app.example/config/m/android/broadCastGroupFilter.json";
        // Dev keeps the same config version as product.
        configVersion = 133;
        paosaoUrl = "http://webtest.live-app.example/paosao/ ";
    }

    /**
     * 使用生产环境的配置
     */
    public static void applyProductUris() {
        // mic2MicConfigUrl is assigned here too, so the test host set by applyTestUris does not
        // carry over.
        sensitiveWordsUrl = "http://res.static-cdn.example/config/m/android/sensitiveWords.json";
        mic2MicConfigUrl = "http://res.mobile-app.example/config/m/android/mic2mic.json";
        shake2ConfigUrl = "http://res0.static-cdn.example/config/m/android/shake2.json";
        danmuConfigUrl = "http://res.mobile-app.example/config/m/android/danmu.json";
        shake2SearchUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/shake2/search";
        shake2RecommendUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/shake2/recommend";
        shake2TrendUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/shake2/trend";
        shareConfigUrl = "http://res.static-cdn.example/config/m/android/share.json";
        shareConfigUrl = "http://res.static-cdn.example/config/m/android/share.json";
        signInRecordsUrl = "http://ws.mobile-app.example/signIn/records.html";
        signInRecords4AnchorUrl = "http://ws.mobile-app.example/signIn/records4anchor.html";
        signInRankingsUrl = "http://ws.mobile-app.example/signIn/rankings.html";
        signInRankings4AnchorUrl = "http://ws.mobile-app.example/signIn/rankings4anchor.html";
        mediaConfigUrl = "http://res.static-cdn.example/config/m/android/mediaconfig.json";
        broadCastGroupFilterUrl = "http://res.mobile-app.example/config/m/android/broadCastGroupFilter.json";
        channelWordsUrl = "http://data.mobile-app.example/channel/words";
        resolutionConfigUrl = "http://res.mobile-app.example/config/m/android/resolutionConfig.json";
        shareInfoUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/share/info";
        netPromptModeUrl = "http://res.static-cdn.example/config/m/android/netPromptMode.json";
        anchorTagsUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/anchor/tags";
        anchorImpressInfoUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/anchorImpress/info?aid=";
        offlineRecommendUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/live/offlinerecommend/";

        scheduleNextUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/schedule/next";
        scheduleListUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/schedule/list";
        scheduleOffchUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/schedule/offch";
        // rpInfoUrl is restored here as well, so a test-host value set by applyTestUris does not
        // remain.
        rpInfoUrl = "http://m.live-app.example/zone/h5/rpinfo.html";
        configVersion = 133;
        paosaoUrl = "http://web.live-app.example/paosao/";
    }

    /**
     * 使用测试环境的配置
     */
    public static void applyTestUris() {
        // Leaves sensitiveWordsUrl and the four sign-in URLs as they were, so those still point at
        // production or dev hosts depending on the previous switch.
        shake2ConfigUrl = "http://restest.mobile-app.example/config/m/android/shake2.json";
        danmuConfigUrl = "http://restest.mobile-app.example/config/m/android/danmu.json";
        shake2RecommendUrl = "http://" + EnvUriSetting.Test.getDataDomain() + "/shake2/recommend";
        shake2TrendUrl = "http://" + EnvUriSetting.Test.getDataDomain() + "/shake2/trend";
        shake2SearchUrl = "http://" + EnvUriSetting.Test.getDataDomain() + "/shake2/search";
        shareConfigUrl = "http://restest.mobile-app.example/config/m/android/share.json";
        mediaConfigUrl = "http://restest.mobile-app.example/config/m/android/mediaconfig.json";
        channelWordsUrl = "http://datatest.mobile-app.example/channel/words";
        resolutionConfigUrl = "http://restest.mobile-app.example/config/m/android/resolutionConfig.json";
        broadCastGroupFilterUrl = "http://restest.mobile-app.example/config/m/android/broadCastGroupFilter.json";
        shareInfoUrl = "http://" + EnvUriSetting.Test.getDataDomain() + "/share/info";
        netPromptModeUrl = "http://restest.mobile-app.example/config/m/android/netPromptMode.json";
        anchorTagsUrl = "http://" + EnvUriSetting.Test.getDataDomain() + "/anchor/tags";
        anchorImpressInfoUrl = "http://" + EnvUriSetting.Test.getDataDomain() + "/anchorImpress/info?aid=";
        mic2MicConfigUrl = "http://restest.mobile-app.example/config/m/android/mic2mic.json";
        offlineRecommendUrl = "http://" + EnvUriSetting.Test.getDataDomain() + "/live/offlinerecommend/";
        scheduleNextUrl = "http://" + EnvUriSetting.Test.getDataDomain() + "/schedule/next";
        scheduleListUrl = "http://" + EnvUriSetting.Test.getDataDomain() + "/schedule/list";
        scheduleOffchUrl = "http://" + EnvUriSetting.Test.getDataDomain() + "/schedule/offch";
        rpInfoUrl = "http://test.m.live-app.example/zone/h5/rpinfo.html";
        // Test is the only environment whose config version differs from 133.
        configVersion = 60108;
        paosaoUrl = "http://webtest.live-app.example/paosao/ ";
    }
}
