/*
 * Reports one push switch change: a TYPE_ constant naming the switch, plus its new checked state.
 */
package com.selnevo.amaze.module.me.event;

public class PushChangeEvent {

    public static final int TYPE_NEW_FANS = 1;
    public static final int TYPE_NEW_COMMENT = 2;
    public static final int TYPE_NEW_FEEL = 3;
    public static final int TYPE_AT_NIGHT = 4;

    /**
     * Any int is accepted. PushSettingPresenter ignores values other than 1 to 4.
     */
    private int type;
    private boolean checked;

    public PushChangeEvent(int type, boolean checked) {
        this.type = type;
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }
}
