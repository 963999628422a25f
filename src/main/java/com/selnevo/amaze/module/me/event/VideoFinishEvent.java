/*
 * Holds public finish and select-success flags. The constructor unboxes both Boolean arguments, so
 * a null argument throws NullPointerException.
 */
package com.selnevo.amaze.module.me.event;

public class VideoFinishEvent {

    public VideoFinishEvent(Boolean isFinish,Boolean isSelectSuccess){
        this.finish = isFinish;
        this.selectSuccess = isSelectSuccess;
    }
    public boolean selectSuccess;
    public boolean finish;

}
