// Stand-in for the Facebook SDK 4 (com.facebook.share.model.ShareContent): what is shared.
package com.facebook.share.model;

public abstract class ShareContent {

    ShareContent() {
    }
}
