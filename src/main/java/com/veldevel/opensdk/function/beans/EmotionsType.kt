/*
 * Lists the robot's facial expressions, each tagged with an integer code from 0 to 21 that follows
 * declaration order. The companion's valueOf(Int) turns a code back into a constant. Any code
 * outside that range falls back to NORMAL, so an unknown value never throws.
 */
package com.veldevel.opensdk.function.beans

/**
 * data is a var, so a constant's code can be reassigned at runtime. valueOf does not read it and
 * keeps mapping by its own fixed table.
 */
enum class EmotionsType(//机器人表情
        var data: Int) {
    /*
      * 正常的，无任何情绪
      */
    NORMAL(0),
    /*
     * 微笑，点头微笑类似
     */
    SMILE(1),
    /*
     * 大笑，爽朗，哈哈笑
     */
    LAUGHTER(2),
    /*
     * 窃笑，闭着嘴，不漏牙的笑，较开心
     */
    SNICKER(3),
    /*
     * 晃动，像在和人告别，类似Hi
     */
    GOODBYE(4),
    /*
     * 滴汗，有点窘迫，不知所措
     */
    SWEAT(5),
    /*
     * 抠鼻子
     */
    PICKNOSE(6),
    /*
     * 哭，大颗眼泪直掉
     */
    CRY(7),
    /*
     * 愤怒
     */
    ANGRY(8),
    /*
     * 亲亲，送飞吻
     */
    KISS(9),
    /*
     * 睡觉，打呼噜，身体随着呼噜晃动
     */
    SLEEP(10),
    /*
     * 疑问，钩头
     */
    QUESTION(11),
    /*
     * 昏厥，两眼直接画叉
     */
    FAINT(12),
    /*
     * 赞，竖大拇指
     */
    PRISE(13),
    /*
     * 嗤鼻，傲慢
     */
    ARROGANCE(14),
    /*
     * 惊奇的，打开的玩具盒
     */
    SURPRISE(15),
    /*
     * 羞愧，不好意思摸脑袋
     */
    SHY(16),
    /*
     * 生气，叹气
     */
    ABUSE(17),
    /*
     * 委屈，低头挤泪状
    */
    GRIEVANCE(18),
    /*
     * 吹口哨
     */
    WHISTLE(19),
    /*
     * 说话
     */
    SPEAK(20),
    /*
     * 兴奋
     */
    EXCITEMENT(21);

    companion object {

        /**
         * Maps codes through an explicit table rather than data or ordinal. For example, 13 gives
         * PRISE, while -1 or 22 gives NORMAL. This overloads the generated valueOf(String), which
         * still throws on unknown names.
         */
        fun valueOf(value: Int): EmotionsType {
            return when (value) {
                0 -> EmotionsType.NORMAL
                1 -> EmotionsType.SMILE
                2 -> EmotionsType.LAUGHTER
                3 -> EmotionsType.SNICKER
                4 -> EmotionsType.GOODBYE
                5 -> EmotionsType.SWEAT
                6 -> EmotionsType.PICKNOSE
                7 -> EmotionsType.CRY
                8 -> EmotionsType.ANGRY
                9 -> EmotionsType.KISS
                10 -> EmotionsType.SLEEP
                11 -> EmotionsType.QUESTION
                12 -> EmotionsType.FAINT
                13 -> EmotionsType.PRISE
                14 -> EmotionsType.ARROGANCE
                15 -> EmotionsType.SURPRISE
                16 -> EmotionsType.SHY
                17 -> EmotionsType.ABUSE
                18 -> EmotionsType.GRIEVANCE
                19 -> EmotionsType.WHISTLE
                20 -> EmotionsType.SPEAK
                21 -> EmotionsType.EXCITEMENT
                else -> EmotionsType.NORMAL
            }
        }
    }
}
