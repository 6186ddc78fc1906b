/*
 * Loads one feed ad through the ad SDK and places its view inside a container attached to the
 * activity, so it acts as a banner. load stores the activity, an auto-show flag and a freshly
 * attached container, then starts the request. When the request succeeds, the first ad is cached
 * and shown at once if auto-show was asked. show reuses a cached ad when a container already
 * exists, and otherwise loads with auto-show on. Dismissing the ad starts a silent reload and
 * clears the container.
 */
package com.sollavio.unity.sdk.c.a.banner;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.sollavio.unity.sdk.b.ad.AdReporter;
import com.sollavio.unity.sdk.message.AdEventSender;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.view.ViewContainer;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

public class FeedBannerAd {

    /**
     * Single shared instance, created lazily by getInstance under a class lock. Every caller
     * therefore shares the ad, the container and the flags below.
     */
    private static FeedBannerAd instance;
    private RelativeLayout container;
    private KsFeedAd feedAd;
    private Activity activity;
    private String source;
    private boolean autoShow;

    public static FeedBannerAd getInstance() {
        if (instance == null) {
            synchronized (FeedBannerAd.class) {
                if (instance == null) {
                    instance = new FeedBannerAd();
                }
            }
        }
        return instance;
    }

    /**
     * 加载feed
     */
    private void loadFeedAd(long posId) {
        // Clearing the cached ad first means that show falls through to a new load until this
        // request delivers an ad.
        FeedBannerAd.this.feedAd = null;
        AdReporter.getInstance().reportAdStatus(Constants.BANNER_ID, Constants.LAUNCH_AD, Constants.MEDIA_KAISH, activity);
        KsScene scene = new KsScene.Builder(posId)
                .adNum(1).build();

        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Failures are reported only for requests meant to display; a silent preload only
                // logs.
                if (autoShow) {
                    AdEventSender.getInstance().sendError("banner", errorMsg);
                    AdReporter.getInstance().reportAdStatus(Constants.BANNER_ID, Constants.FAIL_AD, Constants.MEDIA_KAISH, activity);
                }
                LogUtils.logAd("\u2f34告数据请求失败" + errorCode + errorMsg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    LogUtils.logAd("\u2f34告数据为空");
                    return;
                }
                // Any previous ad view is removed even when autoShow is false, so a silent reload
                // empties the container.
                container.removeAllViews();
                FeedBannerAd.this.feedAd = list.get(0);
                if (autoShow) {
                    showFeedAd(feedAd);
                }

            }
        });
    }


    private void showFeedAd(KsFeedAd feedAd) {

        // The view is built against the activity stored by the last load and appended, which is
        // why callers clear the container first.
        container.addView(feedAd.getFeedView(activity));
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

            @Override
            public void onAdShow() {
                AdEventSender.getInstance().sendShow("banner");
                AdReporter.getInstance().reportCouponStatus(getPosId() + "", Constants.AD_START_ID, Constants.BANNER_ID, activity, Constants.MEDIA_KAISH);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onDislikeClicked() {
                LogUtils.log("关闭bigAd");
                AdEventSender.getInstance().sendClose("banner", source);
                AdReporter.getInstance().reportCouponStatus(getPosId() + "", Constants.AD_PALAYOK_ID, Constants.BANNER_ID, activity, Constants.MEDIA_KAISH);
                // The reload passes false, so the replacement ad is only cached and waits for the
                // next show.
                load(activity,false);
                removeAd();
            }
        });
    }


    private long getPosId() {
        // The position id is a fixed constant, used both for the request and in the show and close
        // reports.
        return Constants.KS_FEED_BIG;
    }

    public void show(Activity activity, String source) {
        this.source = source;
        // The container is assigned only in load, so a first show always goes through load even if
        // an ad is cached.
        if (feedAd != null) {
            if (container != null) {
                container.removeAllViews();
                showFeedAd(feedAd);
                return;
            }
        }
        load(activity,true);
    }

    public void load(Activity activity, boolean show) {
        autoShow = show;
        container = ViewContainer.getInstance().attachAdContainer(activity);
        this.activity = activity;
        // Exceptions thrown while starting the request are printed and swallowed, and no error
        // event is sent.
        try {
            loadFeedAd(getPosId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeAd() {
        if (container != null) {
            container.removeAllViews(); //移除所有视图
        }
    }
}
