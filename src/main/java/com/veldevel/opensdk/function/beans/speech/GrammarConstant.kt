/*
 * Holds the string codes for recognised speech: TC_ constants name subjects such as "weather" or
 * "light_smartHome", PR_ constants name parameter keys and AT_ constants name actions, the last
 * two carrying the same doc labels as LocalGrammar.params and LocalGrammar.action. Any ==
 * comparison against them is case-sensitive, so AT_ANSWER ("ANSWER") and PR_ANSWER ("answer")
 * differ, and values such as "openQA" mix case. Values are not unique: AT_MOVE_STOP and AT_STOP
 * are both "stop", so the value alone cannot tell them apart. Some values differ from their names,
 * e.g. TC_VOLUME is "voice".
 */
package com.veldevel.opensdk.function.beans.speech

/**
 * Text类型
 */
object GrammarConstant {

    /**
     * 常见问题
     */
    const val TC_FAQ = "faq"
    /**
     * 软件启动
     */
    const val TC_APP = "app"
    /**
     * 百科知识查询
     */
    const val TC_BAIKE = "baike"
    /**
     * 计算
     */
    const val TC_CALC = "calc"
    /**
     * 菜谱
     */
    const val TC_COOKBOOK = "cookbook"
    /**
     * 时间查询
     */
    const val TC_DATETIME = "datetime"
    /**
     * 航班搜索
     */
    const val TC_FLIGHT = "flight"
    /**
     * 酒店搜索
     */
    const val TC_HOTEL = "hotel"
    /**
     * 地图
     */
    const val TC_MAP = "map"
    /**
     * 导航
     */
    const val TC_FINDWAY = "findway"
    /**
     * 音乐播放
     */
    const val TC_MUSIC = "music"
    /**
     * 收音机
     */
    const val TC_RADIO = "radio"
    /**
     * 餐厅搜索
     */
    const val TC_RESTAURANT = "restaurant"
    /**
     * 待办事项创建
     */
    const val TC_SCHEDULE = "schedule"
    /**
     * 火车票搜索
     */
    const val TC_TRAIN = "train"
    /**
     * 翻译
     */
    const val TC_TRANSLATION = "translation"
    /**
     * 电视
     */
    const val TC_TV = "tv"
    /**
     * 视频
     */
    const val TC_VIDEO = "video"
    /**
     * 天气查询
     */
    const val TC_WEATHER = "weather"
    /**
     * 页面搜索
     */
    const val TC_WEBSEARCH = "websearch"
    /**
     * 网址搜索
     */
    const val TC_WEBSITE = "website"
    /**
     * 微博搜索
     */
    const val TC_WEIBO = "weibo"
    /**
     * 订花
     */
    const val TC_FLOWER = "flower"
    /**
     * 订购礼物
     */
    const val TC_GIFT = "gift"
    /**
     * 短租搜索
     */
    const val TC_SHORT_RENT = "shortRent"
    /**
     * 百度问答
     */
    const val TC_OPENQA = "openQA"
    /**
     * 打电话
     */
    const val TC_TELEPHONE = "telephone"
    /**
     * 发短信
     */
    const val TC_MESSAGE = "message"
    /**
     * 空气质量查询
     */
    const val TC_PM25 = "pm25"
    /**
     * 闲聊
     */
    const val TC_CHAT = "chat"
    /**
     * 走
     */
    const val TC_COME = "come"
    /**
     * 空调设备
     */
    const val TC_AIRCONDITION_SH = "airControl_smartHome"
    /**
     * 风扇设备
     */
    const val TC_FAN_SH = "fan_smartHome"
    /**
     * 灯光
     */
    const val TC_LIGHT_SH = "light_smartHome"
    /**
     * 空气净化器
     */
    const val TC_AIRCLEANE_SH = "airCleaner_smartHome"
    /**
     * 扫地机器人
     */
    const val TC_CLEANINGROBOT_SH = "cleaningRobot_smartHome"
    /**
     * 插座
     */
    const val TC_ELECTRICAL_SOCKET_SH = "slot_smartHome"
    /**
     * 开关
     */
    const val TC_SWITCH_SH = "switch_smartHome"
    /**
     * 冰箱
     */
    const val TC_FREEZER_SH = "freezer_smartHome"
    /**
     * 洗衣机
     */
    const val TC_WASHER_SH = "washer_smartHome"
    /**
     * 窗帘
     */
    const val TC_CURTAIN_SH = "curtain_smartHome"
    /**
     * 电饭煲
     */
    const val TC_RICECOOKER_SH = "riceCooker_smartHome"
    /**
     * 加湿器
     */
    const val TC_HUMIDIFIER_SH = "humidifier_smartHome"
    /**
     * 电烤箱
     */
    const val TC_OVEN_SH = "oven_smartHome"
    /**
     * 热水壶
     */
    const val TC_ELECTRICKETTLE_SH = "electricKettle_smartHome"
    /**
     * 加热器
     */
    const val TC_HEATER_SH = "heater_smartHome"
    /**
     * 窗户
     */
    const val TC_WINDOW_SH = "window_smartHome"
    /**
     * 晾衣架
     */
    const val TC_RACKS_SH = "racks_smartHome"
    /**
     * 马桶盖
     */
    const val TC_CLOSESTOOL_SH = "toiletLid_smartHome"
    /**
     * 地暖
     */
    const val TC_UNDERFLOORHEATING_SH = "underFloorHeating_smartHome"
    /**
     * 电磁炉
     */
    const val TC_INDUCTIONSTOVE_SH = "inductionStove_smartHome"
    /**
     * 空气清新机
     */
    const val TC_AIRCOOLER_SH = "airCooler_smartHome"
    /**
     * 电视
     */
    const val TC_TV_SMARTHOME_SH = "tv_smartHome"
    /**
     * 摄像头
     */
    const val TC_WEBCAM_SH = "webcam_smartHome"
    /**
     * 毛巾架
     */
    const val TC_TOWELRACK_SH = "towelRack_smartHome"
    /**
     * 浴霸
     */
    const val TC_BATHROOMMASTER_SH = "bathroomMaster_smartHome"
    /**
     * 抽油烟机
     */
    const val TC_RANGEHOOD_SH = "rangeHood_smartHome"
    /**
     * 音乐播放器
     */
    const val TC_MUSICPLAYER_SH = "musicPlayer_smartHome"
    /**
     * 微波炉
     */
    const val TC_MICROWAVEOVEN_SH = "microwaveOven_smartHome"
    /**
     * 电热水器
     */
    const val TC_WATERHEATER_SH = "waterHeater_smartHome"
    /**
     * 排气扇
     */
    const val TC_EXHAUSTFAN_SH = "airVent_smartHome"
    /**
     * 家居监控系统
     */
    const val TC_HOMEMONITOR = "homeMonitor_smartHome"
    /**
     * 除湿器
     */
    const val TC_DEHUMIDIFIER_SH = "deHumidifier_smartHome"
    /**
     * 咖啡机
     */
    const val TC_COFFEEMAKER_SH = "coffeeMaker_smartHome"
    /**
     * 燃气灶
     */
    const val TC_COOKSTOVE_SH = "cookStove_smartHome"
    /**
     * 豆浆机
     */
    const val TC_SOYMILKMAKER_SH = "soymilk_smartHome"
    /**
     * 烤面包机
     */
    const val TC_TOASTER_SH = "toaster_smartHome"
    /**
     * 跳舞
     */
    const val TC_DANCE = "dance"
    /**
     * 移动
     */
    const val TC_MOVE = "move"
    /**
     * 闭嘴
     */
    const val TC_SHUTUP = "shutup"
    /**
     * 手势识别
     */
    const val TC_GESTURE = "gesture"
    /**
     * 跟我来
     */
    const val TC_WANDER = "wander"
    /**
     * 投影仪
     */
    const val TC_PROJECTOR = "projector"
    /**
     * 跟踪
     */
    const val TC_FOLLOW = "follow"
    /**
     * 灯光
     */
    const val TC_LIGHT = "light"
    /**
     * 前台接待
     */
    const val TC_INTRODUCE = "introduce"
    /**
     * 充电
     */
    const val TC_CHARGE = "charge"
    /**
     * 走开
     */
    const val TC_GO_AWAY = "goaway"
    /**
     * 音量
     */
    const val TC_VOLUME = "voice"
    /**
     * Unlike its neighbours this constant has no description, so its value is the only guide to
     * what it matches. Like every member here it is a const val, which Kotlin inlines into calling
     * code at compile time, so editing a value reaches only code recompiled against this object.
     */
    const val TC_GANYAZI = "ganyazi"
    /**
     * 拍照
     */
    const val TC_TAKEPHOTO = "takephoto"
    /**
     * 喜马拉雅
     */
    const val TC_XIMALAYA = "ximalaya"
    /**
     * 无应答
     */
    const val TC_NOANSWER = "noanswer"
    /**
     * 掌声找人
     */
    const val TC_CALL_ROBOT = "call_robot"
    /**
     * 媒体控制
     */
    const val TC_MEDIA_CONTROLL = "media_controll"

    /**
     * 参数意图
     */
    const val PR_ANSWER = "answer"
    /**
     * 参数意图
     */
    const val PR_LOCATION = "location"
    /**
     * 参数歌名
     */
    const val PR_SONG = "song"
    /**
     * 参数音乐家
     */
    const val PR_ARTIST = "artist"
    /**
     * 参数专辑
     */
    const val PR_ALBUM = "album"
    /**
     * 参数种类
     */
    const val PR_CATEGORY = "category"
    /**
     * 参数名字
     */
    const val PR_NAME = "name"
    /**
     * 参数邮编
     */
    const val PR_CODE = "code"
    /**
     * 参数波段
     */
    const val PR_WAVEBAND = "waveband"
    /**
     * 参数电台
     */
    const val PR_TARGET = "target"
    /**
     * 参数出发地
     */
    const val PR_SOURCE = "source"
    /**
     * 参数内容
     */
    const val PR_CONTENT = "content"
    /**
     * 参数关键字
     */
    const val PR_KEYWORD = "keywords"
    /**
     * 参数演员
     */
    const val PR_ACTOR = "actor"
    /**
     * 参数导演
     */
    const val PR_DIRECTOR = "director"
    /**
     * 参数城市
     */
    const val PR_CITY = "city"
    /**
     * 参数日期
     */
    const val PR_DATE = "date"

    /**
     * 动作意图
     */
    const val AT_ANSWER = "ANSWER"
    /**
     * 动作意图
     */
    const val AT_LAUNCH = "LAUNCH"
    /**
     * 动作意图
     */
    const val AT_UNINSTALL = "UNINSTALL"
    /**
     * 动作意图
     */
    const val AT_DOWNLOAD = "DOWNLOAD"
    /**
     * 动作意图
     */
    const val AT_QUERY = "QUERY"
    /**
     * 动作意图
     */
    const val AT_EXIT = "EXIT"
    /**
     * 动作意图
     */
    const val AT_SEARCH = "SEARCH"
    /**
     * 动作意图
     */
    const val AT_PLAY = "PLAY"
    /**
     * 动作意图
     */
    const val AT_MOVE_AHEAD = "movehead"
    /**
     * 动作意图
     */
    const val AT_MOVE_RIGHT = "moveright"
    /**
     * 动作意图
     */
    const val AT_MOVE_LEFT = "moveleft"
    /**
     * 动作意图
     */
    const val AT_MOVE_STOP = "stop"
    /**
     * 动作意图
     */
    const val AT_HANDS_UP = "handsup"
    /**
     * 动作意图
     */
    const val AT_MOVE_BACK = "moveback"
    /**
     * 动作意图
     */
    const val AT_HEAD_UP = "headup"
    /**
     * 动作意图
     */
    const val AT_ADD = "add"
    /**
     * 动作意图
     */
    const val AT_SUB = "sub"
    /**
     * 动作意图
     */
    const val AT_FORBIDDEN = "forbidden"
    /**
     * 动作意图
     */
    const val AT_START = "start"
    /**
     * 动作意图
     */
    const val AT_STOP = "stop"
    /**
     * 动作意图
     */
    const val AT_OPEN = "open"
    /**
     * 动作意图
     */
    const val AT_CLOSE = "close"
    /**
     * 动作意图
     */
    const val AT_CONTINUE = "continue"
    /**
     * 动作意图
     */
    const val AT_PAUSE = "pause"
    /**
     * 动作意图
     */
    const val AT_PREVIOUS = "previous"
    /**
     * 动作意图
     */
    const val AT_NEXT = "next"
    /**
     * 动作意图
     */
    const val AT_QUIT = "quit"
}
