// Stand-in for Facebook Audience Network (com.facebook.ads), an ad service that is not rebuilt.
package com.facebook.ads;

public interface Ad {

    void destroy();
}
