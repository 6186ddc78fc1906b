/*
 * Fills an activity's shared view container with a single feed ad. loadAd stores the container and
 * the activity in the singleton, then requests one ad for Constants.KS_FEED_BANNER. When the ad
 * arrives, its view replaces whatever the container held, and a dislike empties the container
 * again. Load errors and empty results are only logged.
 */
package com.sollavio.unity.sdk.kaishouad.cache.banner;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.view.ViewContainer;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

public class KsBannerAd {

    private Activity mContext;

    private RelativeLayout mAdContainer;
    private static KsBannerAd instance;

    public static KsBannerAd getInstance(){
        if (instance == null){
            synchronized (KsBannerAd.class) {
                if (instance == null) instance = new KsBannerAd();
            }
        }
        return instance;
    }

    /**
     * Each call overwrites the stored container and activity. A result that arrives after a later
     * call is therefore placed into the newer activity's container.
     */
    public void loadAd(Activity context) {
        mAdContainer= ViewContainer.getInstance().getContainer(context);
        mContext=context;
        // Only exceptions thrown while starting the request are caught here; load failures come
        // back through the listener's onError.
        try {
            requestAd(Constants.KS_FEED_BANNER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestAd(long posId) {
        KsScene scene = new KsScene.Builder(posId)
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.logAd("⼴告数据请求失败" + i + s);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (null == list || list.isEmpty()) {
                    LogUtils.logAd("⼴告数据为空");
                    return;
                }
                // Only the first ad is used because adNum is 1. Removing existing views first
                // keeps repeated loads from stacking banners.
                mAdContainer.removeAllViews();
                mAdContainer.addView(list.get(0).getFeedView(mContext));
                list.get(0).setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onDislikeClicked() {
                        onDestory();
                    }
                });
            }
        });
    }

    /**
     * Keeps the activity and container references, and does nothing before any load because the
     * container is still null.
     */
    public void onDestory() {
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
    }

}
