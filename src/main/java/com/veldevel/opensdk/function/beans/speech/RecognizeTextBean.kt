package com.veldevel.opensdk.function.beans.speech

/**
 * Recognized text that the MainService sends with RECOGNIZE_TEXT_TO_APP.
 */
class RecognizeTextBean
