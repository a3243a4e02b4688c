package com.veldevel.opensdk.beans

/**
 * The front user that the MainService passes with an order (JSON under MAP_USERINFO); the SDK
 * hands it on without reading it.
 */
class UserInfo
