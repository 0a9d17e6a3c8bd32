// Stand-in for the Facebook SDK 4 (com.facebook.share.Sharer): the outcome of a share; its caller
// only hears that the share was posted.
package com.facebook.share;

public interface Sharer {

    final class Result {
        Result() {
        }
    }
}
