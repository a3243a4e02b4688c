package com.veldevel.opensdk.function.unit.interfaces.speech

/**
 * <Pre>
 * interface of speech module listener
</Pre> */
interface SpeechListener
