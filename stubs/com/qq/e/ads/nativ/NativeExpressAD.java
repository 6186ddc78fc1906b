package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtStandIn;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the GDT ad SDK's NativeExpressAD (not the real SDK): loadAD records
 * "load native <posId>" and answers on the main looper onADLoaded with one NativeExpressADView,
 * whatever count is asked (or onNoAD when stub.ad.fail names the position).
 */
public class NativeExpressAD {
    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The video option is dropped in this stub.
     */
    public void setVideoOption(VideoOption videoOption) {
    }

    /**
     * The count is ignored in this stub: one view comes back, whereas the real SDK can return up
     * to the number asked for.
     */
    public void loadAD(int count) {
        GdtStandIn.record("load native " + posId);
        final AdError error = GdtStandIn.failureFor(posId);
        GdtStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                List<NativeExpressADView> ads =
                        Collections.singletonList(new NativeExpressADView(context, size, posId, listener));
                listener.onADLoaded(ads);
            }
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> ads);

        void onRenderFail(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);

        void onADExposure(NativeExpressADView adView);

        void onADClicked(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);

        void onADOpenOverlay(NativeExpressADView adView);

        void onADCloseOverlay(NativeExpressADView adView);

        void onNoAD(AdError adError);
    }
}
