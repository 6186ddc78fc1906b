/*
 * Preloads and shows one large feed ad in an activity's shared container, reporting each stage to
 * the server through AdVideoResquest and to Unity through YTBridge. requestAd caches the loaded ad
 * in mksFeed and displays it only when the latest loadAd asked for showing. showBigAd reuses that
 * cache when present and otherwise loads with showing turned on. Dismissing a shown ad reports
 * completion, starts a hidden preload for next time and clears the container.
 */
package com.sollavio.unity.sdk.kaishouad.cache.banner;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.view.ViewContainer;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

public class KsBannerBigAd {

    private Activity mContext;
    private long getCodeId() {
        return Constants.KS_FEED_BIG;
    }

    private RelativeLayout mAdContainer;
    private static KsBannerBigAd instance;
    private boolean mIsShow;
    private String mLocation;
    private KsFeedAd mksFeed;

    public static KsBannerBigAd getInstance(){
        if (instance == null){
            synchronized (KsBannerBigAd.class) {
                if (instance == null) instance = new KsBannerBigAd();
            }
        }
        return instance;
    }

    public void loadAd(Activity context, boolean isShow) {
        mIsShow=isShow;
        mAdContainer= ViewContainer.getInstance().getContainer(context);
        mContext=context;
        try {
            requestAd(getCodeId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * location is kept for the later ad_close event. An ad shown directly by loadAd(activity,
     * true) reports whichever location was last set, or null. mksFeed is not cleared when the ad
     * is shown, so calling this twice without a dismissal re-attaches the same ad.
     */
    public void showBigAd(Activity activity,String location) {
        mLocation=location;
        if (mksFeed!=null && mAdContainer!=null){
            mAdContainer.removeAllViews();
            showKsBannerBigVideoAd(mksFeed);
        }else{
            loadAd(activity,true);
        }
    }

    private void requestAd(long posId) {
        // Clearing the cache first means a failed or empty load leaves mksFeed null. The next
        // showBigAd then starts a new load instead of reusing an old ad. A LAUNCH_AD report goes
        // out on every request, hidden preloads included.
        mksFeed=null;
        AdVideoResquest.getInstance().TuneUpAd(Constants.BANNER_ID, Constants.LAUNCH_AD, Constants.MEDIA_KAISH, mContext);
        KsScene scene = new KsScene.Builder(posId)
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // Only loads meant to show are passed to Unity and reported as FAIL_AD; a failed
                // preload is just logged. An empty list is only logged, even when showing was
                // requested.
                if (mIsShow){
                    YTBridge.getInstance().ad_error("banner",s);
                    AdVideoResquest.getInstance().TuneUpAd(Constants.BANNER_ID, Constants.FAIL_AD, Constants.MEDIA_KAISH, mContext);
                }
                LogUtils.logAd("⼴告数据请求失败" + i + s);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (null == list || list.isEmpty()) {
                    LogUtils.logAd("⼴告数据为空");
                    return;
                }
                // The container is emptied even for a hidden preload, so a preload removes any
                // view that another caller had placed in that container.
                mAdContainer.removeAllViews();
                mksFeed=list.get(0);
                if (mIsShow){
                    showKsBannerBigVideoAd(mksFeed);
                }
            }
        });
    }

    private void showKsBannerBigVideoAd(KsFeedAd ksFeedAd) {
        // The listener is attached after the view is added. The position id is sent as a string
        // placement id in both state reports.
        mAdContainer.addView(ksFeedAd.getFeedView(mContext));
        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

            @Override
            public void onAdClicked() {
            }

            // Shows send ad_show and an AD_START_ID report, and StateAd ignores the reply for that
            // status.
            @Override
            public void onAdShow() {
                YTBridge.getInstance().ad_show("banner");
                AdVideoResquest.getInstance().StateAd(getCodeId()+"", Constants.AD_START_ID, Constants.BANNER_ID, mContext,Constants.MEDIA_KAISH);
            }

            @Override
            public void onDislikeClicked() {
                LogUtils.log("关闭bigAd");
                YTBridge.getInstance().ad_close("banner",mLocation);
                AdVideoResquest.getInstance().StateAd(getCodeId()+"", Constants.AD_PALAYOK_ID, Constants.BANNER_ID, mContext,Constants.MEDIA_KAISH);
                // preload the next ad without showing it, then clear the current one
                loadAd(mContext,false);
                onDestory();
            }
        });
    }

    public void onDestory() {
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
    }

}
