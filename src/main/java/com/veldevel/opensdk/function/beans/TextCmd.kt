package com.veldevel.opensdk.function.beans

/**
 * Text command of a recognize reply.
 */
class TextCmd
