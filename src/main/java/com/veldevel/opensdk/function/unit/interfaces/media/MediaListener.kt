package com.veldevel.opensdk.function.unit.interfaces.media

/**
 * <Pre>
 * interface of media module listener
</Pre> */
interface MediaListener
