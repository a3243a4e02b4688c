package com.veldevel.opensdk.function.beans

/**
 * Wake-up strategy sent with DO_WAKE_UP.
 */
class WakeUpOption
