package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK's KsScene (not the real SDK): the position asked for and its options. */
public class KsScene {
    private final long posId;
    /**
     * The load manager in this stub reads only the position id; the orientation, ad count and
     * mini-window options are kept but never read.
     */
    final int screenOrientation;
    final int adNum;
    final boolean needShowMiniWindow;

    KsScene(Builder builder) {
        posId = builder.posId;
        screenOrientation = builder.screenOrientation;
        adNum = builder.adNum;
        needShowMiniWindow = builder.needShowMiniWindow;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;
        private int screenOrientation;
        private int adNum = 1;
        private boolean needShowMiniWindow;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder screenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder needShowMiniWindow(boolean needShowMiniWindow) {
            this.needShowMiniWindow = needShowMiniWindow;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
