/*
 * Groups the SDK's shared constants by use, each value written out rather than derived. The
 * numbers fall into ranges that do not overlap: handler messages 257 to 260, app-to-MainService
 * commands 1001 to 1082, and MainService-to-app commands 2001 to 2046. So a code's value alone
 * tells its group. String keys come in parallel sets: every manifest key is its status key with
 * the veldevel_ prefix. Changing any value changes what is sent or matched.
 */
package com.veldevel.opensdk.beans

/**
 * Constants of the SDK's protocol with the robot's MainService: handler messages, manager names,
 * command codes in both directions, status keys and manifest meta-data keys.
 */
object FuncConstant {
    // Messages of the main-thread handlers of BindBaseService and BindBaseActivity
    const val HW_SOCKET_CONNECTED = 257
    /**
     * The four handler messages are consecutive, from 257 up to 260.
     */
    const val HW_SOCKET_HEART_BEAT = 258
    const val HW_SOCKET_MSG_HANDLE = 259
    const val HW_SOCKET_RECONNECT = 260

    // Manager names of getUnitManager
    const val DESKTOPMOTION_MANAGER = "desktopmotion_manager"
    /**
     * Each manager name is the lower-case form of its constant's name, as passed to
     * getUnitManager.
     */
    const val FACETRACK_MANAGER = "facetrack_manager"
    const val FINGER_MANAGER = "finger_manager"
    /**
     * VeldevelService drives arm positions through this manager.
     */
    const val HANDMOTION_MANAGER = "handmotion_manager"
    /**
     * VeldevelService sends LED and white-light values through this manager and registers its
     * sensor listeners on it.
     */
    const val HARDWARE_MANAGER = "hardware_manager"
    /**
     * VeldevelService opens the HD camera stream through this manager on connection.
     */
    const val HDCAMERA_MANAGER = "hdcamera_manager"
    /**
     * VeldevelService sets absolute head angles through this manager.
     */
    const val HEADMOTION_MANAGER = "headmotion_manager"
    const val MODULARMOTION_MANAGER = "modularmotion_manager"
    const val PROJECTOR_MANAGER = "projector_manager"
    /**
     * VeldevelService passes text to speak through this manager.
     */
    const val SPEECH_MANAGER = "speech_manager"
    /**
     * VeldevelService shows face emotions through this manager.
     */
    const val SYSTEM_MANAGER = "system_manager"
    const val WAIST_MANAGER = "waist_manager"
    /**
     * VeldevelService sends distance, turn and brake commands through this manager.
     */
    const val WHEELMOTION_MANAGER = "wheelmotion_manager"
    const val WINGMOTION_MANAGER = "wingmotion_manager"
    const val ZIGBEE_MANAGER = "zigbee_manager"

    // Commands the MainService sends to the app
    const val ALARM_EVENT_TO_APP = 2001
    /**
     * Codes to the app run without gaps from 2001 to 2046, one per constant.
     */
    const val BATTERY_VALUE_TO_APP = 2002
    const val CHARGE_STATUS_TO_APP = 2003
    const val ERROR_RECOGNIZE_TO_APP = 2004
    const val FACE_TRACK_COMPLETE = 2005
    const val FACE_TRACK_FAIL = 2006
    const val FACE_TRACK_LOST = 2007
    const val FACE_TRACK_START = 2008
    const val FACE_USER_NAME = 2009
    const val GANYAZI_STATUS_TO_APP = 2010
    const val GRAVITY_SENSOR_DATA_TO_APP = 2011
    const val GYROSCOPE_CHECK_TO_APP = 2012
    const val GYROSCOPE_DATA_TO_APP = 2013
    const val HAND_STATUS_TO_APP = 2014
    const val IR_DISTANCE_TO_APP = 2015
    const val IR_RECEIVER_CHECK_TO_APP = 2016
    const val IR_SEND_CHECK_TO_APP = 2017
    const val KEY_STATUS_TO_APP = 2018
    const val MCU_CHECK_TO_APP = 2019
    const val MCU_CONNECT_STATUE = 2020
    const val MOTOR_CHECK_TO_APP = 2021
    const val OBSTACLE_STATUS_TO_APP = 2022
    const val OPTOCOUPLER_CHECK_TO_APP = 2023
    const val PIR_CHECK_TO_APP = 2024
    const val PROJECTOR_EXPERT_FAIL_TO_APP = 2025
    const val PROJECTOR_QUERY_DATA = 2026
    const val QUERY_OBSTACLE_TO_APP = 2027
    const val RAW_DATA_TO_APP = 2028
    const val RECOGNIZE_RESULT_TO_APP = 2029
    const val RECOGNIZE_TEXT_TO_APP = 2030
    const val RECOGNIZE_VOLUME_TO_APP = 2031
    const val SELF_CHECK_TO_APP = 2032
    const val SPEAK_STATUS_TO_APP = 2033
    const val START_FIND_FACE = 2034
    const val START_RECOGNIZE_TO_APP = 2035
    const val STOP_RECOGNIZE_TO_APP = 2036
    const val TOUCH_CHECK_TO_APP = 2037
    const val VOICE_LOCATE_TO_APP = 2038
    const val WAKE_STATUS_TO_APP = 2039
    const val WHEEL_MOTION_TO_APP = 2040
    const val WHEEL_OBSTACLE_STATUS_TO_APP = 2041
    const val WHITE_LIGHT_TO_APP = 2042
    const val ZIGBEE_RETURN_RESULT = 2043
    const val ZIGBEE_RETURN_WHITE_LIST = 2044
    const val ZIGBEE_STATUS_CHANGE = 2045
    /**
     * This is the highest code in this direction, so a new one takes 2047.
     */
    const val ZIGBEE_COUNT_TO_APP = 2046

    // Commands the app sends to the MainService
    const val CANCEL_SEMANTIC_REQUEST = 1001
    /**
     * Codes from the app run without gaps from 1001 to 1082.
     */
    const val DESKTOP_MOTION_ABSOLUTE_ANGLE = 1002
    const val DESKTOP_MOTION_DORESET = 1003
    const val DESKTOP_MOTION_RELATIVE_ANGLE = 1004
    const val DO_IRSENDER_CHECK = 1005
    const val DO_SLEEP = 1006
    const val DO_WAKE_UP = 1007
    const val ELECTRONIC_LOCK = 1008
    const val FINGER_MOTION_ABSOLUTE_ANGLE = 1009
    const val FINGER_MOTION_COMBINATION = 1010
    const val FINGER_MOTION_NO_ANGLE = 1011
    const val FINGER_MOTION_RELATIVE_ANGLE = 1012
    const val FINGER_MOTION_RESET = 1013
    const val FINGER_MOTION_STOP = 1014
    const val GET_BATTERY_STATUS = 1015
    const val GET_BATTERY_VALUE = 1016
    const val GET_CHARGE_STATUS = 1017
    const val GET_FOLLOW_STATUS = 1018
    const val GET_GANYAZI_STATUS = 1019
    const val GET_LIGHT_BRIGHT = 1020
    const val GET_MAINSERVICE_VERSION = 1021
    const val GET_SPEECH_STATUS = 1022
    const val GET_SYNTHESIZE_STATUS = 1023
    const val GET_WANDER_STATUS = 1024
    const val HAND_MOTION_ABSOLUTE_ANGLE = 1025
    const val HAND_MOTION_COMBINATION = 1026
    const val HAND_MOTION_NO_ANGLE = 1027
    const val HAND_MOTION_RELATIVE_ANGLE = 1028
    const val HAND_MOTION_RESET = 1029
    const val HAND_MOTION_STOP = 1030
    const val HEAD_MOTION_ABSOLUTE_ANGLE = 1031
    const val HEAD_MOTION_CENTER_LOCK = 1032
    const val HEAD_MOTION_LOCATE_ABSOLUTE_ANGLE = 1033
    const val HEAD_MOTION_LOCATE_RELATIVE_ANGLE = 1034
    const val HEAD_MOTION_NO_ANGLE = 1035
    const val HEAD_MOTION_RELATIVE_ANGLE = 1036
    const val HEAD_MOTION_RESET = 1037
    const val HEAD_MOTION_STOP = 1038
    const val LED_CONTROLL = 1039
    const val MOTOR_DEFEND = 1040
    const val MOTOR_LOCK = 1041
    const val PAUSE_SPEAK = 1042
    const val PROJECTOR_ACUITY = 1043
    const val PROJECTOR_BRIGHT = 1044
    const val PROJECTOR_COLOR = 1045
    const val PROJECTOR_CONTRAST = 1046
    const val PROJECTOR_EXPERT_AXIS = 1047
    const val PROJECTOR_EXPERT_PHASE = 1048
    const val PROJECTOR_MIRROR = 1049
    const val PROJECTOR_MODE = 1050
    const val PROJECTOR_QUERY_SWITCH = 1051
    const val PROJECTOR_SATURATION = 1052
    const val PROJECTOR_TRAPEZOID_H = 1053
    const val PROJECTOR_TRAPEZOID_V = 1054
    const val QUERY_PIR_STATUS = 1055
    const val QUERY_ULTRASONIC_STATUS = 1056
    const val RAW_DATA = 1057
    const val RESUME_SPEAK = 1058
    const val SELF_CHECK = 1059
    const val SET_WHITE_LIGHT_LEVEL = 1060
    const val STOP_SPEAK = 1061
    const val SWITCH_BLACK_SHIELD = 1062
    const val SWITCH_CHARGE = 1063
    const val SWITCH_DANCE_MODE = 1064
    const val SWITCH_FACE_TRACK = 1065
    const val SWITCH_FOLLOW = 1066
    const val SWITCH_GANYAZI = 1067
    const val SWITCH_LIGHT = 1068
    const val SWITCH_PROJECTOR = 1069
    const val SWITCH_SAY_HELLO = 1070
    const val SWITCH_WANDER = 1071
    const val TEXT_SPEAK = 1072
    const val WAIST_MOTION_ABSOLUTE_ANGLE = 1073
    const val WAIST_MOTION_NO_ANGLE = 1074
    const val WAIST_MOTION_RELATIVE_ANGLE = 1075
    const val WAIST_MOTION_RESET = 1076
    const val WAIST_MOTION_STOP = 1077
    const val WHEEL_MOTION_BRAKE = 1078
    const val WHEEL_MOTION_DISTANCE = 1079
    const val WHEEL_MOTION_NO_ANGLE = 1080
    const val WHEEL_MOTION_RELATIVE_ANGLE = 1081
    /**
     * SHOW_EMOTION holds the highest code, after the alphabetical run that ends at
     * WHEEL_MOTION_RELATIVE_ANGLE, so a new command takes 1083.
     */
    const val SHOW_EMOTION = 1082

    // Status keys reported to the MainService
    const val STATUS_CONFIG_RECORD = "config_record"
    /**
     * Ten of these keys have a manifest counterpart below; heart_beat, in, out and sdk_version
     * have none.
     */
    const val STATUS_FORBID_INTERRUPT = "forbid_interrupt"
    const val STATUS_FORBID_PIR = "forbid_pir"
    const val STATUS_FORBID_REQUEST_SEMANTIC = "forbid_request_semantic"
    const val STATUS_FORBID_TOUCH = "forbid_touch"
    const val STATUS_FORBID_WAKE_RESPONSE = "forbid_wake_response"
    const val STATUS_HEART_BEAT = "heart_beat"
    const val STATUS_IN = "in"
    const val STATUS_MISTAKENLY_IDENTIFIED = "mistakenly_identified"
    const val STATUS_OUT = "out"
    const val STATUS_RECOGNIZE_MODE = "recognize_mode"
    const val STATUS_SDK_VERSION = "sdk_version"
    const val STATUS_SELF_CHECK = "self_check"
    const val STATUS_SPEECH_MODE = "speech_mode"

    // Manifest meta-data keys (lower case: they are compared with the lower-cased key)
    const val MN_CONFIG_RECORD = "veldevel_config_record"
    /**
     * A mixed-case value here could never equal the lower-cased meta-data key, so every key stays
     * lower case.
     */
    const val MN_FORBID_INTERRUPT = "veldevel_forbid_interrupt"
    const val MN_FORBID_PIR = "veldevel_forbid_pir"
    const val MN_FORBID_REQUEST_SEMANTIC = "veldevel_forbid_request_semantic"
    const val MN_FORBID_TOUCH = "veldevel_forbid_touch"
    const val MN_FORBID_WAKE_RESPONSE = "veldevel_forbid_wake_response"
    const val MN_MISTAKENLY_IDENTIFIED = "veldevel_mistakenly_identified"
    const val MN_RECOGNIZE_MODE = "veldevel_recognize_mode"
    const val MN_SELF_CHECK = "veldevel_self_check"
    const val MN_SPEECH_MODE = "veldevel_speech_mode"

    // Function ids
    const val FC_MAINSERVICE = "mainservice"
    const val FC_IDARLING = "idarling"

    // Intent actions
    const val BR_ALARM_SAFETY = "com.veldevel.action.ALARM_SAFETY"
    const val SA_HFISON = "com.hfisone.action.FACE_INFO"

    /** Colour themes of the top bar (TopBaseActivity, Battery) */
    object THEME {
        /**
         * Only these two values are defined, 0 for WHITE and 1 for GRAY.
         */
        const val WHITE = 0
        const val GRAY = 1
    }
}
