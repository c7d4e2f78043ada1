// Stand-in for the ads SDK, which is not served here.
package com.facebook.ads;

public interface Ad {
}
