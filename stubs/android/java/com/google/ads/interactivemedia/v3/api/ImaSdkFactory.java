// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia), which no registry
// reached here serves: only the members the app calls. No ad is ever served.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {}

    public static ImaSdkFactory getInstance() { return INSTANCE; }

    public ImaSdkSettings createImaSdkSettings() { return new ImaSdkSettings(); }
}
