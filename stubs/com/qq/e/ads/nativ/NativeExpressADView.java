package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.qq.e.comm.util.GdtStandIn;

/**
 * Stand-in for the GDT ad SDK's NativeExpressADView (not the real SDK): a plain blue banner view.
 * render() records "render native <posId>" and answers onRenderSuccess(this) on the main looper
 * through the NativeExpressAD's listener; destroy() does nothing.
 */
public class NativeExpressADView extends View {
    private final String posId;
    private final ADSize size;
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        this.size = size;
        setBackgroundColor(Color.rgb(90, 160, 230));
    }

    /** A banner: as wide as its container, the asked height or else 56dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = size != null && size.height > 0 ? size.height : Math.round(56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void render() {
        GdtStandIn.record("render native " + posId);
        final NativeExpressADView view = this;
        GdtStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(view);
            }
        });
    }

    public void destroy() {
    }
}
