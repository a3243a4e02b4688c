package com.veldevel.opensdk.function.beans

/**
 * One face of a face recognition result (JSON from the face service).
 */
class FaceRecognizeBean
