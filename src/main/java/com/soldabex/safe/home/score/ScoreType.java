package com.soldabex.safe.home.score;

/** The jobs that earn com.soldabex.safe points. */
public enum ScoreType {
    MobileOpt
}
