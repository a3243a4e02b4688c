/*
 * Mutable triple of a nullable TextCmd, an Int cmd and nullable text.
 */
package com.veldevel.opensdk.function.beans.speech

import com.veldevel.opensdk.function.beans.TextCmd

class RecognizeReply(var textCmd: TextCmd?, var cmd: Int, var obj: String?)
