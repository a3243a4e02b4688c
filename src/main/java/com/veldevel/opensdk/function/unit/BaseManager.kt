/*
 * Marker interface with no members, implemented by the desktop, face, finger and camera managers
 * to give them a common type.
 */
package com.veldevel.opensdk.function.unit

interface BaseManager
