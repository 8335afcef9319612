package com.dalrevan.multirowsradiogroup;

/**
 * Wrapper class for R.
 */
public final class R {

    private R(){
    }
}
