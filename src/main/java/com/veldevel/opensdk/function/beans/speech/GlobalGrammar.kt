/*
 * Mutable holder of a text item, its "1"/"0" type string, class and package.
 */
package com.veldevel.opensdk.function.beans.speech

class GlobalGrammar {
    var item: String = ""

    /**
     * 1-详细<br></br>
     * 0-简单
     */
    var type: String = ""//1-详细;0-简单
    var className: String = ""
    var packageName: String = ""
}
