// Stand-in for the Facebook SDK (share service, not rebuilt).
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
