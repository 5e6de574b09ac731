// Stand-in for TopOn (com.anythink, not served here): TopOn's GDT splash-eye ad type.
package com.anythink.network.gdt;

public class GDTATSplashEyeAd {}
