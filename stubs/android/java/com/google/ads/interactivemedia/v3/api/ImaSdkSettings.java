// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia), which no registry
// reached here serves: only the members the app calls. No ad is ever served.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    private boolean debugMode;
    private boolean autoPlayAdBreaks = true;
    private String language = "en";

    public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }
    public void setAutoPlayAdBreaks(boolean autoPlayAdBreaks) { this.autoPlayAdBreaks = autoPlayAdBreaks; }
    public void setLanguage(String language) { this.language = language; }
}
