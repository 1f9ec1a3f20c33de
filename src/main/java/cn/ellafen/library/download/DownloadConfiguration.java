/*
 * Immutable settings object made by its Builder; it carries one flag, whether downloads are
 * limited to WiFi.
 */
package cn.ellafen.library.download;

/**
 * Settings of a Downloader run.
 */
public class DownloadConfiguration {

    private final boolean onlyWifiDownload;

    private DownloadConfiguration(Builder builder) {
        onlyWifiDownload = builder.onlyWifiDownload;
    }

    public boolean isOnlyWifiDownload() {
        return onlyWifiDownload;
    }

    public static class Builder {
        /**
         * Stays false unless set, so by default a download runs on any network.
         */
        private boolean onlyWifiDownload;

        public Builder setOnlyWifiDownload(boolean onlyWifiDownload) {
            this.onlyWifiDownload = onlyWifiDownload;
            return this;
        }

        public DownloadConfiguration build() {
            return new DownloadConfiguration(this);
        }
    }
}
