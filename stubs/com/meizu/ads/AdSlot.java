/* Stand-in for the ad network's SDK: where a banner shows and how often it changes. */
package com.meizu.ads;

public class AdSlot {
    private final String blockId;
    private final int interval;

    private AdSlot(Builder builder) {
        blockId = builder.blockId;
        interval = builder.interval;
    }

    public static class Builder {
        private String blockId;
        private int interval;

        public Builder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }

        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
