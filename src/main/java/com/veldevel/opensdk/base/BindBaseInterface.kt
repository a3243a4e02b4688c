/*
 * Lets a component expose its Context and send an Order, with optional user info, to the main
 * service for an OperationResult.
 */
package com.veldevel.opensdk.base

import android.content.Context

import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.beans.UserInfo

interface BindBaseInterface {
    fun sendCommandToMainService(order: Order, user: UserInfo?): OperationResult
    val context: Context
}
