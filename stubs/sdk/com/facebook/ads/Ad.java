// Stand-in for Facebook Audience Network's Ad (stubs/).
package com.facebook.ads;

public interface Ad {
}
