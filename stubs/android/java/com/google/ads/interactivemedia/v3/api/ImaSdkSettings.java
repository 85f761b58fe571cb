// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia), which no registry
// reached here serves: only the members the app calls. No ad is ever served.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    public void setDebugMode(boolean debugMode) {}
    public void setAutoPlayAdBreaks(boolean autoPlayAdBreaks) {}
    public void setLanguage(String language) {}
}
