// Stand-in for the Facebook SDK 4 (com.facebook.CallbackManager): the stand-in's login answers at
// once, so no activity result ever belongs to it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns whether the result was the SDK's; the stand-in starts no activity, so never. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
