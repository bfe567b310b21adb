package com.torrovik.mobileguard.harass;

import com.torrovik.mobileguard.harass.dal.NumberRemarkDal;

/**
 * Loads the marked numbers for the number tab off the main thread, then tells its handler.
 */
class HarassNumberDataThread extends Thread {
    private final HarassNumberFragment fragment;

    HarassNumberDataThread(HarassNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        HarassNumberFragment.calls = fragment.mNumberRemarkDal.getAll();
        fragment.mHandler.sendEmptyMessage(2);
    }
}
