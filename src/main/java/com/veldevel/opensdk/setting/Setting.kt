/*
 * Reads and writes string settings through a content provider whose table holds key, form and
 * value columns. Reads go through getString, which returns the literal text "null" when nothing is
 * found; the three-argument overload turns that text into a caller default. Writes go through
 * putString, which derives each row's form from the key's text before its first underscore and
 * only updates rows that already exist. The nested Form, Key and Value objects hold the names and
 * values callers pass in, and many keys begin with a Form name followed by an underscore.
 */
package com.veldevel.opensdk.setting

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import kotlin.jvm.JvmStatic

object Setting {
    /**
     * Every query and update in this object targets this one URI, and rows are matched by their
     * key or form column.
     */
    private val SETTING_CONTENT_URI =
        Uri.parse("content://com.ixrodex.setting.Provider/setting")

    /**
     * 查询key对应的值，未查到时返回字符串"null"
     */
    @JvmStatic
    fun getString(resolver: ContentResolver, key: String): String {
        // Returned when no row matches or the query fails, so a stored value whose text is "null"
        // cannot be told apart from a missing key.
        var result = "null"
        try {
            // The projection puts value at column index 1, which the loop reads. The key is bound
            // as a selection argument rather than spliced into the SQL text.
            val cursor = resolver.query(SETTING_CONTENT_URI, arrayOf("key", "value"), "key=?",
                    arrayOf(key), null)
            // use closes the cursor even when reading a row throws.
            if (cursor != null) cursor.use {
                // If several rows share the key, each one overwrites result, so the last row the
                // cursor returns wins. With no rows, result stays "null".
                while (cursor.moveToNext()) {
                    result = cursor.getString(1)
                }
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Returning from finally overrides the try's return and discards any exception after
            // it is printed. Callers never see a throw from this method, only the sentinel or the
            // last value read before the failure.
            return result
        }
    }

    @JvmStatic
    fun getString(resolver: ContentResolver, key: String, defaltValue: String): String {
        val result = getString(resolver, key)
        // Example: a missing key makes the lookup return "null", so defaltValue is returned
        // instead. Any other text passes through unchanged.
        if ("null" == result) return defaltValue
        return result
    }

    @JvmStatic
    fun getForm(resolver: ContentResolver, form: String): Cursor {
        // Returns every row whose form column equals form, with columns key, form and value in
        // that order, and the caller must close the cursor. The !! turns a null cursor from the
        // resolver into a NullPointerException.
        return resolver.query(SETTING_CONTENT_URI, arrayOf("key", "form", "value"), "form=?",
                arrayOf(form), null)!!
    }

    @JvmStatic
    fun putString(resolver: ContentResolver, key: String, value: String): Int {
        val values = ContentValues()
        values.put("key", key)
        // The form is rebuilt from the key on each write. For example, "battery_auto_charge" is
        // stored with form "battery", which equals Form.BATTERY, so getForm(resolver,
        // Form.BATTERY) finds that row.
        values.put("form", getForm(key))
        values.put("value", value)
        // The number of updated rows, or -1 when the update throws.
        var result = -1
        try {
            // Only rows whose key already exists are changed and nothing is inserted, so a key
            // absent from the provider yields 0 rather than a new setting.
            result = resolver.update(SETTING_CONTENT_URI, values, "key=?", arrayOf(key))
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // As in getString, the return in finally is the single exit point and swallows any
            // exception after printing it.
            return result
        }
    }

    /**
     * 检测全局UIR是否存在， 返回true存在, 返回false不存在
     */
    private fun checkUri(resolver: ContentResolver): Boolean {
        // Tests only whether the provider answers: any non-null cursor counts as present, even one
        // with no rows. The cursor is closed at once because no data is read.
        val cursor = resolver.query(SETTING_CONTENT_URI, arrayOf("key"), null, null, null)
        if (cursor != null) {
            cursor.close()
            return true
        }
        return false
    }


    /**
     * key设计规范为 form_xxx_xxx, 取第一个"_"之前的部分作为form
     */
    private fun getForm(key: String): String {
        // Splits on every underscore and keeps the first piece, so "ohp_image_bright" gives "ohp"
        // and a key with no underscore, such as "zigbee", is returned whole. dropLastWhile trims
        // only empty trailing pieces, so it leaves arr[0] unchanged for a key with text before its
        // first underscore.
        val arr = key.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return arr[0]
    }

    /**
     * Form names: each is the prefix that getForm extracts from the matching keys, and the value
     * to pass to getForm(resolver, form).
     */
    object Form {
        const val ZIGBEE = "zigbee"
        const val OHP = "ohp"
        const val BUTTON_STRATEGY = "button"
        const val BRIGHT = "bright" //息屏策略
        const val ROBOT = "robot" //机器人相关
        const val CLOUD = "cloud" //云分享
        const val BATTERY = "battery" //电池
    }

    object Key {
        const val ZIGBEE_STATUE_B = "zigbee_statue" //zigbee工作状态
        const val ZIGBEE_DEVICE_SMOG_B = "zigbee_device_smog" //是否安装烟雾传感器
        const val ZIGBEE_DEVICE_GAS_B = "zigbee_device_gas" //是否安装气体传感器
        const val ZIGBEE_DEVICE_DOOR_MAGNET_B = "zigbee_device_door_magnet" //门磁传感器
        @JvmField var ZIGBEE_COUNT = "zigbee_count" //绑定设备数目
        const val OHP_STATUE_B = "ohp_statue"
        const val OHP_VIDEO_AUTO_OPEN_B = "ohp_video_auto_open" //是否自动开启
        const val OHP_MIRROR_S = "ohp_mirror" //镜像变化
        const val OHP_MODE_S = "ohp_mode" //墙面天花板变化
        const val OHP_TRAPEZOID_HORIZONTAL_I = "ohp_trapezoid_horizontal"
        const val OHP_TRAPEZOID_VERTICAL_I = "ohp_trapezoid_vertical"
        const val OHP_IMAGE_CONTRAST_I = "ohp_image_contrast" //投影对比度
        const val OHP_IMAGE_BRIGHT_I = "ohp_image_bright" //投影亮度
        const val OHP_IMAGE_COLOR_I = "ohp_image_color" //投影色温
        const val OHP_IMAGE_SATURATION_I = "ohp_image_saturation" //投影饱和度
        const val OHP_IMAGE_ACUITY_I = "ohp_image_acuity" //锐度
        const val BUTTON_CLICK_LIGHT_B = "button_click_light" //点击头灯开关
        const val BUTTON_LONG_SELECT_S = "button_long_select" //长按弹出项目
        const val BRIGHT_SLEEP_I = "bright_sleep" //息屏策略
        const val BRIGHT_MODE_S = "bright_mode" //息屏模式
        const val ROBOT_FACE_S = "robot_face" //机器人表情
        const val ROBOT_NAME_S = "robot_name" //机器人名字
        const val ROBOT_VERSION_I = "robot_version" //机器人版本
        const val ROBOT_LANGUAGE_S = "robot_language" //语言风格
        const val ROBOT_SENSIBILITY_I = "robot_sensibility" //语言灵敏度
        @JvmField var ROBOT_SPEAK_SPEED_I = "robot_speak_speed" //语音合成速度
        @JvmField var ROBOT_SPEAK_TONE_I = "robot_speak_tone" //语音合成语调

        const val CLOUD_SAVE_B = "cloud_save" //定时保存配置到服务器
        const val CLOUD_PUSH_B = "cloud_push" //开启推送轮播图
        const val CLOUD_BACKUP_ROBOT_B = "cloud_backup_robot" //自动备份机器人数据
        const val CLOUD_BACKUP_CONTACT_B = "cloud_backup_contact" //自动备份联系人
        const val CLOUD_BACKUP_PHOTO_B =
            "cloud_backup_photo" //自动备份照片
        const val CLOUD_BACKUP_FAMILY_B = "cloud_backup_family" //自动备份家庭内部人员
        const val CLOUD_BACKUP_VIDEO_B =
            "cloud_backup_video" // 自动备份视频
        const val BATTERY_AUTO_CHARGE_B = "battery_auto_charge" //智能充电
        const val BATTERY_AUTO_CHARGE_DEGREE_I = "battery_auto_charge_degree" //低于这个电量自动充电
        const val BATTERY_INTER_B = "battery_inter" //开机自动回充
        const val BATTERY_HIGH_PER_B = "battery_high_per"
        const val BATTERY_LESS_20_B = "battery_less_20" //时刻检查电池是否小于某值
        const val BATTERY_LESS_5_B = "battery_less_5" //时刻检查电池是否小于某值时 进休眠
        const val BATTERY_LESS_30_S = "battery_less_30" //低电量功耗控制 仅配电量小于30的时候生效
        const val BATTERY_LESS_10_S = "battery_less_10" //低电量功耗控制 仅配电量小于10的时候生效
        const val BATTERY_CHARGE_BY_TIME_I = "battery_charge_by_time"
        @JvmField var BATTERY_QUANTITY_F = "battery_quantity" //电池电量百分比
        @JvmField var BATTERY_STATUE_I =
            "battery_statue" //电池状态
        const val BATTERY_RUN_MODE_S = "battery_run_mode" //电池供电模式
        const val GUARD_STRANGER_FAMILY_VIDEO_STATUE_B = "guard_stranger_family_video_statue" //家人陌生人开关
        const val GUARD_STRANGER_FAMILY_VIDEO = "guard_stranger_family_video" //家人陌生人开关参数
        @JvmField var DEVICE_ID = "device_id" //获取到机器人标识符
        const val CONTACT_UID_I = "contact_uid" //联系人uid
        const val CONTACT_NAME_S = "contact_name" //联系人名称
        const val CONTACT_ACCOUNT_S = "contact_account" //联系人账号
        const val ACCESS_IP = "access_ip" //云端ip
        const val P2P_IP = "p2p_ip" //云端ip
        const val FILE_IP = "file_ip" //云端ip
        const val ACCESS_PORT = "access_port"
        const val P2P_PORT = "p2p_port"
        const val FILE_PORT = "file_port"
        const val MACHINE_ROBOT_NAME_S = "machine_robot_name" // 机器人名字
        const val MACHINE_ROBOT_MODEL_S = "machine_robot_model" // 机器人型号
        const val SOFTWARE_IDENTIFY_I = "software_identify" // 项目标识
        const val MACHINE_LAUNCHER_THEME_S = "machine_theme" //用户当前设置的主题
        const val MACHINE_LAUNCHER_THEME_SCALE_I = "machine_theme_scale_type" //当前用户设置的主题缩放模式
        @JvmField var AVOID_OBSTACLE_SWITCH_B = "avoid_obstacle_switch" //是否开启避障开关

        const val CONTACT_TOKEN_S = "contact_token_s" // 联系人token值
        @JvmField var LED_GRADE_I = "led_grade" //灯带亮度

        const val VOICE_PACKAGE_S = "voice_package" // 所选用声音类型
    }

    /**
     * Stored values are all strings, so booleans are written as the TRUE and FALSE text and
     * numeric choices, such as BRIGHT_SLEEP_5, as digit strings.
     */
    object Value {
        @JvmField var TRUE = "true"
        @JvmField var FALSE = "false"
        const val BATTERY_LESS_30_CLOSE_SOUNDBOX =
            "battery_less_30_close_soundbox" //低于30的时候关闭音箱
        const val BATTERY_LESS_30_CLOSE_HEAD = "battery_less_30_close_head" //低于30的时候关闭头灯
        const val BATTERY_LESS_30_CLOSE_OHP = "battery_less_30_close_ohp" //低于30的时候关闭投影
        const val BATTERY_LESS_10_LOW_WARN = "battery_less_10_low_warn" //低于10的时候语音播报
        const val BATTERY_LESS_10_STOP_ACTION = "battery_less_10_stop_action" //低于10的时候停止当前任务
        /**
         * The BATTERY_CHARGE_BY_TIME_ and BATTERY_CHARGE_BY_DEGREE_ groups reuse the same digit
         * text; both _30 constants are "30", for example. Only the key a value is stored under
         * tells them apart.
         */
        const val BATTERY_CHARGE_BY_TIME_30 = "30"
        const val BATTERY_CHARGE_BY_TIME_60 = "60"
        const val BATTERY_CHARGE_BY_TIME_90 = "90"
        const val BATTERY_CHARGE_BY_TIME_120 = "120"
        const val BATTERY_CHARGE_BY_TIME_180 = "180"
        const val BATTERY_CHARGE_BY_DEGREE_10 = "10"
        const val BATTERY_CHARGE_BY_DEGREE_20 = "20"
        const val BATTERY_CHARGE_BY_DEGREE_30 = "30"
        const val BATTERY_CHARGE_BY_DEGREE_40 = "40"
        const val BATTERY_CHARGE_BY_DEGREE_50 = "50"
        const val BATTERY_CHARGE_BY_DEGREE_60 = "60"
        const val BATTERY_CHARGE_BY_DEGREE_70 = "70"
        const val BATTERY_CHARGE_BY_DEGREE_15 = "15"
        const val BATTERY_CHARGE_BY_DEGREE_5 = "5"
        const val BATTERY_RUN_MODE_PROPERTY = "battery_run_mode_property" //物业模式
        const val BATTERY_RUN_MODE_POWER = "battery_run_mode_power" //电池供电模式
        const val BRIGHT_SLEEP_1 = "1"
        const val BRIGHT_SLEEP_5 = "5"
        const val BRIGHT_SLEEP_10 = "10"
        const val BRIGHT_SLEEP_20 = "20"
        const val BRIGHT_MODE_NIGHT = "bright_mode_night"
        const val BRIGHT_MODE_POWER = "bright_mode_power"
        const val OHP_MODE_WALL = "ohp_mode_wall" //墙面模式
        const val OHP_MODE_CEIL = "ohp_mode_cell" //天花板模式
        const val OHP_MIRROR_LEFT_TOP = "left_top" //左上角
        const val OHP_MIRROR_RIGHT_TOP = "right_top" //右上角
        const val OHP_MIRROR_LEFT_BOTTOM = "left_bottom" //左下角
        const val OHP_MIRROR_RIGHT_BOTTOM = "right_bottom" //右下角
        const val ROBOT_FACE_BOY = "robot_face_boy"
        const val ROBOT_FACE_GIRL = "robot_face_girl"
        const val ROBOT_FACE_CAT = "robot_face_cat"
        const val ROBOT_FACE_HEART = "robot_face_heart"
        const val ROBOT_FACE_FLOWER = "robot_face_flower"
        const val ROBOT_FACE_CHOWHOUND = "chowhound"
        const val ROBOT_FACE_SKY = "sky" //天空 斯基, 俩意思

        const val ROBOT_LANGUAGE_CARTOON = "robot_language_cartoon"
        const val ROBOT_LANGUAGE_SICHUANG = "robot_language_sichuang" //四川
        const val ROBOT_LANGUAGE_GUANGDONG = "robot_language_guangdong"
        const val ROBOT_LANGUAGE_DONGBEI = "robot_language_dongbei" //东北
        const val BUTTON_LONG_SELECT_ADD = "button_long_add" //添加摄像头
        const val BUTTON_LONG_SELECT_OPEN_OHP = "button_long_open_ohp" //打开投影
        const val BUTTON_LONG_SELECT_OPEN_LIGHT = "button_long_open_light" //打开关灯
        const val BUTTON_LONG_SELECT_REBOOT = "button_long_reboot" //重启
        const val BUTTON_LONG_SELECT_OPEN_CAMERA = "button_long_open_camera" //打开摄像头
        const val LED_GRADE_1 = "1" //亮度1
        const val LED_GRADE_2 = "2" //亮度2
        const val LED_GRADE_3 = "3" //亮度3
        const val VOICE_PACKAGE_MAN = "voice_package_man" //男声
        const val VOICE_PACKAGE_WOMAN = "voice_package_woman" //女生
        const val VOICE_PACKAGE_MANDARIN = "voice_package_mandarin"
        const val VOICE_PACKAGE_DIALET = "voice_package_dialet" //方言
        const val ROBOT_FACE_HEALTH = "robot_face_health"
        const val ROBOT_FACE_PEACE = "robot_face_peace"

        const val ROBOT_LANGUAGE_YUEYU = "robot_language_yueyu"
        const val ROBOT_LANGUAGE_STANDARD_MALE = "robot_language_standard_male"
    }
}
