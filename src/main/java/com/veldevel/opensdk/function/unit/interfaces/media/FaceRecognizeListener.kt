/*
 * Media listener that receives recognition results as a list of FaceRecognizeBean objects.
 */
package com.veldevel.opensdk.function.unit.interfaces.media

import com.veldevel.opensdk.function.beans.FaceRecognizeBean

interface FaceRecognizeListener : MediaListener {

    fun recognizeResult(faceRecognizeBean: List<FaceRecognizeBean>)
}
