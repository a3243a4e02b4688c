/*
 * Declares a robot motion API covering head gestures, actions, emoji eye display, walking,
 * turning, motors, calibration and infrared body readings, each addressed by int part, id or motor
 * numbers. Every method here ignores its arguments, keeps nothing and returns 0, so no listener
 * passed in is ever called and the result cannot tell success from failure. No state is shared
 * between calls and no call order is required.
 */
package android.robot.motion;

public class RobotMotion {

    public static class Emoji {
    }

    public static class Action {
    }

    /**
     * OnResult is taken only by getStatus, and nothing here invokes onCompleted.
     */
    public interface OnResult {
        void onCompleted(int id, int result);
    }

    public interface PairListener {}
    public interface UnpairListener {}

    public int pair(PairListener listener) {
        return 0;
    }
    public int unpair(UnpairListener listener) {
        return 0;
    }

    /**
     * Unlike OnResult, this callback also carries a part, but setListener keeps no reference to
     * the listener it is given.
     */
    public interface Listener {
        public void onCompleted(int part, int id, int value);
    }

    public interface CalibrationListener {
        public void onCalibration(int part, int value);
    }

    /**
     * BodyListener is the only body-reading callback that declares a method; the temperature,
     * height and weight listeners declare none, so their getters can deliver no reading through
     * them.
     */
    public interface BodyListener {
        public void onBody(int event, float temperature, int height, int leftWeight, int rightWeight);
    }
    public interface TemperatureListener {}
    public interface HeightListener {}
    public interface WeightListener {}

    public int setListener(Listener l) {
        return 0;
    }

    public int calibration(CalibrationListener l) {
        return 0;
    }

    public int getBodyByIR(BodyListener listener) {
        return 0;
    }

    public int getBodyTemperatureByIR(TemperatureListener listener) {
        return 0;
    }

    public int getBodyHeightByIR(HeightListener listener) {
        return 0;
    }

    public int getBodyWeightByIR(WeightListener listener) {
        return 0;
    }

    public int shakeHead() {
        return 0;
    }

    public int nodHead() {
        return 0;
    }

    public int reset(int part) {
        return 0;
    }

    public int getStatus(int part, OnResult onResult) {
        return 0;
    }

    /**
     * The two stop overloads differ only by the delay argument, and both return 0 whatever part or
     * id is passed.
     */
    public int stop(int part, int id, int delay){
        return 0;
    }

    public int stop(int part, int id){
        return 0;
    }


    public int doAction(int id, int speed, int degree, int duration) {
        return 0;
    }

    public int doAction(int id, int speed, int duration) {
        return 0;
    }

    public int doAction(int id, int duration) {
        return 0;
    }

    public int emoji(int id, int leftEye, int rightEye, int duration) {
        return 0;
    }

    /**
     * The data array is never read, so null, empty and filled arrays give the same result of 0.
     */
    public int setEmoji(int id, int type, int count, int left, int right, int up, int down, byte[] data) {
        return 0;
    }

    public int emoji(int id) {
        return 0;
    }

    public int stopWalk(int delay){
        return 0;
    }

    public int walkTo(int x, int y, int degree){
        return 0;
    }

    public int walk(int direction, int speed, int step){
        return 0;
    }

    public int turn(int degree, int speed, int time) {
        return 0;
    }

    public int turn(int degree, int speed) {
        return 0;
    }

    public int startMotor(int motor, int isReverse, int time, int speed) {
        return 0;
    }

    public int stopMotor(int motor) {
        return 0;
    }

    /**
     * @param id       控制器部件ID
     * @param triggle  控制器舵机
     * @return 控制器部件是否使能
     */
    public int isEnable(int id, int triggle){
        return 0;
    }

    /**
     * @param id       控制器部件ID
     * @param triggle  控制器舵机
     * @param onoff    触发开关 1.打开事件上报 0.关闭事件上报
     * @return 控制器参数是否设置成功
     */
    public int setEnable(int id, int triggle, int onoff){
        return 0;
    }
}
