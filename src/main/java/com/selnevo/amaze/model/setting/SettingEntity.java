package com.selnevo.amaze.model.setting;

import io.realm.ag;
import io.realm.ao;

/**
 * 应用设置项
 */
public class SettingEntity extends ag implements ao {
        /**
         * Fields are read and written only through the single-letter overrides below; the public
         * getters and setters just delegate to them.
         */
        private int version;

        private boolean pushEnabled;
        private boolean soundEnabled;
        private boolean vibrateEnabled;
        private boolean commentNotify;
        private boolean likeNotify;
        private boolean followNotify;

        /**
         * The letter for a field differs between its getter and setter: push is written by g and
         * read by h(), sound by h and i(), vibrate by i and j(), comment by j and k(), like by k
         * and l(), follow by l and m(), version by b and n(). Check this mapping before editing
         * any accessor.
         */
        public int getVersion() {
                return n();
        }

        public void setVersion(int version) {
                b(version);
        }

        public boolean isVibrateEnabled() {
                return j();
        }

        public void setVibrateEnabled(boolean vibrateEnabled) {
                i(vibrateEnabled);
        }

        public boolean isCommentNotify() {
                return k();
        }

        public void setCommentNotify(boolean commentNotify) {
                j(commentNotify);
        }

        public boolean isLikeNotify() {
                return l();
        }

        public void setLikeNotify(boolean likeNotify) {
                k(likeNotify);
        }

        public boolean isFollowNotify() {
                return m();
        }

        public void setFollowNotify(boolean followNotify) {
                l(followNotify);
        }

        public boolean isPushEnabled() {
                return h();
        }

        public void setPushEnabled(boolean pushEnabled) {
                g(pushEnabled);
        }

        public boolean isSoundEnabled() {
                return i();
        }

        public void setSoundEnabled(boolean soundEnabled) {
                h(soundEnabled);
        }

        @Override
        public void b(int version) {
                this.version = version;
        }

        @Override
        public void g(boolean pushEnabled) {
                this.pushEnabled = pushEnabled;
        }

        @Override
        public void h(boolean soundEnabled) {
                this.soundEnabled = soundEnabled;
        }

        @Override
        public boolean h() {
                return pushEnabled;
        }

        @Override
        public void i(boolean vibrateEnabled) {
                this.vibrateEnabled = vibrateEnabled;
        }

        @Override
        public boolean i() {
                return soundEnabled;
        }

        @Override
        public void j(boolean commentNotify) {
                this.commentNotify = commentNotify;
        }

        @Override
        public boolean j() {
                return vibrateEnabled;
        }

        @Override
        public void k(boolean likeNotify) {
                this.likeNotify = likeNotify;
        }

        @Override
        public boolean k() {
                return commentNotify;
        }

        @Override
        public void l(boolean followNotify) {
                this.followNotify = followNotify;
        }

        @Override
        public boolean l() {
                return likeNotify;
        }

        @Override
        public boolean m() {
                return followNotify;
        }

        @Override
        public int n() {
                return version;
        }
}
