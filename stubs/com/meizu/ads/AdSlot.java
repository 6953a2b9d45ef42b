/* Stand-in for the ad network's SDK: where a banner shows and how often it changes; no ads are fetched, so neither is read. */
package com.meizu.ads;

public class AdSlot {

    public static class Builder {

        public Builder setBlockId(String blockId) {
            return this;
        }

        public Builder setInterval(int interval) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
