package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ ad SDK's TTAdDislike (not the real SDK): only its callback type. */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
