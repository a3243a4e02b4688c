package com.veldevel.opensdk.function.beans.speech

/**
 * Recognition result that the MainService sends with RECOGNIZE_RESULT_TO_APP.
 */
class Grammar
